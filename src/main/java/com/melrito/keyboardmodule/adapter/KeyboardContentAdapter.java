/*
 * A RecyclerView adapter for emoji and GIF grids, with two view types chosen from each item's type
 * string. Binding resizes the cell through the holder and, for emoji, rewrites the URL's width
 * parameter to the cell width before loading. A tap needs a network connection. It then calls
 * fetchImage, which either shares a stored file at once or widens the item's URL, registers this
 * adapter on the default EventBus and starts a download. onEvent later receives a
 * ContentResponseModel, unregisters, and shares it. The item's image URL and local path are
 * changed in place on the shared models.
 */
package com.melrito.keyboardmodule.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melrito.keyboardmodel.response.ContentResponseModel;
import com.melrito.keyboardmodel.response.appconfig.KeyboardExtension;
import com.melrito.keyboardmodel.response.assetapiresponse.AppDataResponse;
import com.melrito.keyboardmodel.response.contextassetapiresponse.Layout_;
import com.melrito.keyboardmodule.KeyboardResources;
import com.melrito.keyboardmodule.analytics.AnalyticsTracker;
import com.melrito.keyboardmodule.constants.ImageConstants;
import com.melrito.keyboardmodule.customviews.TonePopup;
import com.melrito.keyboardmodule.keyboard.ServiceEmojiKeyboard;
import com.melrito.keyboardmodule.util.AssetCache;
import com.melrito.keyboardmodule.util.NetworkUtils;
import com.melrito.keyboardmodule.util.ToastUtils;
import com.melrito.keyboardmodule.viewholder.GifGridViewHolder;
import com.melrito.keyboardmodule.viewholder.ImageGridViewHolder;
import com.melrito.log.Logger;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

public class KeyboardContentAdapter extends RecyclerView.Adapter {
    String pendingType;
    private final List<ContentResponseModel> models;
    private final Context context;
    private final float gridWidth;
    private final float gridHeight;
    /**
     * Passed to the holders' updateLayoutParams so they can work out the cell size.
     */
    private final Layout_ layout;
    private KeyboardExtension extension;
    private AppDataResponse appData;
    private final int orientation;
    private final String contentType;
    private final int horizontalSpacing;
    private final int verticalSpacing;
    private final String logTag = KeyboardContentAdapter.class.getCanonicalName();

    public KeyboardContentAdapter(final Context context, final List<ContentResponseModel> items, final Layout_ layout, final float gridWidth,
                                  final float gridHeight, final KeyboardExtension extension, final AppDataResponse appData, final int orientation,
                                  final String contentType, final int horizontalSpacing, final int verticalSpacing) {
        this.context = context;
        this.models = items;
        this.gridWidth = gridWidth;
        this.gridHeight = gridHeight;
        this.layout = layout;
        this.extension = extension;
        this.appData = appData;
        this.orientation = orientation;
        this.contentType = contentType;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    /**
     * "emoji" maps to 0 and "gif" to 1. Any other type, stickers included, falls back to 0 and
     * uses the image holder.
     */
    @Override
    public int getItemViewType(final int position) {
        int viewType;
        switch (this.models.get(position).getType()) {
            case "emoji":
                viewType = 0;
                break;
            case "gif":
                viewType = 1;
                break;
            default:
                viewType = 0;
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // getItemViewType only returns 0 or 1, so one of these two cases always creates the
        // holder.
        switch (viewType) {
            case 0:
                View view1 = LayoutInflater.from(this.context).inflate(KeyboardResources.Layout.grid_object_small, parent, false);
                viewHolder = new ImageGridViewHolder(view1);
                break;
            case 1:
                View view2 = LayoutInflater.from(this.context).inflate(KeyboardResources.Layout.grid_object_gifs, parent, false);
                viewHolder = new GifGridViewHolder(view2);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every bind recomputes the local name, so a file downloaded since the last bind is used
        // the next time.
        ContentResponseModel model = this.models.get(position);
        String localPath = pickDisplayPath(model);
        Logger.logInfo(this.logTag, "Local: " + localPath);

        switch (holder.getItemViewType()) {
            case 0:
                final ImageGridViewHolder imageGridViewHolder = (ImageGridViewHolder) holder;
                // The returned params carry the cell width in pixels, which then sets the width
                // requested from the server.
                ViewGroup.LayoutParams layoutParams = imageGridViewHolder.updateLayoutParams(gridWidth, gridHeight, layout, orientation, contentType, horizontalSpacing, verticalSpacing);
                String allUrlParts1 = model.getImage();
                // The text after the "?w" width parameter is replaced wherever it occurs. E.g.
                // "a.png?w=350" in a 120 px cell splits to "=350" and becomes "a.png?w=120". A URL
                // with no "?w" throws here.
                String[] arr1 = allUrlParts1.split("\\?w");
                String widthAndNext1 = arr1[1];
                String imageWidthApi1 = "=" + layoutParams.width;
                String url = allUrlParts1.replace(widthAndNext1, imageWidthApi1);
                Logger.logInfo(this.logTag, "URL: " + url);
                // No row view is needed here; loadImage in this class only uses the ImageView.
                loadImage(this.context, model, localPath, url, imageGridViewHolder.imageView, null);
                break;
            case 1:
                GifGridViewHolder gifGridViewHolder = (GifGridViewHolder) holder;
                gifGridViewHolder.updateLayoutParams(gridWidth, gridHeight, layout, orientation, contentType, horizontalSpacing, verticalSpacing);
                url = model.getImage();
                Logger.logInfo(this.logTag, "URL: " + url);
                loadImage(this.context, model, localPath, url, gifGridViewHolder.imageView, null);
                break;
        }
    }

    /**
     * Prefers the stored local path, else the last segment of the image URL, e.g.
     * ".../production/emoji/a.png?w=96" gives "a.png?w=96", from which fetchImage strips the width
     * to find the stored file. Returns "" when both are missing. Never returns null.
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
     * Unlike the tap path, this only displays the image. A missing file is not downloaded until
     * the user taps. The 150 px height override works as in the other grid adapter.
     */
    private void loadImage(final Context context, final ContentResponseModel model, final String localPath,
                           final String imageUrl, final ImageView imageView, final View itemView) {
        imageView.setVisibility(View.VISIBLE);
        if (localPath != null) {
            File localFile = context.getFileStreamPath(localPath);
            if (localFile == null || !localFile.exists()) {
                Logger.logInfo(logTag, "Loading from server");
                Glide.with(context).load(imageUrl).override(Integer.MIN_VALUE, 150).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
            } else {
                Logger.logInfo(logTag, "Loading from local");
                Glide.with(context).load(localFile).override(Integer.MIN_VALUE, 150).into(imageView);
            }
        } else {
            Glide.with(context).load(imageUrl).override(Integer.MIN_VALUE, 150).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                {
                    // Connectivity is checked before the local file is, so while offline every tap
                    // shows the toast, even for stored images.
                    if (NetworkUtils.isNetworkAvailable(KeyboardContentAdapter.this.context)) {
                        if (model.getType().equals("emoji")) {
                            // fetchImage strips the type's suffix to find the stored file. When it
                            // must download, it swaps that suffix in the URL for a 350 px width.
                            fetchImage(localPath, context, model, ImageConstants.EMOJI_SUFFIX, "?w=350");
                        } else if (model.getType().equals("gif")) {
                            fetchImage(localPath, context, model, ImageConstants.GIF_SUFFIX, "?w=350");
                        }
                    } else {
                        ToastUtils.showToast(KeyboardContentAdapter.this.context, KeyboardContentAdapter.this.context.getString(KeyboardResources.Strings.cannot_share_offline), Toast.LENGTH_SHORT);
                    }
                }
            }
        });
        // The tone popup is offered only for emoji when the extension enables it. Otherwise the
        // listener is cleared, so a recycled view does not keep an earlier emoji's popup.
        if (model.getType().equals(context.getResources().getString(KeyboardResources.Strings.emoji)) && extension.getToneSelectorVisibility()) {
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    {
                        TonePopup tonePopup = TonePopup.getInstance(context);
                        tonePopup.show(context, imageView, extension.getToneSelector_background(), models, model);
                    }
                    return true;
                }
            });
        } else {
            imageView.setOnLongClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return this.models.size();
    }

    /*
    * All functions related to Fetch the Images from the local and Download the Images if not available locally
    * */
    private void shareContent(final ContentResponseModel item, final Context context, final String localPath) {
        // Records the copy event, stores the file name on the item, then routes it. Emoji and
        // stickers go to the open compiler, or are shared with their share text. Everything else
        // is shared with empty text.
        final String imageId = item.getId();
        AnalyticsTracker.getInstance().trackEvent(context,
                "keyboard_image_copy",
                imageId, null);
        if (localPath != null)
            item.setLocalPath(localPath);

        if (item.getType().equals(context.getResources().getString(KeyboardResources.Strings.emoji))
                || item.getType().equals(context.getResources().getString(KeyboardResources.Strings.sticker)))
            if (ServiceEmojiKeyboard.compilerOpen)
                ServiceEmojiKeyboard.addImageToCompiler(context, models, item, false, item.getType(), null, appData);
            else
                ServiceEmojiKeyboard.shareContent(item, item.getShareText(), Uri.parse(localPath));
        else
            ServiceEmojiKeyboard.shareContent(item, "", Uri.parse(localPath));
    }

    /**
     * localPath comes from pickDisplayPath or the stored local path, never null, so calling
     * replace on it is always possible.
     */
    private void fetchImage(String localPath, final Context context, final ContentResponseModel item, final String removeString, final String replaceactualParts) {
        String strippedPath = localPath.replace(removeString, "");
        if (strippedPath != null) {
            final File localFile = context.getFileStreamPath(strippedPath);
            // When the file is already stored, the item is shared at once and no event is awaited.
            if (localFile == null || !localFile.exists()) {
                // The item's own URL is changed, so later binds and the download both see the 350
                // px version.
                item.setImage(item.getImage().replace(removeString, replaceactualParts));
                try {
                    // EventBus throws when the same subscriber is registered twice. The
                    // isRegistered check lets repeated taps before a download finishes reuse a
                    // single registration.
                    if (!EventBus.getDefault().isRegistered(this))
                        EventBus.getDefault().register(this);
                } catch (EventBusException e) {
                    Logger.logInfo(logTag, "EventBusException");
                    e.printStackTrace();
                }
                // The share happens later in onEvent, once a ContentResponseModel is posted on the
                // default bus.
                AssetCache.downloadContent(context, item, null);
            } else {
                shareContent(item, context, localPath);
            }
        } else {
            item.setImage(item.getImage().replace(removeString, replaceactualParts));
            try {
                if (!EventBus.getDefault().isRegistered(this))
                    EventBus.getDefault().register(this);
            } catch (EventBusException e) {
                Logger.logInfo(logTag, "EventBusException");
                e.printStackTrace();
            }
            AssetCache.downloadContent(context, item, null);
        }
    }

    /**
     * Any ContentResponseModel posted on the default bus while this adapter is registered reaches
     * this method. It runs on the posting thread.
     */
    @Subscribe
    public void onEvent(ContentResponseModel item) {
        // Unregistering first means one fetch leads to at most one share, even if more events are
        // posted later.
        EventBus.getDefault().unregister(this);
        // Takes the text after the last '/' of the possibly rewritten URL, just as pickDisplayPath
        // does, and uses it as the local name for sharing.
        String url = item.getImage().substring(item.getImage().lastIndexOf('/') + 1, item.getImage().length());
        shareContent(item, context, url);
    }
}
