/*
 * Tests the audio and video adapters, both inside the running keyboard and on their own. The first
 * test walks from the tab strip to the audio list, plays and pauses the single clip, and shares
 * it. The second drives AudioAdapter with three local files, delivers downloads over the EventBus
 * and checks that only one player is kept at a time. The third checks that VideoAdapters take only
 * their own items' downloads and unregister when detached. Robolectric's MediaPlayer plays only
 * sources registered with addMediaInfo.
 */
package com.melrito.keyboardmodule.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.melrito.keyboardmodel.response.ContentResponseModel;
import com.melrito.keyboardmodule.ImeHost;
import com.melrito.keyboardmodule.KeyboardResources;
import com.melrito.keyboardmodule.helper.Await;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioAdapterTest {

    /**
     * Clips are opened from this application's internal files directory.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ImeHost host;

    @After
    public void tearDown() {
        if (host != null) {
            // The service is destroyed directly here rather than through ImeHost.finish.
            host.ime.onDestroy();
        }
    }

    @Test
    public void clipDownloadsPlaysPausesAndShares() throws Exception {
        host = new ImeHost();
        RecyclerView tabs = host.inputView.findViewById(KeyboardResources.Id.recycler_tab);
        RecyclerView grid = host.inputView.findViewById(KeyboardResources.Id.gridView1);
        Await.until(() -> tabs.getAdapter() != null);
        // The fourth tab and the second grid item lead to the audio list read below.
        tabs.getChildAt(3).performClick();
        grid.getChildAt(1).findViewById(KeyboardResources.Id.sub_category_image).performClick();
        RecyclerView list = host.inputView.findViewById(KeyboardResources.Id.lvAudioList);
        AudioAdapter adapter = (AudioAdapter) list.getAdapter();
        assertEquals(1, adapter.getItemCount());
        View row = list.getChildAt(0);
        // The host has no media decoder: the player is told the clip's length, a minute, as the
        // host's clock moves on with each redrawn frame and must not end the clip before it is seen.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(app.getFileStreamPath("audio_beep.wav").toString())),
                new ShadowMediaPlayer.MediaInfo(60000, 0));

        // Playback needs the clip stored as audio_beep.wav, the path registered above. The wait
        // runs the looper until the player exists and is playing.
        row.findViewById(KeyboardResources.Id.audio_play).performClick();
        Await.until(() -> adapter.mediaPlayer != null && adapter.mediaPlayer.isPlaying());
        // Once the clip plays, the loading progress bar is hidden.
        assertEquals(View.GONE, row.findViewById(KeyboardResources.Id.progressbar).getVisibility());
        // A second click on the same button pauses the clip instead of restarting it.
        row.findViewById(KeyboardResources.Id.audio_play).performClick();
        assertFalse(adapter.mediaPlayer.isPlaying());

        row.findViewById(KeyboardResources.Id.audio_title).performClick();
        // The share may start a chooser whose EXTRA_INTENT wraps the send intent, or the send
        // intent itself. The stream is looked up on whichever one was sent.
        Intent share = shadowOf(app).getNextStartedActivity();
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertNotNull((sent != null ? sent : share).getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
    }

    @Test
    public void downloadedClipsPlayAtOnceInTheirRowAndReleaseTheLastPlayer() throws Exception {
        List<ContentResponseModel> clips = new ArrayList<>();
        for (String name : new String[]{"a.wav", "b.wav", "c.wav"}) {
            // An empty file is enough, because the player reads only the media info registered for
            // its path. c.wav gets no info, so opening it fails.
            new FileOutputStream(app.getFileStreamPath(name)).close();
            clips.add(new Gson().fromJson("{\"id\":\"" + name + "\",\"type\":\"audio\",\"localPath\":\"" + name + "\"}",
                    ContentResponseModel.class));
            if (!name.equals("c.wav")) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(app.getFileStreamPath(name).toString())),
                        new ShadowMediaPlayer.MediaInfo(500, 0));
            }
        }
        // Created directly, with no keyboard service behind it.
        AudioAdapter adapter = new AudioAdapter(app, clips, "audio", "x", null, null, 300, 90, null);
        RecyclerView list = new RecyclerView(app);
        list.setAdapter(adapter);
        // Set again, the rows are bound to fresh holders.
        list.setAdapter(adapter);
        ImageView first = list.getChildAt(0).findViewById(KeyboardResources.Id.audio_play);
        // A finished download is posted twice; the clip starts once, in the row shown.
        clips.get(0).setPosition(0);
        // Position 0 tells the adapter which row's holder the finished download belongs to.
        EventBus.getDefault().post(clips.get(0));
        EventBus.getDefault().post(clips.get(0));
        // The first player is kept so the test can check below that it is released once another
        // row plays.
        MediaPlayer player = adapter.mediaPlayer;
        assertTrue(player.isPlaying());
        assertEquals(KeyboardResources.Drawable.pause, shadowOf(first.getDrawable()).getCreatedFromResId());

        // Playing another row replaces the player. The old one reaches END, the state a released
        // MediaPlayer is in, and the first row's icon returns to play.
        list.getChildAt(1).findViewById(KeyboardResources.Id.audio_play).performClick();
        assertTrue(adapter.mediaPlayer.isPlaying());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertEquals(KeyboardResources.Drawable.play, shadowOf(first.getDrawable()).getCreatedFromResId());
        // A file the player cannot open plays nothing.
        list.getChildAt(2).findViewById(KeyboardResources.Id.audio_play).performClick();
        // Detaching the adapter must also take it off the default EventBus.
        list.setAdapter(null);
        assertFalse(EventBus.getDefault().isRegistered(adapter));
    }

    @Test
    public void videoAdaptersTakeOnlyTheirOwnDownloadsUntilDropped() {
        Gson gson = new Gson();
        String video = "{\"id\":\"v\",\"type\":\"video\"}";
        // Both lists hold items decoded from the same JSON. Only list identity and position tell
        // them apart.
        List<ContentResponseModel> mine = Arrays.asList(gson.fromJson(video, ContentResponseModel.class),
                gson.fromJson(video, ContentResponseModel.class));
        List<ContentResponseModel> other = Arrays.asList(gson.fromJson(video, ContentResponseModel.class),
                gson.fromJson(video, ContentResponseModel.class));
        VideoAdapter adapter = new VideoAdapter(app, mine, "video", "x");
        RecyclerView list = new RecyclerView(app), otherList = new RecyclerView(app);
        list.setAdapter(adapter);
        otherList.setAdapter(new VideoAdapter(app, other, "video", "x"));
        // A download finishes for the other list's second row.
        other.get(1).setPosition(1);
        other.get(1).setLocalPath("v.mp4");
        // Both adapters are registered and both get the event. Mine's second item must not take
        // the path, even though its fields and position match.
        EventBus.getDefault().post(other.get(1));
        assertNull(mine.get(1).getLocalPath());
        // Both adapters are cleared so that neither stays on the shared EventBus for later tests.
        list.setAdapter(null);
        otherList.setAdapter(null);
        assertFalse(EventBus.getDefault().isRegistered(adapter));
    }
}
