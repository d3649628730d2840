/*
 * Gson fills every exposed field. A category names what it shows in links, orders it through edges
 * and carries its tab images in options. isSelected starts false and changes only through
 * setSelected.
 */
package com.melrito.keyboardmodel.response.contextassetapiresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One category: a keyboard tab or a sub category. links names the assets or categories it shows,
 * and edges gives their ids in display order. isSelected is kept on the device only.
 */
public class Datum___ {
    /**
     * For a sub category, this is the value that appears in a parent category's links.categories.
     */
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * URL of the title image shown above the grid.
     */
    @Expose
    @SerializedName("title")
    private String title;
    /**
     * An Integer, so a missing key gives null rather than 0; unboxing it without a check would
     * throw.
     */
    @Expose
    @SerializedName("orderIndex")
    private Integer orderIndex;
    @Expose
    @SerializedName("layout")
    private Layout_ layout;
    /**
     * "gifBuilder", or empty for a plain grid.
     */
    @Expose
    @SerializedName("categoryType")
    private String categoryType;
    /**
     * "image" or "audio".
     */
    @Expose
    @SerializedName("categoryAssetsType")
    private String categoryAssetsType;
    /**
     * Plain ints, so a missing key gives 0, the same as an explicit 0.
     */
    @Expose
    @SerializedName("horizontalSpacing")
    private int horizontalSpacing;
    @Expose
    @SerializedName("verticalSpacing")
    private int verticalSpacing;
    /**
     * links lists the ids and edges holds their order; each is null when its key is missing.
     */
    @Expose
    @SerializedName("links")
    private Links links;
    @Expose
    @SerializedName("edges")
    private Edges edges;
    @Expose
    @SerializedName("options")
    private Options options;

    /**
     * False after parsing; it holds only the selection state set on the device.
     */
    private boolean isSelected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public Integer getOrderIndex() {
        return orderIndex;
    }

    public Layout_ getLayout() {
        return layout;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public String getCategoryAssetsType() {
        return categoryAssetsType;
    }

    public int getHorizontalSpacing() {
        return horizontalSpacing;
    }

    public int getVerticalSpacing() {
        return verticalSpacing;
    }

    public Links getLinks() {
        return links;
    }

    public Edges getEdges() {
        return edges;
    }

    public Options getOptions() {
        return options;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
