/*
 * Groups skip-button font settings with an ordered list of OnboardConfiguration steps, which Gson
 * fills from JSON keys of the same names. Every field carries @Expose, so it is kept even when
 * Gson excludes unannotated fields.
 */
package com.melrito.keyboardmodel.response.appconfig;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ContainerApp {

    @Expose
    @SerializedName("skipButtonFont")
    private String skipButtonFont;
    @Expose
    @SerializedName("skipButtonFontColor")
    private String skipButtonFontColor;
    /**
     * The size is kept as a String, not a number, so callers must parse it themselves and handle
     * text that is not numeric.
     */
    @Expose
    @SerializedName("skipButtonFontSize")
    private String skipButtonFontSize;
    /**
     * Starts as an empty list, so a reply without this key gives no steps instead of null. An
     * explicit JSON null or setOnboardConfiguration(null) still leaves it null.
     */
    @Expose
    @SerializedName("onboardConfiguration")
    private List<OnboardConfiguration> onboardConfiguration = new ArrayList<>();

    /**
     * @return The skipButtonFont
     */
    public String getSkipButtonFont() {
        return skipButtonFont;
    }

    /**
     * @param skipButtonFont The skipButtonFont
     */
    public void setSkipButtonFont(String skipButtonFont) {
        this.skipButtonFont = skipButtonFont;
    }

    /**
     * @return The skipButtonFontColor
     */
    public String getSkipButtonFontColor() {
        return skipButtonFontColor;
    }

    /**
     * @param skipButtonFontColor The skipButtonFontColor
     */
    public void setSkipButtonFontColor(String skipButtonFontColor) {
        this.skipButtonFontColor = skipButtonFontColor;
    }

    /**
     * @return The skipButtonFontSize
     */
    public String getSkipButtonFontSize() {
        return skipButtonFontSize;
    }

    /**
     * @param skipButtonFontSize The skipButtonFontSize
     */
    public void setSkipButtonFontSize(String skipButtonFontSize) {
        this.skipButtonFontSize = skipButtonFontSize;
    }

    /**
     * @return The onboardConfiguration
     */
    public List<OnboardConfiguration> getOnboardConfiguration() {
        // Returns the live list, so a caller's changes alter this object's steps.
        return onboardConfiguration;
    }

    public void setOnboardConfiguration(List<OnboardConfiguration> onboardConfiguration) {
        this.onboardConfiguration = onboardConfiguration;
    }
}
