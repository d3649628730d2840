/*
 * Holds the two ordering halves that Gson reads from "assets" and "categories". Either is null
 * when its key is missing, so a category with only assets has a null categories edge.
 */
package com.melrito.keyboardmodel.response.contextassetapiresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The ordering of a category's linked assets and linked categories.
 */
public class Edges {
    @Expose
    @SerializedName("assets")
    private EdgeAssets assets;
    @Expose
    @SerializedName("categories")
    private EdgeCategories categories;

    public EdgeAssets getAssets() {
        return assets;
    }

    public EdgeCategories getCategories() {
        return categories;
    }
}
