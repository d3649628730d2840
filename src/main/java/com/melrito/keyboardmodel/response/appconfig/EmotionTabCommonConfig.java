/*
 * Gson fills the three fields by their JSON names, and there are no setters, so the values stay as
 * parsed.
 */
package com.melrito.keyboardmodel.response.appconfig;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Title text style shared by the keyboard's emotion tabs. A size of 0 (key missing) keeps the
 * layout's size; a null colour or font name keeps the layout's.
 */
public class EmotionTabCommonConfig {
    @Expose
    @SerializedName("titleFontColor")
    private String titleFontColor;
    /**
     * An int, not an Integer, so a missing key and an explicit 0 give the same value.
     */
    @Expose
    @SerializedName("titleFontSize")
    private int titleFontSize;
    @Expose
    @SerializedName("titleFontName")
    private String titleFontName;

    public String getTitleFontColor() {
        return titleFontColor;
    }

    public int getTitleFontSize() {
        return titleFontSize;
    }

    public String getTitleFontName() {
        return titleFontName;
    }
}
