/*
 * Holds one grid cell's image and its RelativeLayout wrapper, and sizes the wrapper so that a set
 * number of rows fill the given height at the cell's width-to-height ratio. The wrapper's params
 * object is changed in place and returned, and setLayoutParams is not called on it here.
 */
package com.melrito.keyboardmodule.viewholder;

import android.content.res.Configuration;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melrito.keyboardmodel.response.contextassetapiresponse.Layout_;
import com.melrito.keyboardmodule.KeyboardResources;

public class GifGridViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final ImageView imageView;
    public final RelativeLayout gifWrapper;

    public GifGridViewHolder(View itemView) {
        super(itemView);

        imageView = (ImageView) itemView.findViewById(KeyboardResources.Id.grid_item_image);
        gifWrapper = (RelativeLayout) itemView.findViewById(KeyboardResources.Id.gif_wrapper);
    }

    @Override
    public void onClick(View view) {
    }

    public ViewGroup.LayoutParams updateLayoutParams(float screenWidth, float screenHeight, Layout_ layout,
                                                     int orientation, String contentType, int padding, int contentPadding) {

        ViewGroup.LayoutParams updatedLayoutParams = gifWrapper.getLayoutParams();
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Fields are set only when the params are MarginLayoutParams. Otherwise the object is
            // returned unchanged.
            if (updatedLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                // Example: screenHeight 600, padding 10, cellsHigh 3 give (600 - 30) / 3 = 190.
                // With a cellWidth of 4 and a cellHeight of 3, the width is round(190 * 4 / 3) =
                // 253.
                updatedLayoutParams.height = Math.round((screenHeight - (padding * layout.getCellsHigh())) / layout.getCellsHigh());
                updatedLayoutParams.width = (int) Math.round(updatedLayoutParams.height * ((double) layout.getCellWidth() / layout.getCellHeight()));
            }
        } else {
            // Otherwise the height is shared by half of the rows, rounded
            if (updatedLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                // Any orientation other than portrait lands here, including undefined. Example:
                // cellsHigh 3 gives round(1.5) = 2 rows, so (600 - 20) / 2 = 290, and a 4:3 cell
                // gives a width of round(386.67) = 387.
                updatedLayoutParams.height = Math.round((screenHeight - (padding * Math.round(layout.getCellsHigh() / 2d))) / Math.round(layout.getCellsHigh() / 2d));
                updatedLayoutParams.width = (int) Math.round(updatedLayoutParams.height * ((double) layout.getCellWidth() / layout.getCellHeight()));

            }
        }

        return updatedLayoutParams;
    }

}
