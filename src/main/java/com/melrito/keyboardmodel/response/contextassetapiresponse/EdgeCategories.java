/*
 * Mirror of EdgeAssets under the "categories" key, holding an Indexes_ where EdgeAssets holds an
 * Indexes; indexes is null when its key is missing.
 */
package com.melrito.keyboardmodel.response.contextassetapiresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "categories" edge of a category; its indexes hold the sub category ids in display order.
 */
public class EdgeCategories {
    @Expose
    @SerializedName("indexes")
    private Indexes_ indexes;

    public Indexes_ getIndexes() {
        return indexes;
    }
}
