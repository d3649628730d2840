/*
 * Shows the category tabs as a horizontal row of images and keeps one of them flagged selected
 * after each tap. onCreateViewHolder builds a bare ImageView for each cell. onBindViewHolder reads
 * each Datum___'s selected flag to choose its on or off image and loads it with Glide. The
 * holder's click listener rewrites those flags, redraws every cell and hands the tapped position
 * and Datum___ to the ItemSelectionListener. The tabs list is shared with the caller, and its
 * flags are changed in place.
 */
package com.melrito.keyboardmodule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melrito.keyboardmodel.response.contextassetapiresponse.Datum___;
import com.melrito.keyboardmodule.callbacks.ItemSelectionListener;

import java.util.List;

/**
 * The category tab strip: one image a category, cellWidth wide. A selected category shows its
 * on image and the others their off image. A tap selects the tapped tab alone and reports it to
 * the listener.
 */
public class TabAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final ItemSelectionListener listener;
    private final List<Datum___> tabs;
    private final int cellWidth;
    /**
     * Index of the last tapped tab. The constructor seeds it and the click handler updates it, but
     * binding reads the Datum___ flags instead of this value.
     */
    private int selectedIndex;

    public TabAdapter(Context context, ItemSelectionListener listener, List<Datum___> tabs, int selectedIndex, int cellWidth) {
        this.context = context;
        this.listener = listener;
        this.tabs = tabs;
        this.selectedIndex = selectedIndex;
        this.cellWidth = cellWidth;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(context);
        // The width is fixed at cellWidth pixels and the height fills the strip, so every tab
        // takes the same space whatever its image size.
        image.setLayoutParams(new ViewGroup.MarginLayoutParams(cellWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new TabViewHolder(image);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Datum___ tab = tabs.get(position);
        String image = tab.isSelected() ? tab.getOptions().getCategoryOnImage() : tab.getOptions().getCategoryOffImage();
        // DiskCacheStrategy.ALL keeps the tab images on disk, so later binds reuse them instead of
        // fetching them again.
        Glide.with(context).load(image).diskCacheStrategy(DiskCacheStrategy.ALL).into((ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }

    private class TabViewHolder extends RecyclerView.ViewHolder {

        TabViewHolder(final ImageView itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This is the holder's position at the moment of the tap, read from the
                    // adapter, not the position it was first bound at.
                    int position = getAdapterPosition();
                    // Every other tab is deselected, whichever one the data flagged before.
                    for (int i = 0; i < tabs.size(); i++) {
                        tabs.get(i).setSelected(i == position);
                    }
                    selectedIndex = position;
                    // A full refresh is needed because both the old and the new selected cells
                    // must swap images.
                    notifyDataSetChanged();
                    // The second argument is always 0 from this adapter.
                    listener.onItemSelected(position, 0, tabs.get(position));
                }
            });
        }
    }
}
