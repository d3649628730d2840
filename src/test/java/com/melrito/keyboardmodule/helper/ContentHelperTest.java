/*
 * Tests ContentHelper.getAllAssetsContent, which fetches assets by tags and hands them to an
 * AssetApiListener. In some cases it posts the cached app data on the EventBus instead. The first
 * test follows a fetch, a repeat after the app data has been cached, and a repeat after
 * cashe_expired is set. The second checks the toast shown when offline with no cache. Listener
 * answers and EventBus posts go into separate lists, so each step shows which path the helper
 * took.
 */
package com.melrito.keyboardmodule.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.melrito.keyboardmodel.response.ContentResponseModel;
import com.melrito.keyboardmodule.KeyboardResources;
import com.melrito.keyboardmodule.preferences.KeyboardPreferences;

import contentserver.ContentServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContentHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reuses KeyboardHelperTest's collector for AppDataResponse posts.
     */
    private final KeyboardHelperTest.Receiver receiver = new KeyboardHelperTest.Receiver();
    private final List<List<ContentResponseModel>> answers = new ArrayList<>();
    /**
     * Each listener call appends its list, so the size of answers counts the calls.
     */
    private final ContentHelper.AssetApiListener listener = answers::add;

    @Before
    public void setUp() {
        ContentServer.ensureRunning();
        // Registered for each test and removed after it, since all tests share the default
        // EventBus.
        EventBus.getDefault().register(receiver);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(receiver);
    }

    @Test
    public void assetsByTagsComeWithWidthAndTheSameETagBringsTheCachedCopy() throws Exception {
        String server = ContentServer.ensureRunning();
        new ContentHelper(app).getAllAssetsContent(listener, "heart,star", -1, "file_name_for_offline_data");
        Await.until(() -> answers.size() == 1);
        List<ContentResponseModel> assets = answers.get(0);
        assertEquals(2, assets.size());
        assertEquals("emoji-heart", assets.get(0).getId());
        // The image address is absolute on the server that ensureRunning returned, and carries a
        // width query.
        assertEquals(server + "production/emoji_heart.png?w=96", assets.get(0).getImage());

        // The cache file the unchanged answer is taken from.
        new KeyboardHelper(app).fetchKeyboardData(app, null, null);
        Await.until(() -> receiver.received.size() == 1);
        // With the cache file present and an unchanged answer, this fetch posts the cached app
        // data instead of calling the listener, so answers stays at 1.
        new ContentHelper(app).getAllAssetsContent(listener, "heart,star", -1, "file_name_for_offline_data");
        Await.until(() -> receiver.received.size() == 2);
        assertEquals(1, answers.size());
        // The reposted data holds the five categories read from the cache file.
        assertEquals(5, receiver.received.get(1).getApp().getCategories().getData().size());

        // Once the cache has expired the answer goes to the listener again.
        KeyboardPreferences.getInstance(app).setValue(app, "cashe_expired", "true");
        new ContentHelper(app).getAllAssetsContent(listener, "heart,star", -1, "file_name_for_offline_data");
        Await.until(() -> answers.size() == 2);
        // Nothing more is posted on this path, so the receiver stays at 2.
        assertEquals(2, receiver.received.size());
    }

    @Test
    public void offlineWithNoCacheShowsTheNoInternetToast() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the helper treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // No file by this name exists, so there is nothing cached to fall back on.
        new ContentHelper(app).getAllAssetsContent(listener, "heart", -1, "no_such_cache");
        // Idling runs anything the helper posted, so the toast exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(KeyboardResources.Strings.no_internet_message), ShadowToast.getTextOfLatestToast());
        assertTrue(answers.isEmpty() && receiver.received.isEmpty());
    }
}
