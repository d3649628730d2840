/*
 * Holds configuration strings and two nested sections, KeyboardExtension and ContainerApp, which
 * Gson fills from JSON keys named by @SerializedName. Each field also carries @Expose, so Gson
 * keeps it even when it is set to skip unannotated fields. A key missing from the JSON leaves its
 * field null. The accessors only read or replace references, with no copying or checks.
 */
package com.melrito.keyboardmodel.response.appconfig;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppConfigData {
    @Expose
    @SerializedName("displayName")
    private String displayName;
    /**
     * This is a nested object and is null when the key is absent, so callers must check it before
     * reading row counts or tabs through it.
     */
    @Expose
    @SerializedName("keyboardExtension")
    private KeyboardExtension keyboardExtension;
    @Expose
    @SerializedName("itunesAppId")
    private String itunesAppId;
    @Expose
    @SerializedName("appGroupID")
    private String appGroupID;
    /**
     * This is a nested object with the onboarding and skip-button settings, and it is null when
     * the key is absent.
     */
    @Expose
    @SerializedName("containerApp")
    private ContainerApp containerApp;
    @Expose
    @SerializedName("shareLink")
    private String shareLink;

    @Expose
    @SerializedName("privacyPolicyURL")
    private String privacyPolicyURL;

    @Expose
    @SerializedName("brandSlug")
    private String brandSlug;

    public String getBrandSlug() {
        return brandSlug;
    }

    public void setBrandSlug(String brandSlug) {
        this.brandSlug = brandSlug;
    }

    /**
     * @return The displayName
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * @param displayName The displayName
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    /**
     * @return The itunesAppId
     */
    public String getItunesAppId() {
        return itunesAppId;
    }

    /**
     * @param itunesAppId The itunesAppId
     */
    public void setItunesAppId(String itunesAppId) {
        this.itunesAppId = itunesAppId;
    }

    public String getAppGroupID() {
        return appGroupID;
    }

    public void setAppGroupID(String appGroupID) {
        this.appGroupID = appGroupID;
    }

    /**
     * @return The containerApp
     */
    public ContainerApp getContainerApp() {
        return containerApp;
    }

    /**
     * @param containerApp The containerApp
     */
    public void setContainerApp(ContainerApp containerApp) {
        this.containerApp = containerApp;
    }

    public String getPrivacyPolicyURL() {
        return privacyPolicyURL;
    }

    public void setPrivacyPolicyURL(String privacyPolicyURL) {
        this.privacyPolicyURL = privacyPolicyURL;
    }

    public KeyboardExtension getKeyboardExtension() {
        return keyboardExtension;
    }

    public void setKeyboardExtension(KeyboardExtension keyboardExtension) {
        this.keyboardExtension = keyboardExtension;
    }
}
