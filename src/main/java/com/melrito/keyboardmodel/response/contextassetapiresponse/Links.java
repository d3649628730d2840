/*
 * Gson fills the two id lists. They say which assets and categories are linked, while the Edges of
 * the same Datum___ holds their order.
 */
package com.melrito.keyboardmodel.response.contextassetapiresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Ids of the assets and of the categories a category links to; either list is null when its key
 * is missing.
 */
public class Links {
    @Expose
    @SerializedName("assets")
    private List<String> assets = null;
    @Expose
    @SerializedName("categories")
    private List<String> categories = null;

    public List<String> getAssets() {
        return assets;
    }

    public List<String> getCategories() {
        return categories;
    }
}
