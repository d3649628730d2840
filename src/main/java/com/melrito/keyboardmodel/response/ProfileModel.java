/*
 * Gson sets thumbnail from the JSON; with only a getter the URL stays as parsed, or null when the
 * key is missing.
 */
package com.melrito.keyboardmodel.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "profile" object of an asset; thumbnail is the URL of a video's preview image.
 */
public class ProfileModel {
    @Expose
    @SerializedName("thumbnail")
    private String thumbnail;

    public String getThumbnail() {
        return thumbnail;
    }
}
