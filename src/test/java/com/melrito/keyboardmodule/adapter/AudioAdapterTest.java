package com.melrito.keyboardmodule.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melrito.keyboardmodule.ImeHost;
import com.melrito.keyboardmodule.KeyboardResources;
import com.melrito.keyboardmodule.helper.Await;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AudioAdapterTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ImeHost host;

    @After
    public void tearDown() {
        host.ime.onDestroy();
    }

    @Test
    public void clipDownloadsPlaysPausesAndShares() throws Exception {
        host = new ImeHost();
        RecyclerView tabs = host.inputView.findViewById(KeyboardResources.Id.recycler_tab);
        RecyclerView grid = host.inputView.findViewById(KeyboardResources.Id.gridView1);
        Await.until(() -> tabs.getAdapter() != null);
        tabs.getChildAt(3).performClick();
        grid.getChildAt(1).findViewById(KeyboardResources.Id.sub_category_image).performClick();
        RecyclerView list = host.inputView.findViewById(KeyboardResources.Id.lvAudioList);
        AudioAdapter adapter = (AudioAdapter) list.getAdapter();
        assertEquals(1, adapter.getItemCount());
        View row = list.getChildAt(0);
        // The host has no media decoder: the player is told the clip's length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(app.getFileStreamPath("audio_beep.wav").toString())),
                new ShadowMediaPlayer.MediaInfo(500, 0));

        row.findViewById(KeyboardResources.Id.audio_play).performClick();
        Await.until(() -> adapter.mediaPlayer != null && adapter.mediaPlayer.isPlaying());
        assertEquals(View.GONE, row.findViewById(KeyboardResources.Id.progressbar).getVisibility());
        row.findViewById(KeyboardResources.Id.audio_play).performClick();
        assertFalse(adapter.mediaPlayer.isPlaying());

        row.findViewById(KeyboardResources.Id.audio_title).performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertNotNull((sent != null ? sent : share).getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
    }
}
