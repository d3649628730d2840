/*
 * Parses the "_id" and "orderIndex" arrays into string lists. Gson replaces the null initial
 * values only when a key is present. A setter keeps the caller's own list, so later changes to
 * that list show here.
 */
package com.melrito.keyboardmodel.response.contextassetapiresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Indexes___ {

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
