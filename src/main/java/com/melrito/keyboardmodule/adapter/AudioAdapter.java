/*
 * Shows a grid of audio clips that can be downloaded, played one at a time through a single shared
 * MediaPlayer, and shared through the keyboard service. bindItem records each holder in
 * viewHolders by position, sizes the row, and sets visibility from the clip's local file and its
 * progress flag. Tapping play on a clip with no local path flags the model with its position and
 * hands it to AssetCache. The adapter subscribes to the default EventBus when it creates holders,
 * and onEvent takes the posted model, stores its local path and starts playback. togglePlayback
 * keeps the one player and playingPosition. Tapping the title shares a clip that is already on
 * disk.
 */
package com.melrito.keyboardmodule.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.melrito.keyboardmodel.response.ContentResponseModel;
import com.melrito.keyboardmodel.response.appconfig.EmotionTabArray;
import com.melrito.keyboardmodel.response.assetapiresponse.AppDataResponse;
import com.melrito.keyboardmodel.response.contextassetapiresponse.Layout_;
import com.melrito.keyboardmodule.KeyboardResources;
import com.melrito.keyboardmodule.KeyboardResources.Id;
import com.melrito.keyboardmodule.analytics.AnalyticsTracker;
import com.melrito.keyboardmodule.customviews.TextViewLetterGothicStdBold;
import com.melrito.keyboardmodule.helper.ServiceEmojiKeyboardHelper;
import com.melrito.keyboardmodule.keyboard.ServiceEmojiKeyboard;
import com.melrito.keyboardmodule.util.AssetCache;
import com.melrito.keyboardmodule.util.NetworkUtils;
import com.melrito.keyboardmodule.util.ToastUtils;
import com.melrito.log.Logger;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;

public class AudioAdapter extends RecyclerView.Adapter {

    @Override
    public AudioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAudioViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((AudioViewHolder) holder, position);
    }

    public final String tag = getClass().getSimpleName();
    /**
     * The only player for the whole grid. It is null until a clip first plays and is replaced
     * whenever a different row starts.
     */
    MediaPlayer mediaPlayer = null;
    private Context context;
    /**
     * The same list the caller passed in. onEvent and onClick change its models in place.
     */
    private List<ContentResponseModel> contents;
    private List<ContentResponseModel> filteredVideos;
    /**
     * -1 while nothing is loaded. Otherwise it is the position whose file mediaPlayer holds,
     * including while paused or finished.
     */
    private int playingPosition = -1;
    /**
     * Looked up by adapter position in onEvent and togglePlayback: the holder last bound to each
     * position in bindItem.
     */
    private SparseArray<AudioViewHolder> viewHolders;
    private final String categoryId;
    /**
     * Used only by applyItemSize to size each row.
     */
    private final float itemWidth, itemHeight;
    private EmotionTabArray emotionTabs;
    private AppDataResponse appDataResponse;

    public AudioAdapter(Context context, List<ContentResponseModel> list, String type, String categoryId, EmotionTabArray emotionTabs,
                        Layout_ category, float itemWidth, float itemHeight, AppDataResponse appDataResponse) {
        this.context = context;
        this.appDataResponse = appDataResponse;
        contents = list;
        this.categoryId = categoryId;
        this.emotionTabs = emotionTabs;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;

        // 100 only presizes the array; it grows past that.
        viewHolders = new SparseArray<>(100);

        filteredVideos = ServiceEmojiKeyboardHelper.getInstance().getFilteredSubcategoryContentResponseModelList(
                "video", this.appDataResponse);
    }

    /**
     * Runs for every new holder, so the isRegistered check stops a second registration. An
     * EventBusException from register is logged, and the holder is still returned.
     */
    public AudioViewHolder createAudioViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(KeyboardResources.Layout.grid_object_audios, parent, false);
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (EventBusException e1) {
            Logger.logInfo(tag, "EventBusException");
            e1.printStackTrace();
        }
        return new AudioViewHolder(view);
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
        // Only models typed "audio" are handled here.
        if (content.getType().equalsIgnoreCase("audio")) {
            // The match is by id, ignoring case, but every update below indexes by
            // content.getPosition(). The block runs once for each row sharing that id, and for
            // each time a result is posted, so playback starts only while that row is not loaded.
            for (int i = 0; i < contents.size(); i++) {
                if (contents.get(i).getId().equalsIgnoreCase(content.getId())) {
                    // The model at the posted position takes the new path, and its progress flag
                    // is cleared so a later bind hides the spinner.
                    contents.get(content.getPosition()).setLocalPath(content.getLocalPath());
                    contents.get(content.getPosition()).setPgressShowing(false);
                    viewHolders.get(content.getPosition()).progressBar.setVisibility(View.GONE);
                    if (contents.get(content.getPosition()).getLocalPath() != null) {
                        File localPathFile = context.getFileStreamPath(contents.get(content.getPosition()).getLocalPath());
                        // Example: row 3's download arrives while row 1 is playing. 3 differs from
                        // playingPosition 1, so togglePlayback pauses and releases row 1's player
                        // and starts row 3.
                        if (localPathFile != null && localPathFile.exists() && localPathFile.canRead()
                                && localPathFile.canWrite() && content.getPosition() != playingPosition) {
                            // Set before togglePlayback, which sets the same icon again after
                            // start succeeds.
                            viewHolders.get(content.getPosition()).playButton.setImageResource(KeyboardResources.Drawable.pause);
                            togglePlayback(localPathFile, viewHolders.get(content.getPosition()), content.getPosition());
                        }
                    }
                }
            }

        }
    }

    public void bindItem(final AudioViewHolder holder, final int position) {
        // Replaces any holder stored earlier for this position, so onEvent and togglePlayback
        // reach the holder bound most recently.
        viewHolders.put(position, holder);
        // A holder that is never recycled stays tied to one position.
        holder.setIsRecyclable(false);
        final ContentResponseModel content = contents.get(position);
        String urlOfContent = content.getImage();
        String localPathOfContent = getValidLocalPath(content);
        Logger.logInfo(tag, "URL Video: " + urlOfContent);
        Logger.logInfo(tag, "Local video: " + localPathOfContent);
        applyItemSize(holder.container);
        setupItem(context, content, localPathOfContent, urlOfContent, holder, position);
    }

    private void applyItemSize(LinearLayout container) {
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        // Width is the full itemWidth and height is a third of itemHeight, both rounded. For
        // example, 250 gives 83.33, which rounds to 83 px. The params exist because the view was
        // inflated against its parent.
        layoutParams.width = Math.round(itemWidth / 1.0f);
        layoutParams.height = Math.round(itemHeight / 3f);
        container.setLayoutParams(layoutParams);
    }

    private String getValidLocalPath(ContentResponseModel model) {
        String path = null;
        // Null and empty paths both come back as null, and setupItem treats either as not
        // downloaded.
        if (model.getLocalPath() != null && model.getLocalPath().length() > 0) {
            path = model.getLocalPath();

        }
        return path;
    }

    private void setupItem(final Context context, ContentResponseModel content, String localPathOfContent,
                           String urlOfContent, final AudioViewHolder holder, final int position) {
        if (content.getShareText() != null) {
            holder.title.setText(content.getShareText());
        }
        holder.title.setText(contents.get(position).getText());
        // The holder itself handles clicks on both views and tells them apart by view id in
        // onClick.
        holder.playButton.setOnClickListener(holder);
        holder.title.setOnClickListener(holder);
        updateProgress(content, holder);
        if (localPathOfContent != null) {
            // localPath must be a bare file name. getFileStreamPath resolves it inside the app's
            // private files directory and rejects names that contain a path separator.
            File localPathFile = context.getFileStreamPath(localPathOfContent);
            if (localPathFile != null && localPathFile.exists() && localPathFile.canRead()
                    && localPathFile.canWrite()) {
                Logger.logInfo(tag, "local path exists");
                // A row that is on disk hides the spinner and shows both the play button and the
                // title.
                holder.progressBar.setVisibility(View.GONE);
                holder.playButton.setVisibility(View.VISIBLE);
                holder.title.setVisibility(View.VISIBLE);
            } else {
                Logger.logInfo(tag, "localPathFile null");
                updateProgress(content, holder);
            }
        } else {
            Logger.logInfo(tag, "localPathOfContent null");
            updateProgress(content, holder);
        }
    }


    /**
     * Tracks the copy and shares the audio through the keyboard service.
     */
    private void copyAudioToKeyboard(final AudioViewHolder holder, final ContentResponseModel content) {
        final String contentId = content.getId();
        AnalyticsTracker.getInstance().trackEvent(context, "keyboard_audio_copy", contentId,
                null);
        // Passes an empty text, whereas the video grid passes the clip's text.
        ServiceEmojiKeyboard.shareContent(content, "", null);

    }

    /**
     * Toggles playback of a single audio
     */
    private void togglePlayback(File localPathFile, final AudioViewHolder holder, int position) {
        // check if this item is the one already loaded
        if (position == playingPosition) {
            if (mediaPlayer != null) {
                try {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        holder.playButton.setImageResource(KeyboardResources.Drawable.play);
                    } else {
                        mediaPlayer.start();
                        holder.playButton.setImageResource(KeyboardResources.Drawable.pause);
                    }
                } catch (Exception e) {
                    // playback state errors are ignored
                }
            }
            return;
        }
        // pause playback of any playing audio, then release the player it was loaded in
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            // viewHolders still holds the previous row's holder, so that row's icon goes back to
            // play.
            viewHolders.get(playingPosition).playButton.setImageResource(KeyboardResources.Drawable.play);
        }
        if (mediaPlayer != null) {
            // Called whether the old player was playing or paused, because create below always
            // makes a new instance.
            mediaPlayer.release();
        }
        // Set before create so the same-row branch above applies on the next tap. It is reset to
        // -1 below if create fails.
        playingPosition = position;
        final Uri uri = Uri.parse(localPathFile.toString());
        mediaPlayer = MediaPlayer.create(context, uri);
        // null when the file cannot be opened for playback
        if (mediaPlayer == null) {
            playingPosition = -1;
            return;
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                // The player and playingPosition are kept. A later tap on this row takes the first
                // branch, and start() after completion plays again from the beginning.
                holder.playButton.setVisibility(View.VISIBLE);
                holder.playButton.setImageResource(KeyboardResources.Drawable.play);
                Logger.logInfo(tag, "completion");
            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, final int what, final int extra) {
                Logger.logInfo(tag, "error" + what + extra);
                // Returning false makes MediaPlayer call the completion listener as well, so an
                // error also puts this row's icon back to play.
                return false;
            }
        });
        // create() has already prepared the player, so no prepared callback follows: start now.
        mediaPlayer.start();
        holder.playButton.setVisibility(View.VISIBLE);
        holder.playButton.setImageResource(KeyboardResources.Drawable.pause);
        Logger.logInfo(tag, "prepared");
    }

    /**
     * Shows the progress for a audio download
     */
    private void updateProgress(ContentResponseModel content, AudioViewHolder holder) {
        // Only the progress bar is changed here. Play button and title visibility are set in
        // setupItem and onClick.
        if (content.isPgressShowing()) {
            holder.progressBar.setVisibility(View.VISIBLE);
        } else {
            holder.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    public class AudioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private AppCompatImageView playButton;
        private TextViewLetterGothicStdBold title;
        private ProgressBar progressBar;
        private LinearLayout container;

        public int duration = -1;

        public AudioViewHolder(View itemView) {
            super(itemView);

            title = (TextViewLetterGothicStdBold) itemView.findViewById(Id.audio_title);

            playButton = (AppCompatImageView) itemView.findViewById(Id.audio_play);
            progressBar = (ProgressBar) itemView.findViewById(Id.progressbar);
            container = (LinearLayout) itemView.findViewById(Id.container);
        }

        @Override
        public void onClick(View v) {
            final int viewId = v.getId();
            if (viewId == Id.audio_play) {
                // Playback needs a non-empty path whose file passes the checks. When a path is set
                // but its file fails them, the tap does nothing, because the download branch is
                // only for an empty path.
                if (contents.get(getAdapterPosition()).getLocalPath() != null && contents.get(getAdapterPosition()).getLocalPath().length() > 0) {
                    String localPathOfContent = contents.get(getAdapterPosition()).getLocalPath();
                    if (localPathOfContent != null) {
                        File localPathFile = context.getFileStreamPath(localPathOfContent);
                        if (localPathFile != null && localPathFile.exists() && localPathFile.canRead()
                                && localPathFile.canWrite()) {
                            togglePlayback(localPathFile, this, getAdapterPosition());
                            return;
                        }
                    }
                } else {
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        Logger.logInfo(tag, "Save for " + getAdapterPosition() + " clicked");
                        progressBar.setVisibility(View.VISIBLE);
                        playButton.setVisibility(View.GONE);
                        // The stored position lets onEvent find this row again. The flag makes a
                        // later bind keep the spinner visible.
                        contents.get(getAdapterPosition()).setPosition(getAdapterPosition());
                        contents.get(getAdapterPosition()).setPgressShowing(true);
                        // The flagged model goes to AssetCache.updateContent, along with the
                        // category's cached app data, before downloadContent is called.
                        AssetCache.updateContent(context, AssetCache.readAppData(context, categoryId), contents.get(getAdapterPosition()),
                                categoryId);
                        AssetCache.downloadContent(context, contents.get(getAdapterPosition()), categoryId);
                    } else {
                        // With no network, only the toast is shown, and the row keeps its play
                        // button.
                        ToastUtils.showToast(context, context.getString(KeyboardResources.Strings.no_internet_message), Toast.LENGTH_SHORT);
                    }
                }

            } else if (viewId == Id.audio_title) {
                // Sharing uses the same path and file checks as playback. A clip with no path only
                // shows the not_downloaded toast.
                if (contents.get(getAdapterPosition()).getLocalPath() != null && contents.get(getAdapterPosition()).getLocalPath().length() > 0) {
                    String localPathOfContent = contents.get(getAdapterPosition()).getLocalPath();
                    if (localPathOfContent != null) {
                        File localPathFile = context.getFileStreamPath(localPathOfContent);
                        if (localPathFile != null && localPathFile.exists() && localPathFile.canRead()
                                && localPathFile.canWrite()) {
                            copyAudioToKeyboard(this, contents.get(getAdapterPosition()));
                            return;
                        }
                    }
                } else {
                    ToastUtils.showToast(context, context.getString(KeyboardResources.Strings.not_downloaded), Toast.LENGTH_SHORT);
                }

            }
        }
    }
}
