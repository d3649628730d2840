/*
 * Describes one tab entry as Gson reads it from JSON: text labels, icon file names for the normal
 * and selected states, sizing and type strings, a visibility flag and a nested TextConfig. Besides
 * the parsed data it keeps a selection flag, which is set only through setSelected.
 */
package com.melrito.keyboardmodel.response.appconfig;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmotionTabArray {
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("sectionName")
    private String sectionName;
    /**
     * tagNames is a single String, not a list, so any splitting into separate tags is left to
     * callers.
     */
    @Expose
    @SerializedName("tagNames")
    private String tagNames;
    @Expose
    @SerializedName("assetType")
    private String assetType;
    @Expose
    @SerializedName("navIconFileName")
    private String navIconFileName;

    @Expose
    @SerializedName("navIconFileNameSelected")
    private String navIconFileNameSelected;

    /**
     * cellSize is a String, so callers must parse it into a number themselves.
     */
    @Expose
    @SerializedName("cellSize")
    private String cellSize;
    @Expose
    @SerializedName("content_type")
    private String contentType;
    /**
     * This is a boxed Boolean and is null when the key is missing, so unboxing it without a null
     * check throws NullPointerException.
     */
    @Expose
    @SerializedName("visible")
    private Boolean visible;

    @Expose
    @SerializedName("textConfig")
    private TextConfig textConfig;

    private boolean isSelected;


    public String getNavIconFileNameSelected() {
        return navIconFileNameSelected;
    }

    public void setNavIconFileNameSelected(String navIconFileNameSelected) {
        this.navIconFileNameSelected = navIconFileNameSelected;
    }

    /**
     * Returns the plain flag, which defaults to false.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getTagNames() {
        return tagNames;
    }

    public void setTagNames(String tagNames) {
        this.tagNames = tagNames;
    }

    public String getAssetType() {
        return assetType;
    }

    public void setAssetType(String assetType) {
        this.assetType = assetType;
    }

    public Boolean getVisible() {
        return visible;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }

    public String getNavIconFileName() {
        return navIconFileName;
    }

    public void setNavIconFileName(String navIconFileName) {
        this.navIconFileName = navIconFileName;
    }

    public String getCellSize() {
        return cellSize;
    }

    public void setCellSize(String cellSize) {
        this.cellSize = cellSize;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public TextConfig getTextConfig() {
        return textConfig;
    }

    public void setTextConfig(TextConfig textConfig) {
        this.textConfig = textConfig;
    }
}
