/*
 * A RecyclerView adapter that shows one image per sub-category item. Each row's image is loaded
 * with Glide from the item's options and sized so that a fixed number of rows fits in the
 * available height, using the layout's cell aspect ratio. Tapping an image passes that item to the
 * OnTabSelectedListener.
 */
package com.melrito.keyboardmodule.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melrito.keyboardmodel.response.contextassetapiresponse.Datum___;
import com.melrito.keyboardmodel.response.contextassetapiresponse.Layout_;
import com.melrito.keyboardmodule.KeyboardResources;
import com.melrito.keyboardmodule.callbacks.OnTabSelectedListener;

import java.util.List;

/*
 * Sub Category Adapter
 * */
public class CategoryAdapter extends RecyclerView.Adapter {
    /**
     * Read by position both when binding and when a tap is handled, so changes to this list must
     * be reported to the adapter before the views use them.
     */
    private final List<Datum___> items;
    private final Context context;
    private final OnTabSelectedListener clickListener;
    private final float availableWidth;
    /**
     * Pixel height that resizeImage divides among the layout's rows.
     */
    private final float availableHeight;
    private final int orientation;
    private final String categoryName;
    private final int horizontalSpacing;
    private final int margin;
    /**
     * Supplies cellsHigh, cellWidth and cellHeight, which together fix the size of every image.
     */
    private final Layout_ layout;

    public CategoryAdapter(final Context context, final List<Datum___> items, final OnTabSelectedListener clickListener
            , final Layout_ layout, final float availableWidth, final float availableHeight, int orientation, final String categoryName,
                           final int horizontalSpacing, final int margin) {
        this.context = context;
        this.items = items;
        this.clickListener = clickListener;
        this.layout = layout;
        this.availableWidth = availableWidth;
        this.availableHeight = availableHeight;
        this.orientation = orientation;
        this.categoryName = categoryName;
        this.horizontalSpacing = horizontalSpacing;
        this.margin = margin;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return createCategoryViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindCategoryViewHolder((CategoryAdapter.CategoryViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public CategoryAdapter.CategoryViewHolder createCategoryViewHolder(final ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(this.context).inflate(KeyboardResources.Layout.adapter_sub_category
                , parent, false);
        return new CategoryAdapter.CategoryViewHolder(itemView);
    }

    public void bindCategoryViewHolder(final CategoryAdapter.CategoryViewHolder viewHolder, final int position) {
        // Each bind sets both the image and its size, so a recycled holder never keeps the
        // previous item's size.
        Glide.with(context).load(items.get(position).getOptions().getCategoryOnImage()).into(viewHolder.image);
        viewHolder.resizeImage();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView image;

        public CategoryViewHolder(final View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(KeyboardResources.Id.sub_category_image);
            // The listener sits on the image rather than the whole row, so only taps on the
            // picture select the tab.
            image.setOnClickListener(this);
        }

        @Override
        public void onClick(final View view) {
            // getAdapterPosition reads the holder's current position at tap time, so the item
            // given to the listener follows later changes to the list.
            Datum___ item = items.get(getAdapterPosition());
            clickListener.onTabSelected(item);
        }

        /**
         * Height is the available height less one margin per row, split evenly across the rows.
         * Width keeps the cell aspect ratio. Portrait example: a height of 300, a margin of 10 and
         * 3 rows give (300 - 30) / 3 = 90, and cells of 2 by 1 then give a width of 180.
         */
        private void resizeImage() {
            ViewGroup.LayoutParams params = image.getLayoutParams();
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    params.height = Math.round((availableHeight - margin * layout.getCellsHigh() ) / layout.getCellsHigh());
                    params.width = (int) Math.round(params.height * ((double) layout.getCellWidth() / layout.getCellHeight()));
                }
            } else {
                // Landscape uses half the rows, rounded. With cellsHigh 3, Math.round(1.5) is 2,
                // so a height of 300 and a margin of 10 give (300 - 20) / 2 = 140.
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    params.height = Math.round((availableHeight - margin * Math.round(layout.getCellsHigh() / 2.0)) / Math.round(layout.getCellsHigh() / 2.0 ));
                    params.width = (int) Math.round(params.height * ((double) layout.getCellWidth() / layout.getCellHeight()));
                }
            }
            // Runs even when the params are not MarginLayoutParams, in which case the old size is
            // reapplied unchanged.
            image.setLayoutParams(params);
        }
    }
}
