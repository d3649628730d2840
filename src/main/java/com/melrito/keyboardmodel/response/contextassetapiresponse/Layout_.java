/*
 * Reads the same four integer keys as Layout into a separate class. Each field is filled
 * independently, and the class does not check sizes for zero or negative values.
 */
package com.melrito.keyboardmodel.response.contextassetapiresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Layout_ {

    /**
     * A JSON value such as 2.5, or a number outside the int range, cannot fill this Integer, and
     * Gson fails the parse. A quoted "4" is accepted and read as 4.
     */
    @SerializedName("cellHeight")
    @Expose
    private Integer cellHeight;
    @SerializedName("cellWidth")
    @Expose
    private Integer cellWidth;
    @SerializedName("cellsHigh")
    @Expose
    private Integer cellsHigh;
    @SerializedName("cellsWide")
    @Expose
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
