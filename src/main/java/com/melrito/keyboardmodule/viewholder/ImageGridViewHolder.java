/*
 * Holds one grid cell's image and its LinearLayout wrapper, and resizes the image so the layout's
 * rows fill a given height at the cell's aspect ratio. Unlike the GIF holder, it sizes the
 * ImageView rather than the wrapper, subtracts contentPadding rather than padding for each row,
 * and applies the result with setLayoutParams before returning it.
 */
package com.melrito.keyboardmodule.viewholder;

import android.content.res.Configuration;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melrito.keyboardmodel.response.contextassetapiresponse.Layout_;
import com.melrito.keyboardmodule.KeyboardResources;

public class ImageGridViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final ImageView imageView;
    public final LinearLayout wrapper;

    public ImageGridViewHolder(View itemView) {
        super(itemView);

        imageView = (ImageView) itemView.findViewById(KeyboardResources.Id.grid_item_image);
        wrapper = (LinearLayout) itemView.findViewById(KeyboardResources.Id.image_view_wrapper);
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Sizes the image so the grid rows fill screenHeight. Portrait fits all cellsHigh rows.
     * Any other orientation fits half the rows, rounded. Width follows the cell's aspect ratio.
     */
    public ViewGroup.LayoutParams updateLayoutParams(float screenWidth, float screenHeight, Layout_ layout,
                                                     int orientation, String contentType, int padding, int contentPadding) {

        // The cast requires the wrapper's params to be LinearLayoutCompat.LayoutParams. Any other
        // params type throws ClassCastException here, before any sizing is done.
        LinearLayoutCompat.LayoutParams wrapperLayoutParams = (LinearLayoutCompat.LayoutParams) wrapper.getLayoutParams();
        ViewGroup.LayoutParams imageViewLayoutParams = imageView.getLayoutParams();

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (imageViewLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                // Example: screenHeight 800, contentPadding 8, cellsHigh 4 give (800 - 32) / 4 =
                // 192. A square cell gives a width of 192 too.
                imageViewLayoutParams.height = Math.round((screenHeight - (contentPadding * layout.getCellsHigh())) / layout.getCellsHigh());
                imageViewLayoutParams.width = (int) Math.round(imageViewLayoutParams.height * ((double) layout.getCellWidth() / layout.getCellHeight()));
            }
        } else {
            // Otherwise the height is shared by half of the rows, rounded
            if (imageViewLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                // Example: cellsHigh 5 gives round(2.5) = 3 rows, because Math.round rounds halves
                // up. With screenHeight 800 and contentPadding 8, (800 - 24) / 3 = 258.67 rounds
                // to 259, and a 16:9 cell gives a width of round(460.44) = 460.
                imageViewLayoutParams.height = Math.round((screenHeight - (contentPadding * Math.round(layout.getCellsHigh() / 2d))) / Math.round(layout.getCellsHigh() / 2d));
                imageViewLayoutParams.width = (int) Math.round(imageViewLayoutParams.height * ((double) layout.getCellWidth() / layout.getCellHeight()));
            }
        }
        // Reassigning the params makes the view request a new layout. Changing their fields alone
        // does not.
        imageView.setLayoutParams(imageViewLayoutParams);

        return imageViewLayoutParams;
    }
}
