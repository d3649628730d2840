/*
 * Root type that Gson builds from the whole answer; getApp is null when the "app" key is missing,
 * and nothing here changes it after parsing.
 */
package com.melrito.keyboardmodel.response.assetapiresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the app context call: the app with its tabs, sub categories and their assets.
 */
public class AppDataResponse {
    @Expose
    @SerializedName("app")
    private App app;

    public App getApp() {
        return app;
    }
}
