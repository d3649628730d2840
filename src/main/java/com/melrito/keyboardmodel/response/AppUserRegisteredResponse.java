package com.melrito.keyboardmodel.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a registered-user reply. Every field is a String or a Links, so a key missing from
 * the JSON leaves that field null, and any getter may return null. Nothing here parses or checks a
 * value.
 */
public class AppUserRegisteredResponse {

    @Expose
    @SerializedName("timezone")
    private String timezone;
    @Expose
    @SerializedName("messenger_pref")
    private String messengerPref;
    /**
     * Timestamps stay raw Strings. Any date parsing, and its failure on an unexpected format,
     * happens wherever a caller converts them.
     */
    @Expose
    @SerializedName("updatedAt")
    private String updatedAt;
    /**
     * Mapped from the snake_case key "platform_id", which differs from the field name.
     */
    @Expose
    @SerializedName("platform_id")
    private String platformId;
    @Expose
    @SerializedName("deviceCarrier")
    private String deviceCarrier;
    @Expose
    @SerializedName("createdAt")
    private String createdAt;
    @Expose
    @SerializedName("deviceModel")
    private String deviceModel;
    @Expose
    @SerializedName("deviceOS")
    private String deviceOS;
    @Expose
    @SerializedName("deviceManufacturer")
    private String deviceManufacturer;
    @Expose
    @SerializedName("fanId")
    private String fanId;
    @Expose
    @SerializedName("locale")
    private String locale;
    @Expose
    @SerializedName("id")
    private String id;
    /**
     * Links has no fields, so any object arriving under "links" becomes an empty Links and its
     * keys are dropped. A non-object value here makes the Gson parse fail.
     */
    @Expose
    @SerializedName("links")
    private Links links;
    @Expose
    @SerializedName("deviceScreenDimensions")
    private String deviceScreenDimensions;
    @Expose
    @SerializedName("deviceOSVersion")
    private String deviceOSVersion;
    /**
     * Mapped from "app_id"; keep this string in step with the JSON.
     */
    @Expose
    @SerializedName("app_id")
    private String appId;

    /**
     * @return The timezone
     */
    public String getTimezone() {
        return timezone;
    }

    /**
     * @param timezone The timezone
     */
    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    /**
     * @return The messengerPref
     */
    public String getMessengerPref() {
        return messengerPref;
    }

    /**
     * @param messengerPref The messenger_pref
     */
    public void setMessengerPref(String messengerPref) {
        this.messengerPref = messengerPref;
    }

    /**
     * @return The deviceCarrier
     */
    public String getDeviceCarrier() {
        return deviceCarrier;
    }

    /**
     * @param deviceCarrier The deviceCarrier
     */
    public void setDeviceCarrier(String deviceCarrier) {
        this.deviceCarrier = deviceCarrier;
    }

    /**
     * @return The deviceScreenDimensions
     */
    public String getDeviceScreenDimensions() {
        return deviceScreenDimensions;
    }

    /**
     * @param deviceScreenDimensions The deviceScreenDimensions
     */
    public void setDeviceScreenDimensions(String deviceScreenDimensions) {
        this.deviceScreenDimensions = deviceScreenDimensions;
    }

    /**
     * @return The deviceManufacturer
     */
    public String getDeviceManufacturer() {
        return deviceManufacturer;
    }

    /**
     * @param deviceManufacturer The deviceManufacturer
     */
    public void setDeviceManufacturer(String deviceManufacturer) {
        this.deviceManufacturer = deviceManufacturer;
    }


    /**
     * @return The deviceModel
     */
    public String getDeviceModel() {
        return deviceModel;
    }

    /**
     * @param deviceModel The deviceModel
     */
    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    /**
     * @return The deviceOS
     */
    public String getDeviceOS() {
        return deviceOS;
    }

    /**
     * @param deviceOS The deviceOS
     */
    public void setDeviceOS(String deviceOS) {
        this.deviceOS = deviceOS;
    }

    /**
     * @return The deviceOSVersion
     */
    public String getDeviceOSVersion() {
        return deviceOSVersion;
    }

    /**
     * @param deviceOSVersion The deviceOSVersion
     */
    public void setDeviceOSVersion(String deviceOSVersion) {
        this.deviceOSVersion = deviceOSVersion;
    }


    /**
     * @return The locale
     */
    public String getLocale() {
        return locale;
    }

    /**
     * @param locale The locale
     */
    public void setLocale(String locale) {
        this.locale = locale;
    }

    /**
     * @return The fanId
     */
    public String getFanId() {
        return fanId;
    }

    /**
     * @param fanId The fanId
     */
    public void setFanId(String fanId) {
        this.fanId = fanId;
    }

    /**
     * @return The platformId
     */
    public String getPlatformId() {
        return platformId;
    }

    /**
     * @param platformId The platform_id
     */
    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    /**
     * @return The appId
     */
    public String getAppId() {
        return appId;
    }

    /**
     * @param appId The app_id
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * @return The links
     */
    public Links getLinks() {
        return links;
    }

    /**
     * @param links The links
     */
    public void setLinks(Links links) {
        this.links = links;
    }

    /**
     * @return The createdAt
     */
    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * @param createdAt The createdAt
     */
    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * @return The updatedAt
     */
    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     * @param updatedAt The updatedAt
     */
    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * @return The id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id The id
     */
    public void setId(String id) {
        this.id = id;
    }

}
