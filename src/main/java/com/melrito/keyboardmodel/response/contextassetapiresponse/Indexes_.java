/*
 * Reads the arrays under "_id" and "orderIndex" into string lists. The getters return the list
 * Gson built, so changing it changes this object, and nothing requires the two lists to have equal
 * lengths.
 */
package com.melrito.keyboardmodel.response.contextassetapiresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Indexes_ {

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
