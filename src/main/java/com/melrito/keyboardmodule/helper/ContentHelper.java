/*
 * Fetches a category's asset list and hands it either to the caller's listener or, from a cached
 * file, over the default EventBus. getAllAssetsContent stores the listener and cache file name on
 * the instance. It then calls the API when online, posts cached data when offline, or shows a
 * no-internet toast. The response callback compares the response ETag with the stored one. A match
 * with no forced refresh posts the cached file; anything else rewrites the image URLs and passes
 * the fresh list to the listener. Because the listener and file name are instance fields,
 * overlapping calls on one helper share them.
 */
package com.melrito.keyboardmodule.helper;

import android.content.Context;
import android.widget.Toast;

import com.melrito.keyboardmodel.response.ContentResponseModel;
import com.melrito.keyboardmodule.KeyboardResources;
import com.melrito.keyboardmodule.constants.ImageConstants;
import com.melrito.keyboardmodule.preferences.KeyboardPreferences;
import com.melrito.keyboardmodule.util.AssetCache;
import com.melrito.keyboardmodule.util.NetworkUtils;
import com.melrito.keyboardmodule.util.ToastUtils;
import com.melrito.log.Logger;
import com.melrito.networkmodule.NetworkManager;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ContentHelper extends BaseHelper
{
    private final String TAG = this.getClass().getCanonicalName();
    private AssetApiListener mIAssetAPIResponse;
    private String fileName;

    public interface AssetApiListener
    {
        void onAssetAPIResponseReceived(List<ContentResponseModel> response);
    }

    /**
     * Callback for the assets content API response.
     */
    private Callback<List<ContentResponseModel>> mContentResponseReceivedCallback = new BaseCallback<List<ContentResponseModel>>(mContext)
    {
        @Override
        public void onResponse(Response<List<ContentResponseModel>> response, Retrofit retrofit)
        {
            // Failed or empty responses are dropped, so the listener is not called for them.
            if (response != null && response.isSuccess() && response.body() != null)
            {
                // A missing ETag becomes an empty string, which is then compared with, and
                // possibly stored as, the saved ETag.
                String etag = response.headers().get("ETag");
                // equalsIgnoreCase is called on this value directly, so getValue must return
                // non-null here.
                String cashe_expired = KeyboardPreferences.getInstance(mContext).getValue(mContext, "cashe_expired");
                // The cache is used only when the ETag is unchanged and the flag is not "true";
                // e.g. the same ETag with flag "no value found" posts the cached file, while a new
                // ETag or flag "true" delivers the network list.
                if (isHeaderCacheExpired(mContext, (etag!=null)? etag:"")
                        && !(cashe_expired.equalsIgnoreCase("true")))
                {
                    // In this branch the fresh response body is ignored and the data read from
                    // fileName is posted instead.
                    EventBus.getDefault().post(AssetCache.
                            readAppData(mContext, fileName));
                }
                else
                {
                    Logger.logWarning(TAG, "Returning api response");
                    mIAssetAPIResponse.onAssetAPIResponseReceived(changeImageUrl(response.body()));
                    // Resetting the flag after a fresh delivery lets later unchanged ETags go back
                    // to the cache.
                    KeyboardPreferences.getInstance(mContext).setValue(mContext, "cashe_expired", "no value found");
                }
            }
        }

        private List<ContentResponseModel> changeImageUrl(List<ContentResponseModel> contentList) {
            if (contentList.size() > 0) {
                if (contentList.get(0).getType().equalsIgnoreCase("emoji")) {
                    for (int i = 0; i < contentList.size(); i++) {
                            String url = contentList.get(i).getImage();
                            String replaced_url = url.replace(
                                    "https://stickers.company.example", "https://media.company.example"
                            ) + ImageConstants.EMOJI_SUFFIX;
                        contentList.get(i).setImage(replaced_url);
                    }
                } else if (contentList.get(0).getType().equalsIgnoreCase("sticker")) {
                    for (int i = 0; i < contentList.size(); i++) {
                            String url = contentList.get(i).getImage();
                            String replaced_url = url.replace(
                                    "https://stickers.company.example", "https://media.company.example"
                            ) + "?w=96";
                            contentList.get(i).setImage(replaced_url);
                    }

                } else if (contentList.get(0).getType().equalsIgnoreCase("gif")) {
                    String url;
                    String replaced_url;
                    for (int i = 0; i < contentList.size(); i++) {
                        url = contentList.get(i).getImage();
                            replaced_url = url.replace(
                                    "https://stickers.company.example", "https://media.company.example"
                            ) + ImageConstants.GIF_SUFFIX;
                            contentList.get(i).setImage(replaced_url);
                    }
                }
            }
            return contentList;
        }
    };

    public ContentHelper(Context context)
    {
        super(context);
    }

    /**
     * This is to get the assets content.
     */
    public void getAllAssetsContent(AssetApiListener assetApiListener, String identifier, int orderingId, String filename)
    {
        // Set before the request so the asynchronous callback reads this call's file name and
        // listener.
        this.fileName = filename;
        this.mIAssetAPIResponse = assetApiListener;
        if (NetworkUtils.isNetworkAvailable(this.mContext))
        {
            NetworkManager.getInstance().getAssetsContentAPI(mContentResponseReceivedCallback, identifier, orderingId);
        } else if (mContext != null && AssetCache.readAppData(mContext, fileName) != null)
        {
            // Offline cached data goes over EventBus rather than to the listener, so callers must
            // also subscribe to receive it.
            EventBus.getDefault().post(AssetCache.readAppData(mContext, fileName));
        } else
        {
            // Reached when offline with no cached file to fall back on.
            ToastUtils.showToast(mContext, mContext.getResources().getString(KeyboardResources.Strings.no_internet_message), Toast.LENGTH_LONG);
        }
    }

    /**
     * Returns whether the given ETag matches the stored one; stores it when it does not.
     */
    private boolean isHeaderCacheExpired(Context context, String eTag)
    {
        // True means the ETag is unchanged, so the cache is still current.
        boolean isETagEqual = KeyboardPreferences.getInstance(context).isETagEqual(context, eTag);
        if (!isETagEqual)
        {
            // Storing the new ETag means the next identical response counts as unchanged and takes
            // the cache path.
            KeyboardPreferences.getInstance(context).setValue(context, "ETag", eTag);
        }
        return isETagEqual;
    }
}
