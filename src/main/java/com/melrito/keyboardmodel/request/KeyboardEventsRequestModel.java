/*
 * Gson model of a keyboard event with string keys appUserId, assetId, eventName and platform, plus
 * an EventProperties object nested under "eventProperties". Every field carries @Expose and an
 * @SerializedName key equal to its own name.
 */
package com.melrito.keyboardmodel.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KeyboardEventsRequestModel {

    @Expose
    @SerializedName("appUserId")
    private String appUserId;
    @Expose
    @SerializedName("assetId")
    private String assetId;
    @Expose
    @SerializedName("eventName")
    private String eventName;
    /**
     * Serialized as a nested JSON object rather than a flat set of keys; a null value leaves the
     * key out under Gson's default settings.
     */
    @Expose
    @SerializedName("eventProperties")
    private EventProperties eventProperties;
    @Expose
    @SerializedName("platform")
    private String platform;

    /**
     * Leaves every field null, and callers fill it through the setters before serializing.
     */
    public KeyboardEventsRequestModel() {
    }

    /**
     * @return The eventProperties
     */
    public EventProperties getEventProperties() {
        return eventProperties;
    }

    /**
     * @param eventProperties The eventProperties
     */
    public void setEventProperties(EventProperties eventProperties) {
        this.eventProperties = eventProperties;
    }

    /**
     * @return The platform
     */
    public String getPlatform() {
        return platform;
    }

    /**
     * @param platform The platform
     */
    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * @return The appUserId
     */
    public String getAppUserId() {
        return appUserId;
    }

    /**
     * @param appUserId The appUserId
     */
    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    /**
     * @return The assetId
     */
    public String getAssetId() {
        return assetId;
    }

    /**
     * @param assetId The assetId
     */
    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    /**
     * @return The eventName
     */
    public String getEventName() {
        return eventName;
    }

    /**
     * @param eventName The eventName
     */
    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

}
