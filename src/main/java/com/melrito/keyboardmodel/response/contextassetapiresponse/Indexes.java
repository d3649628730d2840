/*
 * Holds two lists of strings that Gson reads from the JSON arrays under "_id" and "orderIndex". A
 * list is null when its key is missing or null, and an empty array gives an empty list.
 */
package com.melrito.keyboardmodel.response.contextassetapiresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Indexes {

    @SerializedName("_id")
    @Expose
    private List<String> id = null;
    @SerializedName("orderIndex")
    @Expose
    private List<String> orderIndex = null;

    public List<String> getId() {
        return id;
    }

    public void setId(List<String> id) {
        this.id = id;
    }

    public List<String> getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(List<String> orderIndex) {
        this.orderIndex = orderIndex;
    }

}
