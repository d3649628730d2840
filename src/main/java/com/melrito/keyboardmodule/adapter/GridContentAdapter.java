/*
 * A RecyclerView adapter for a grid of emoji, GIF or sticker items. contentType picks one item
 * layout for the whole grid, while each item's own type decides how it is resized from the
 * category layouts in appData. loadImage shows a file from the app's files directory when it
 * exists. Otherwise it loads the remote URL and hands the item to AssetCache for download. A tap
 * records an analytics event, then either adds the item to the open compiler or shares it. A long
 * press on an emoji opens the tone popup when the extension allows it.
 */
package com.melrito.keyboardmodule.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melrito.keyboardmodel.response.ContentResponseModel;
import com.melrito.keyboardmodel.response.appconfig.KeyboardExtension;
import com.melrito.keyboardmodel.response.assetapiresponse.AppDataResponse;
import com.melrito.keyboardmodule.KeyboardResources;
import com.melrito.keyboardmodule.analytics.AnalyticsTracker;
import com.melrito.keyboardmodule.customviews.TonePopup;
import com.melrito.keyboardmodule.keyboard.ServiceEmojiKeyboard;
import com.melrito.keyboardmodule.util.AssetCache;
import com.melrito.log.Logger;

import java.io.File;
import java.util.List;

/*
* Emoji / GIF / sticker grid adapter
* */
public class GridContentAdapter extends RecyclerView.Adapter {

    private String logTag = GridContentAdapter.class.getCanonicalName();
    private List<ContentResponseModel> models;
    private Context context;
    private final float gridWidth;
    private final float gridHeight;
    /**
     * Compared ignoring case with the emoji, gif and sticker strings to choose the item layout. It
     * is also passed on to the compiler when an item is tapped.
     */
    String contentType;
    private KeyboardExtension extension;
    private float density = 0;
    private final AppDataResponse appData;

    public GridContentAdapter(final Context context, final List<ContentResponseModel> items, final String contentType, KeyboardExtension extension, final float gridWidth, final float gridHeight, AppDataResponse appData) {
        this.context = context;
        this.models = items;
        this.contentType = contentType;
        this.extension = extension;
        this.gridWidth = gridWidth;
        this.gridHeight = gridHeight;
        this.appData = appData;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public int getItemViewType(final int position) {
        // Every position gets the same default view type, so all holders come from the single
        // layout chosen by contentType.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return createGridViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindGridViewHolder((GridViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return this.models.size();
    }

    public GridViewHolder createGridViewHolder(final ViewGroup parent, final int viewType) {
        View itemView = null;
        // Any contentType other than these three leaves itemView null when it reaches the holder.
        if (contentType.equalsIgnoreCase(context.getResources().getString(KeyboardResources.Strings.emoji))) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(KeyboardResources.Layout.grid_object_small, parent, false);
        } else if (contentType.equalsIgnoreCase(context.getResources().getString(KeyboardResources.Strings.gif))) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(KeyboardResources.Layout.grid_object_gifs, parent, false);
        } else if (contentType.equalsIgnoreCase(context.getResources().getString(KeyboardResources.Strings.sticker))) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(KeyboardResources.Layout.grid_object_large, parent, false);
        }
        return new GridViewHolder(itemView);
    }

    public void bindGridViewHolder(final GridViewHolder viewHolder, int position) {
        // The local name is worked out on every bind, so a file downloaded after an earlier bind
        // is picked up the next time the row is shown.
        final ContentResponseModel model = models.get(position);

        final String url = model.getImage();
        String localPath = pickDisplayPath(model);
        Logger.logInfo(logTag, "URL: " + url);
        Logger.logInfo(logTag, "Local: " + localPath);

        // Type is matched case-sensitively here, unlike contentType above. Stickers get no resize
        // and keep the size set in their layout.
        if (model.getType().equals(context.getResources().getString(KeyboardResources.Strings.emoji)))
            resizeEmojiView(viewHolder.image, viewHolder.wrapper);
        else if (model.getType().equals(context.getResources().getString(KeyboardResources.Strings.gif)))
            resizeGifView(viewHolder.image, viewHolder.gifWrapper);

        loadImage(context, model, localPath, url, viewHolder.image, viewHolder.itemView);
    }

    /**
     * Sizes emoji cells from the first category's layout. The margins of the wrapper are taken
     * once per column or row before the grid is split. The resize is skipped when the layout has
     * no wrapper or there are no categories.
     */
    private void resizeEmojiView(ImageView image, LinearLayout wrapper) {
        if (wrapper != null) {
            LinearLayoutCompat.LayoutParams params = (LinearLayoutCompat.LayoutParams) wrapper.getLayoutParams();
            if (appData.getApp().getCategories().getData().size() > 0) {
                ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
                // Example: a grid width of 320, left and right margins of 2 each, and 8 cells wide
                // give (320 - 4 * 8) / 8 = 36 px.
                layoutParams.width = Math.round((gridWidth - (params.leftMargin + params.rightMargin) * appData.getApp().getCategories().getData().get(0).getLayout().getCellsWide()) / appData.getApp().getCategories().getData().get(0).getLayout().getCellsWide());
                layoutParams.height = Math.round((gridHeight - (params.topMargin + params.bottomMargin) * appData.getApp().getCategories().getData().get(0).getLayout().getCellsHigh()) / appData.getApp().getCategories().getData().get(0).getLayout().getCellsHigh());
                image.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Sizes GIF cells from the second category's layout and resizes the wrapper rather than the
     * image. Nothing is changed unless at least two categories exist.
     */
    private void resizeGifView(ImageView image, RelativeLayout wrapper) {
        if (wrapper != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) wrapper.getLayoutParams();
            ViewGroup.LayoutParams layoutParams = wrapper.getLayoutParams();
            if (appData.getApp().getCategories().getData().size() > 1) {
                // No margins are taken off. A grid width of 320 with 2 cells wide gives 160 px.
                layoutParams.width = Math.round(gridWidth / appData.getApp().getCategories().getData().get(1).getLayout().getCellsWide());
                layoutParams.height = Math.round(gridHeight / appData.getApp().getCategories().getData().get(1).getLayout().getCellsHigh());
                wrapper.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Prefers the stored local path, otherwise the text after the last '/' of the image URL. It
     * returns "" when both are missing, so the result is never null.
     */
    private String pickDisplayPath(final ContentResponseModel item) {
        String fileName = "";
        if (item.getLocalPath() != null && item.getLocalPath().length() > 0)
            fileName = item.getLocalPath();
        else if (item.getImage() != null && item.getImage().length() > 0)
            fileName = item.getImage().substring(item.getImage().lastIndexOf('/') + 1);

        return fileName;
    }

    /**
     * Integer.MIN_VALUE is Glide's marker for the original size, so every load keeps the source
     * width and asks for a height of 150 px.
     */
    private void loadImage(final Context context, final ContentResponseModel content, final String localPath, final String imageUrl, final ImageView imageView, final View itemView) {
        imageView.setVisibility(View.VISIBLE);
        itemView.setVisibility(View.VISIBLE);
        // The name is resolved against the app's private files directory through
        // getFileStreamPath.
        if (localPath != null) {
            File localFile = context.getFileStreamPath(localPath);
            if (localFile == null || !localFile.exists()) {
                Logger.logInfo(logTag, "Loading from server");
                // When there is no local file, the image is shown from the network and cached on
                // disk by Glide. The item is also queued with AssetCache so a local copy can exist
                // next time.
                Glide.with(context).load(imageUrl).override(Integer.MIN_VALUE, 150).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
                AssetCache.downloadContent(context, content, null);
            } else {
                Logger.logInfo(logTag, "Loading from local");
                Glide.with(context).load(localFile).override(Integer.MIN_VALUE, 150).into(imageView);
            }
        } else {
            Glide.with(context).load(imageUrl).override(Integer.MIN_VALUE, 150).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
            AssetCache.downloadContent(context, content, null);
        }
        // A new listener is set on every bind, so a recycled view always acts on the item it
        // currently shows.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String imageId = content.getId();
                AnalyticsTracker.getInstance().trackEvent(context,
                        "keyboard_image_copy",
                        imageId, null);
                // The chosen file name is stored on the model before it is handed to the compiler
                // or the share call.
                if (localPath != null)
                    content.setLocalPath(localPath);
                // Emoji and stickers go to the compiler while ServiceEmojiKeyboard.compilerOpen is
                // set, and are shared with their share text otherwise. All other types, such as
                // GIFs, are shared with getText.
                if (content.getType().equals(context.getResources().getString(KeyboardResources.Strings.emoji)) || content.getType().equals(context.getResources().getString(KeyboardResources.Strings.sticker)))
                    if (ServiceEmojiKeyboard.compilerOpen)
                        ServiceEmojiKeyboard.addImageToCompiler(context, models, content, false, contentType, extension, appData);
                    else
                        ServiceEmojiKeyboard.shareContent(content, content.getShareText(), Uri.parse(localPath));
                else
                    ServiceEmojiKeyboard.shareContent(content, content.getText(), Uri.parse(localPath));
            }
        });
        // The long-press listener is cleared in the other case. Without that, a recycled view
        // could keep the tone popup of an emoji it showed before.
        if (content.getType().equals(context.getResources().getString(KeyboardResources.Strings.emoji)) && extension.getToneSelectorVisibility()) {
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    TonePopup tonePopup = TonePopup.getInstance(context);
                    tonePopup.show(context, imageView, extension.getToneSelector_background(), models, content);
                    return true;
                }
            });
        } else {
            imageView.setOnLongClickListener(null);
        }
    }

    /**
     * wrapper and gifWrapper are null when the inflated layout lacks those ids, which is why the
     * resize methods check them first.
     */
    public class GridViewHolder extends RecyclerView.ViewHolder {

        View itemView;
        private ImageView image;
        private final LinearLayout wrapper;
        private final RelativeLayout gifWrapper;

        public GridViewHolder(final View itemView) {
            super(itemView);
            this.image = (ImageView) itemView.findViewById(KeyboardResources.Id.grid_item_image);
            this.wrapper = (LinearLayout) itemView.findViewById(KeyboardResources.Id.image_view_wrapper);
            this.gifWrapper = (RelativeLayout) itemView.findViewById(KeyboardResources.Id.gif_wrapper);
            this.itemView = itemView;
        }
    }
}
