/*
 * The second step on the path AppDataResponse.getApp().getCategories(); any step can return null,
 * so each one needs a check.
 */
package com.melrito.keyboardmodel.response.assetapiresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "app" object of the context answer; null categories when the key is missing.
 */
public class App {
    @Expose
    @SerializedName("categories")
    private Categories categories;

    public Categories getCategories() {
        return categories;
    }
}
