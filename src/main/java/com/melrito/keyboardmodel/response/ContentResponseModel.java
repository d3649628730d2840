/*
 * Gson fills the six exposed fields from the asset JSON, with ProfileModel nested under "profile".
 * The three unexposed fields start at their defaults (null, -1, false) and change only through
 * their setters.
 */
package com.melrito.keyboardmodel.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One asset (emoji, sticker, gif, video or audio) as the content server sends it. localPath,
 * position and pgressShowing are kept on the device only and never come from the server.
 */
public class ContentResponseModel {
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("image")
    private String image;
    @Expose
    @SerializedName("text")
    private String text;
    @Expose
    @SerializedName("shareText")
    private String shareText;
    /**
     * Null when the asset JSON has no "profile" object.
     */
    @Expose
    @SerializedName("profile")
    private ProfileModel profileModel;

    // File name of the downloaded copy in app-private storage
    private String localPath;
    // Adapter row of a pending download, -1 for none
    private int position = -1;
    private boolean pgressShowing;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getImage() {
        return image;
    }

    /**
     * image is the only server field with a setter, so its URL can be replaced after parsing.
     */
    public void setImage(String image) {
        this.image = image;
    }

    public String getText() {
        return text;
    }

    public String getShareText() {
        return shareText;
    }

    public ProfileModel getProfileModel() {
        return profileModel;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isPgressShowing() {
        return pgressShowing;
    }

    public void setPgressShowing(boolean pgressShowing) {
        this.pgressShowing = pgressShowing;
    }
}
