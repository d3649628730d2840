/*
 * Reads the object under "_id" into an Id and the value under "orderIndex" into an OrderIndex.
 * Unlike in Indexes, "_id" here must be a JSON object, and an array fails to parse.
 */
package com.melrito.keyboardmodel.response.contextassetapiresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Maps {
    @Expose
    @SerializedName("_id")
    private Id id;
    @Expose
    @SerializedName("orderIndex")
    private OrderIndex orderIndex;

    public Id getId() {
        return id;
    }

    public void setId(Id id) {
        this.id = id;
    }

    public OrderIndex getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(OrderIndex orderIndex) {
        this.orderIndex = orderIndex;
    }
}
