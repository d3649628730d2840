/*
 * Gson fills the two URLs. The two local-path fields start null and change only through their
 * setters, so each of the on and off states pairs a server URL with the file name of its stored
 * copy.
 */
package com.melrito.keyboardmodel.response.contextassetapiresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A category's tab images (URLs) for its on and off states, and the local file names of their
 * downloaded copies.
 */
public class Options {
    @Expose
    @SerializedName("categoryOnImage")
    private String categoryOnImage;
    @Expose
    @SerializedName("categoryOffImage")
    private String categoryOffImage;

    /**
     * Null until their setters are called.
     */
    private String categoryOnImageLocalPath;
    private String categoryOffImageLocalPath;

    public String getCategoryOnImage() {
        return categoryOnImage;
    }

    public String getCategoryOffImage() {
        return categoryOffImage;
    }

    public void setCategoryOnImageLocalPath(String categoryOnImageLocalPath) {
        this.categoryOnImageLocalPath = categoryOnImageLocalPath;
    }

    public void setCategoryOffImageLocalPath(String categoryOffImageLocalPath) {
        this.categoryOffImageLocalPath = categoryOffImageLocalPath;
    }
}
