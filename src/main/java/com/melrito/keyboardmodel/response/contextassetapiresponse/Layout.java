/*
 * Holds four whole-number values that Gson reads from the keys cellHeight, cellWidth, cellsHigh
 * and cellsWide.
 */
package com.melrito.keyboardmodel.response.contextassetapiresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Layout {
    /**
     * The fields are Integer rather than int, so a missing key leaves null. Unboxing a null value
     * into an int, as in cellsWide * cellWidth, throws NullPointerException.
     */
    @Expose
    @SerializedName("cellHeight")
    private Integer cellHeight;
    @Expose
    @SerializedName("cellWidth")
    private Integer cellWidth;
    @Expose
    @SerializedName("cellsHigh")
    private Integer cellsHigh;
    @Expose
    @SerializedName("cellsWide")
    private Integer cellsWide;

    public Integer getCellsWide() {
        return cellsWide;
    }

    public void setCellsWide(Integer cellsWide) {
        this.cellsWide = cellsWide;
    }

    public Integer getCellsHigh() {
        return cellsHigh;
    }

    public void setCellsHigh(Integer cellsHigh) {
        this.cellsHigh = cellsHigh;
    }

    public Integer getCellWidth() {
        return cellWidth;
    }

    public void setCellWidth(Integer cellWidth) {
        this.cellWidth = cellWidth;
    }

    public Integer getCellHeight() {
        return cellHeight;
    }

    public void setCellHeight(Integer cellHeight) {
        this.cellHeight = cellHeight;
    }
}
