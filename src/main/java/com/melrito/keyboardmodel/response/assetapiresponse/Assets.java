/*
 * Wraps the asset list found under "data". Unlike the other response types it has a setter, so the
 * list can be swapped after parsing.
 */
package com.melrito.keyboardmodel.response.assetapiresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melrito.keyboardmodel.response.ContentResponseModel;

import java.util.List;

/**
 * A list of assets; null when the "data" key is missing.
 */
public class Assets {
    @Expose
    @SerializedName("data")
    private List<ContentResponseModel> data = null;

    public List<ContentResponseModel> getData() {
        return data;
    }

    /**
     * Stores the given reference itself, and null is accepted.
     */
    public void setData(List<ContentResponseModel> data) {
        this.data = data;
    }
}
