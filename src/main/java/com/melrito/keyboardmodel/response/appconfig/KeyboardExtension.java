/*
 * Holds keyboard display settings read by Gson: row counts for each kind of content, visibility
 * flags, background and nav bar strings, a shared EmotionTabCommonConfig and an ordered list of
 * EmotionTabArray tab entries. Primitive ints and boxed Booleans behave differently when a JSON
 * key is missing, and callers must allow for this before using the values.
 */
package com.melrito.keyboardmodel.response.appconfig;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class KeyboardExtension {
    /**
     * This is a boxed Boolean and is null when the key is absent; shareVisibility and
     * toneSelectorVisibility behave the same way.
     */
    @Expose
    @SerializedName("compiler")
    private Boolean compiler;
    /**
     * Row counts are primitive ints, so a missing key leaves 0 rather than null, and callers
     * cannot tell an absent value from an explicit zero.
     */
    @Expose
    @SerializedName("gifRowCount")
    private int gifRowCount;
    @Expose
    @SerializedName("stickerRowCount")
    private int stickerRowCount;
    @Expose
    @SerializedName("emojiRowCount")
    private int emojiRowCount;
    @Expose
    @SerializedName("emotionTabCommonConfig")
    private EmotionTabCommonConfig emotionTabCommonConfig;
    /**
     * The JSON key keyboard_nav_bar maps to keyboardNavBar, so the JSON spelling lives only in
     * this annotation; changing it breaks parsing of that key.
     */
    @Expose
    @SerializedName("keyboard_nav_bar")
    private String keyboardNavBar;
    @Expose
    @SerializedName("keyboardBGImage")
    private String keyboardBGImage;
    /**
     * Starts as an empty list, so an absent key gives no tabs instead of null. A JSON null or
     * setEmotionTabArray(null) still sets it to null. The list keeps the order of the JSON array.
     */
    @Expose
    @SerializedName("emotionTabArray")
    private List<EmotionTabArray> emotionTabArray = new ArrayList<>();
    @Expose
    @SerializedName("share_visibility")
    private Boolean shareVisibility;
    @Expose
    @SerializedName("toneSelector_visibility")
    private Boolean toneSelectorVisibility;
    @Expose
    @SerializedName("toneSelector_background")
    private String toneSelector_background;

    /**
     * @return The compiler
     */
    public Boolean getCompiler() {
        return compiler;
    }

    /**
     * @param compiler The compiler
     */
    public void setCompiler(Boolean compiler) {
        this.compiler = compiler;
    }

    /**
     * @return The emotionTabCommonConfig
     */
    public EmotionTabCommonConfig getEmotionTabCommonConfig() {
        return emotionTabCommonConfig;
    }

    /**
     * @param emotionTabCommonConfig The emotionTabCommonConfig
     */
    public void setEmotionTabCommonConfig(EmotionTabCommonConfig emotionTabCommonConfig) {
        this.emotionTabCommonConfig = emotionTabCommonConfig;
    }

    /**
     * @return The emotionTabArray
     */
    public List<EmotionTabArray> getEmotionTabArray() {
        // Returns the live list, so a caller that adds, removes or reorders tabs changes this
        // object.
        return emotionTabArray;
    }

    /**
     * @param emotionTabArray The emotionTabArray
     */
    public void setEmotionTabArray(List<EmotionTabArray> emotionTabArray) {
        this.emotionTabArray = emotionTabArray;
    }

    public String getKeyboardNavBar() {
        return keyboardNavBar;
    }

    public void setKeyboardNavBar(String keyboardNavBar) {
        this.keyboardNavBar = keyboardNavBar;
    }

    public String getKeyboardBGImage() {
        return keyboardBGImage;
    }

    public void setKeyboardBGImage(String keyboardBGImage) {
        this.keyboardBGImage = keyboardBGImage;
    }

    public Boolean getShareVisibility() {
        return shareVisibility;
    }

    public void setShareVisibility(Boolean shareVisibility) {
        this.shareVisibility = shareVisibility;
    }

    public int getGifRowCount() {
        return gifRowCount;
    }

    /**
     * There is no range check, so negative or zero values are stored as given.
     */
    public void setGifRowCount(int gifRowCount) {
        this.gifRowCount = gifRowCount;
    }

    public int getEmojiRowCount() {
        return emojiRowCount;
    }

    public void setEmojiRowCount(int emojiRowCount) {
        this.emojiRowCount = emojiRowCount;
    }

    public int getStickerRowCount() {
        return stickerRowCount;
    }

    public void setStickerRowCount(int stickerRowCount) {
        this.stickerRowCount = stickerRowCount;
    }

    public Boolean getToneSelectorVisibility() {
        return toneSelectorVisibility;
    }

    public void setToneSelectorVisibility(Boolean toneSelectorVisibility) {
        this.toneSelectorVisibility = toneSelectorVisibility;
    }

    public String getToneSelector_background() {
        return toneSelector_background;
    }

    public void setToneSelector_background(String toneSelector_background) {
        this.toneSelector_background = toneSelector_background;
    }
}
