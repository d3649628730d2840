/*
 * Gson model for the nested "eventProperties" object of KeyboardEventsRequestModel, holding two
 * Integer values that stay null until set.
 */
package com.melrito.keyboardmodel.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EventProperties {

    /**
     * Integer rather than int lets the value stay null, and Gson leaves null fields out unless
     * serializeNulls is set.
     */
    @Expose
    @SerializedName("frameNumber")
    private Integer frameNumber;
    /**
     * The JSON key is capitalized "CompilerImageCount" while the field is compilerImageCount, and
     * the key is what Gson writes.
     */
    @Expose
    @SerializedName("CompilerImageCount")
    private Integer compilerImageCount;

    public EventProperties() {
    }

    /**
     * @return The frameNumber
     */
    public Integer getFrameNumber() {
        return frameNumber;
    }

    /**
     * @param frameNumber The frameNumber
     */
    public void setFrameNumber(Integer frameNumber) {
        this.frameNumber = frameNumber;
    }

    /**
     * @return The compilerImageCount
     */
    public Integer getCompilerImageCount() {
        return compilerImageCount;
    }

    /**
     * @param compilerImageCount The CompilerImageCount
     */
    public void setCompilerImageCount(Integer compilerImageCount) {
        this.compilerImageCount = compilerImageCount;
    }

}
