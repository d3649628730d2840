/*
 * Shows a horizontal PopupWindow over a long-pressed emoji, holding the list entries whose text
 * equals the pressed one, and shares the one tapped. show builds the row and wires each image to
 * select. select checks the network, then shares at once if the file exists in app storage.
 * Otherwise it registers on the EventBus and starts a download. onEvent matches the posted model
 * against the pending one by identity, unregisters and shares it. pending and pendingList are the
 * state select and onEvent share, and a newer select replaces them, so only the latest waiting tap
 * gets shared.
 */
package com.melrito.keyboardmodule.customviews;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melrito.keyboardmodel.response.ContentResponseModel;
import com.melrito.keyboardmodule.KeyboardResources;
import com.melrito.keyboardmodule.analytics.AnalyticsTracker;
import com.melrito.keyboardmodule.constants.ImageConstants;
import com.melrito.keyboardmodule.keyboard.ServiceEmojiKeyboard;
import com.melrito.keyboardmodule.util.AssetCache;
import com.melrito.keyboardmodule.util.NetworkUtils;
import com.melrito.keyboardmodule.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * The tone selector: a row over a long-pressed emoji holding the emoji of the list that share its
 * text, its tone variants. A tap on one shares it as a tap on a grid cell does: at once when its
 * file is stored, else once the download ends; offline it shows the cannot-share toast.
 */
public class TonePopup extends PopupWindow {

    /**
     * Cached popup, replaced whenever getInstance is called with a different Context object.
     */
    private static TonePopup instance;
    private final Context context;
    /**
     * Model whose download select started. onEvent compares it by reference and clears it once it
     * is shared.
     */
    private ContentResponseModel pending;
    private List<ContentResponseModel> pendingList;

    private TonePopup(Context context) {
        super(context);
        this.context = context;
        setOutsideTouchable(true);
    }

    /**
     * One popup for the running keyboard; a new keyboard context gets a new one.
     */
    public static TonePopup getInstance(Context context) {
        if (instance == null || instance.context != context) {
            instance = new TonePopup(context);
        }
        return instance;
    }

    public void show(Context context, View anchor, String background, final List<ContentResponseModel> models, ContentResponseModel pressed) {
        // Closes any row still showing, so only one popup is on screen.
        dismiss();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        if (background != null && !background.isEmpty()) {
            // background is a color string such as #RRGGBB for Color.parseColor. A null or empty
            // value leaves the row without a background color.
            row.setBackgroundColor(Color.parseColor(background));
        }
        // Each variant is as large as the pressed cell, or 40 dp before the cell is laid out.
        int size = anchor.getHeight() > 0 ? anchor.getHeight() : Math.round(40 * context.getResources().getDisplayMetrics().density);
        for (final ContentResponseModel model : models) {
            // A pressed model with null text yields an empty row, since every entry is skipped.
            // The pressed model itself shows up when it is in models.
            if (pressed.getText() == null || !pressed.getText().equals(model.getText())) {
                continue;
            }
            ImageView image = new ImageView(context);
            image.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            Glide.with(context).load(model.getImage()).diskCacheStrategy(DiskCacheStrategy.ALL).into(image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    // The whole list goes along so the compiler path can use it.
                    select(models, model);
                }
            });
            row.addView(image);
        }
        setContentView(row);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The window is as tall as one variant, and its width grows with the number of variants.
        setHeight(size);
        // Drawn over the emoji: from the anchor's bottom, up by its height and the popup's.
        showAsDropDown(anchor, 0, -(anchor.getHeight() + size));
    }

    private void select(List<ContentResponseModel> models, ContentResponseModel model) {
        // This check comes before the stored-file test, so offline even an emoji already on disk
        // is not shared.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showToast(context, context.getString(KeyboardResources.Strings.cannot_share_offline), Toast.LENGTH_SHORT);
            return;
        }
        // The stored file is named after the URL's part after "production/" without its width
        // parameter.
        String localPath = model.getLocalPath() != null && model.getLocalPath().length() > 0 ? model.getLocalPath()
                : model.getImage().split("production/")[1];
        // Example: an image URL ending in production/smile.png gives the local path smile.png. The
        // existence check looks for that name with ImageConstants.EMOJI_SUFFIX removed, while
        // share receives the name unchanged.
        if (context.getFileStreamPath(localPath.replace(ImageConstants.EMOJI_SUFFIX, "")).exists()) {
            share(models, model, localPath);
        } else {
            pendingList = models;
            pending = model;
            // EventBus throws when one subscriber registers twice, so a second tap during a
            // download must not register again.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            // onEvent then waits for this same model object to be posted.
            AssetCache.downloadContent(context, model, null);
        }
    }

    @Subscribe
    public void onEvent(ContentResponseModel item) {
        // Other ContentResponseModel posts, including other finished downloads, are ignored; the
        // test is by reference, not equality.
        if (item != pending) {
            return;
        }
        pending = null;
        EventBus.getDefault().unregister(this);
        // After a download the local path is the URL's last segment; for example,
        // .../production/smile.png gives smile.png.
        share(pendingList, item, item.getImage().substring(item.getImage().lastIndexOf('/') + 1));
    }

    private void share(List<ContentResponseModel> models, ContentResponseModel model, String localPath) {
        AnalyticsTracker.getInstance().trackEvent(context, "keyboard_image_copy", model.getId(), null);
        // The path is kept on the model, so a later tap takes it directly instead of deriving it
        // from the URL.
        model.setLocalPath(localPath);
        // While the compiler is open, the emoji is added there instead of being shared straight to
        // the editor.
        if (ServiceEmojiKeyboard.compilerOpen) {
            ServiceEmojiKeyboard.addImageToCompiler(context, models, model, false, model.getType(), null, null);
        } else {
            ServiceEmojiKeyboard.shareContent(model, model.getShareText(), Uri.parse(localPath));
        }
    }
}
