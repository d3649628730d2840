/*
 * Gson fills all three fields. data holds the tabs as Datum___, assets holds the assets those tabs
 * name in their links, and subCategories repeats this pattern one level down.
 */
package com.melrito.keyboardmodel.response.assetapiresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melrito.keyboardmodel.response.contextassetapiresponse.Datum___;

import java.util.List;

/**
 * The top-level categories (the keyboard's tabs), the assets they link to, and the sub
 * categories with their own assets.
 */
public class Categories {
    @Expose
    @SerializedName("data")
    private List<Datum___> data = null;
    @Expose
    @SerializedName("assets")
    private Assets assets;
    /**
     * Null when the answer has no "subCategories" key, even if data is present.
     */
    @Expose
    @SerializedName("subCategories")
    private SubCategories subCategories;

    public List<Datum___> getData() {
        return data;
    }

    public Assets getAssets() {
        return assets;
    }

    public SubCategories getSubCategories() {
        return subCategories;
    }
}
