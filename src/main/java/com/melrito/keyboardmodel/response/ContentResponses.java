/*
 * Wraps a list of ContentResponseModel items; the field has no annotations or initializer, so it
 * stays null until set.
 */
package com.melrito.keyboardmodel.response;

import java.util.List;

public class ContentResponses {
    List<ContentResponseModel> contentResponseList;

    public List<ContentResponseModel> getContentResponseList() {
        return contentResponseList;
    }

    public void setContentResponseList(List<ContentResponseModel> contentResponseList) {
        this.contentResponseList = contentResponseList;
    }
}
