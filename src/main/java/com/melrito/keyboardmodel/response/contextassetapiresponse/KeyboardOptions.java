/*
 * Carries four string settings from one JSON object, two for store links and two for share text.
 * Each value is copied unchanged from its key. Nothing checks the format, so each value arrives
 * exactly as sent, or null if its key is absent.
 */
package com.melrito.keyboardmodel.response.contextassetapiresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KeyboardOptions {
    @Expose
    @SerializedName("keyboardAndroidAppStoreLink")
    private String keyboardAndroidAppStoreLink;
    @Expose
    @SerializedName("keyboardAndroidShareText")
    private String keyboardAndroidShareText;
    /**
     * Gson matches this key exactly, including the capitals in IOS. A key spelled
     * keyboardIosAppStoreLink would leave this field null.
     */
    @Expose
    @SerializedName("keyboardIOSAppStoreLink")
    private String keyboardIOSAppStoreLink;
    @Expose
    @SerializedName("keyboardShareText")
    private String keyboardShareText;

    public String getKeyboardAndroidAppStoreLink() {
        return keyboardAndroidAppStoreLink;
    }

    public void setKeyboardAndroidAppStoreLink(String keyboardAndroidAppStoreLink) {
        this.keyboardAndroidAppStoreLink = keyboardAndroidAppStoreLink;
    }

    public String getKeyboardAndroidShareText() {
        return keyboardAndroidShareText;
    }

    public void setKeyboardAndroidShareText(String keyboardAndroidShareText) {
        this.keyboardAndroidShareText = keyboardAndroidShareText;
    }

    public String getKeyboardIOSAppStoreLink() {
        return keyboardIOSAppStoreLink;
    }

    public void setKeyboardIOSAppStoreLink(String keyboardIOSAppStoreLink) {
        this.keyboardIOSAppStoreLink = keyboardIOSAppStoreLink;
    }

    public String getKeyboardShareText() {
        return keyboardShareText;
    }

    public void setKeyboardShareText(String keyboardShareText) {
        this.keyboardShareText = keyboardShareText;
    }
}
