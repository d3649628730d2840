/*
 * A getter-only Gson holder and the counterpart of EdgeCategories; the two differ only in the type
 * of their indexes field.
 */
package com.melrito.keyboardmodel.response.contextassetapiresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "assets" edge of a category; its indexes hold the asset ids in display order.
 */
public class EdgeAssets {
    @Expose
    @SerializedName("indexes")
    private Indexes indexes;

    public Indexes getIndexes() {
        return indexes;
    }
}
