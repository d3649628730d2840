/*
 * Shows a grid of video clips. Each row has a thumbnail and a download button, and once the file
 * is stored locally it gets an inline VideoView with play and share controls. bindItem loads the
 * thumbnail with Glide when a profile model exists, and setupItem chooses the row's state from the
 * local file and the progress flag. The download button flags the model with its position and
 * hands it to AssetCache. onEvent runs for models posted on the default EventBus, which the
 * adapter joins when it creates holders and leaves when detached. It copies the local path into
 * the matching row and rebinds the list. Each row plays through its own VideoView.
 */
package com.melrito.keyboardmodule.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melrito.keyboardmodel.response.ContentResponseModel;
import com.melrito.keyboardmodule.KeyboardResources;
import com.melrito.keyboardmodule.KeyboardResources.Id;
import com.melrito.keyboardmodule.analytics.AnalyticsTracker;
import com.melrito.keyboardmodule.keyboard.ServiceEmojiKeyboard;
import com.melrito.keyboardmodule.util.AssetCache;
import com.melrito.keyboardmodule.util.NetworkUtils;
import com.melrito.log.Logger;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

public class VideoAdapter extends RecyclerView.Adapter {

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createVideoViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((VideoViewHolder) holder, position);
    }

    private final String TAG = getClass().getCanonicalName();
    private final Context context;
    /**
     * The caller's list is kept by reference. Download clicks and onEvent change its models in
     * place.
     */
    private final List<ContentResponseModel> contents;
    private final String categoryId;

    public VideoAdapter(Context context, List<ContentResponseModel> list, String type, String categoryId) {
        this.context = context;
        contents = list;
        this.categoryId = categoryId;

    }

    /**
     * Creating each holder registers the adapter once on the default EventBus. An
     * EventBusException from register is logged, and the holder is still returned.
     */
    public VideoViewHolder createVideoViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(KeyboardResources.Layout.grid_object_videos, parent,
                false);
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (EventBusException e1) {
            Logger.logInfo(TAG, "EventBusException");
            e1.printStackTrace();
        }
        return new VideoViewHolder(view);
    }

    /**
     * The adapter's life ends here, so it stops receiving download results.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(ContentResponseModel content) {

        if (content == null) {
            return;
        }
        if (content.getType().equalsIgnoreCase("video")) {
            // -1 means no position was stored for this model, so no row here is updated; nor is
            // one when the model at that position is not this one, as for another adapter's list.
            if (content.getPosition() == -1 || contents.indexOf(content) != content.getPosition()) {
                return;
            }
            contents.get(content.getPosition()).setLocalPath(content.getLocalPath());
            contents.get(content.getPosition()).setPgressShowing(false);
            // Every row is rebound, so setupItem runs again, finds the file, and switches this row
            // to its play and share state.
            notifyDataSetChanged();
        }
    }

    public void bindItem(final VideoViewHolder holder, final int position) {
        // Held out of the recycle pool, so a holder's VideoView and listeners are not handed to
        // another position.
        holder.setIsRecyclable(false);

        final ContentResponseModel content = contents.get(position);
        String urlOfContent = content.getImage();
        String localPathOfContent = getValidLocalPath(content);

        Logger.logInfo(TAG, "URL Video: " + urlOfContent);
        Logger.logInfo(TAG, "Local video: " + localPathOfContent);

        if (content.getProfileModel() != null) {
            String thumbnailUrl = content.getProfileModel().getThumbnail();
            Logger.logInfo(TAG, "URL thumbnail: " + thumbnailUrl);
            loadThumbnail(context, thumbnailUrl, holder.thumbnail);

        } else {
            // With no profile model the thumbnail shows a plain overlay colour instead of an
            // image.
            holder.thumbnail.setVisibility(View.VISIBLE);
            holder.thumbnail.setBackgroundColor(ContextCompat.getColor(context, KeyboardResources.Colors.color_overlay));
        }

        setupItem(context, content, localPathOfContent, urlOfContent, holder, position);
    }

    private void loadThumbnail(Context context, String thumbnailUrl, ImageView thumbnail) {
        thumbnail.setVisibility(View.VISIBLE);
        // DiskCacheStrategy.ALL keeps both the fetched image and its resized version on disk, so
        // later binds can load from the cache.
        Glide.with(context).load(thumbnailUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(thumbnail);
    }

    private void setupItem(final Context context, final ContentResponseModel content, String localPathOfContent,
                           String urlOfContent, final VideoViewHolder holder, final int position) {
        // Sets the spinner and download button from the flag. The downloaded branch below then
        // hides both.
        updateProgress(content, holder);
        if (localPathOfContent != null) {
            // localPath must be a bare file name, because getFileStreamPath resolves it inside the
            // app's private files directory and rejects path separators.
            File localPathFile = context.getFileStreamPath(localPathOfContent);
            if (localPathFile != null && localPathFile.exists() && localPathFile.canRead() && localPathFile.canWrite()) {
                Logger.logInfo(TAG, "local path exists");
                holder.progressBar.setVisibility(View.GONE);
                holder.downloadButton.setVisibility(View.GONE);
                holder.playButton.setVisibility(View.VISIBLE);
                holder.playButton.setAlpha(1f);
                holder.shareButton.setVisibility(View.VISIBLE);
                // Only rows whose file passes the checks get player, play and share listeners.
                setupVideoPlayer(localPathFile, holder, position);
                setShareClickListener(holder, content);
            } else {
                Logger.logInfo(TAG, "localPathFile null");
                updateProgress(content, holder);
            }
        } else {
            Logger.logInfo(TAG, "localPathOfContent null");
            updateProgress(content, holder);
        }
        // Attached on every bind, even when the row is already downloaded and the button is
        // hidden. The position is the one captured at this bind.
        holder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network the tap does nothing. The audio grid shows a toast instead.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    Logger.logInfo(TAG, "Save for " + position + " clicked");
                    holder.downloadButton.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    contents.get(position).setPosition(position);
                    contents.get(position).setPgressShowing(true);
                    // Rebinding makes updateProgress read the new flag, so the spinner stays
                    // visible after this row is bound again.
                    notifyDataSetChanged();
                    AssetCache.updateContent(context, AssetCache.readAppData(context, categoryId), content, categoryId);
                    AssetCache.downloadContent(context, content, categoryId);
                }
            }
        });
    }

    private void updateProgress(ContentResponseModel content, VideoViewHolder holder) {
        // The spinner and the download button are never visible at the same time.
        if (content.isPgressShowing()) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.downloadButton.setVisibility(View.GONE);
        } else {
            holder.progressBar.setVisibility(View.GONE);
            holder.downloadButton.setVisibility(View.VISIBLE);
        }
    }

    private void setShareClickListener(VideoViewHolder holder, final ContentResponseModel content) {
        holder.shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final String contentId = content.getId();
                AnalyticsTracker.getInstance().trackEvent(context, "keyboard_video_copy", contentId,
                        null);
                // Shares the clip together with its text.
                ServiceEmojiKeyboard.shareContent(content, content.getText(), null);

            }
        });
    }

    /**
     * Sets up video player
     */
    private void setupVideoPlayer(File localPathFile, final VideoViewHolder holder, final int position) {
        try {
            Uri video = Uri.parse(localPathFile.toString());
            holder.video.setVideoURI(video);
        } catch (Exception ex) {
        }

        holder.video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // seekTo takes milliseconds, so 100 leaves the view on a frame near the start,
                // with the thumbnail and play button shown over it.
                int seekPosition = 100;
                holder.video.seekTo(seekPosition);
                holder.playButton.setVisibility(View.VISIBLE);
                holder.playButton.setAlpha(1f);
                holder.thumbnail.setVisibility(View.VISIBLE);
            }
        });

        holder.video.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Codes other than these two are only absorbed.
                switch (what) {
                    case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                        Logger.logInfo(TAG, "Media Error,Server Died" + extra);
                        break;
                    case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                        Logger.logInfo(TAG, "Media Error,Error Unknown " + extra);
                        // The player is the VideoView's own, so the view stops and releases it.
                        holder.video.stopPlayback();
                        break;
                }
                // Returning true marks every error as handled. VideoView then shows no error
                // dialog and does not call the completion listener, so the play button is not
                // restored.
                return true;
            }
        });

        holder.playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Replaced on every tap. It fires only when the view next prepares, not for a
                // player that is already prepared.
                holder.video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {

                        // Records the length in the holder, then starts, pauses and seeks to 100
                        // ms so the view draws an early frame instead of a blank surface.
                        holder.duration = holder.video.getDuration();
                        holder.video.start();
                        holder.video.pause();

                        holder.video.seekTo(100);
                    }
                });
                try {
                    if (!holder.video.isPlaying()) {
                        holder.video.start();
                        // Alpha 0 rather than GONE keeps the button touchable, so a second tap in
                        // the same place reaches the pause branch.
                        holder.playButton.setAlpha(0f);
                        holder.thumbnail.setVisibility(View.GONE);
                    } else {
                        holder.video.pause();
                        holder.playButton.setAlpha(1f);
                    }
                } catch (Exception ex) {
                }
            }
        });
    }

    private String getValidLocalPath(ContentResponseModel model) {
        String path = null;
        // Null and empty paths both count as not downloaded.
        if (model.getLocalPath() != null && model.getLocalPath().length() > 0) {
            path = model.getLocalPath();

        }
        return path;
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        private VideoView video;
        private ImageView thumbnail;
        private ImageButton downloadButton;
        private ImageButton playButton;
        private ProgressBar progressBar;
        private ImageView shareButton;
        /**
         * Stays -1 until onPrepared records the video's length in milliseconds.
         */
        public int duration = -1;

        public VideoViewHolder(View itemView) {
            super(itemView);
            video = (VideoView) itemView.findViewById(Id.grid_item_video);
            downloadButton = (ImageButton) itemView.findViewById(Id.download_btn);
            playButton = (ImageButton) itemView.findViewById(Id.play_btn);
            progressBar = (ProgressBar) itemView.findViewById(Id.progressbar);
            thumbnail = (ImageView) itemView.findViewById(Id.thumbnail);
            shareButton = (ImageView) itemView.findViewById(Id.iv_video_share);
        }

    }

}
