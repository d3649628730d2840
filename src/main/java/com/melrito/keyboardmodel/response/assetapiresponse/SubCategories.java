/*
 * Same shape as Categories but without a subCategories field, so nesting stops after one level.
 * Sub category entries are Datum___ too, and their assets come in a separate Assets list.
 */
package com.melrito.keyboardmodel.response.assetapiresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melrito.keyboardmodel.response.contextassetapiresponse.Datum___;

import java.util.List;

/**
 * The sub categories that the tabs link to, and the assets those sub categories link to.
 */
public class SubCategories {
    @Expose
    @SerializedName("data")
    private List<Datum___> data = null;
    @Expose
    @SerializedName("assets")
    private Assets assets;

    public List<Datum___> getData() {
        return data;
    }

    public Assets getAssets() {
        return assets;
    }
}
