/*
 * Tests KeyboardHelper's fetch of the app's keyboard content and its user registration against
 * ContentServer. A successful fetch is saved to the offline file and posted on the EventBus as
 * AppDataResponse; offline, the saved copy is posted instead. Error answers, refused registrations
 * and dropped connections must save and post nothing. Receiver is shared with ContentHelperTest,
 * and each test registers it before running and unregisters it after.
 */
package com.melrito.keyboardmodule.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;

import com.melrito.keyboardmodel.request.AppUserRegisterRequest;
import com.melrito.keyboardmodel.response.assetapiresponse.AppDataResponse;
import com.melrito.keyboardmodule.ImeHost;
import com.melrito.keyboardmodule.KeyboardResources;
import com.melrito.keyboardmodule.preferences.KeyboardPreferences;
import com.melrito.keyboardmodule.util.AssetCache;

import com.melrito.networkmodule.NetworkManager;

import contentserver.ContentServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeyboardHelperTest {

    /** Collects the app data posted on the EventBus. */
    public static class Receiver {
        /**
         * Posts are kept in arrival order, so index 0 is the first one.
         */
        public final List<AppDataResponse> received = new ArrayList<>();

        @Subscribe
        public void onEvent(AppDataResponse data) {
            received.add(data);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final Receiver receiver = new Receiver();

    @Before
    public void setUp() {
        ContentServer.ensureRunning();
        EventBus.getDefault().register(receiver);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(receiver);
        // Started again after each test, because noConnectionEndsInOnFailure stops the server.
        ContentServer.ensureRunning();
    }

    @Test
    public void keyboardGetsTheAppContentAndOfflineTheSavedCopy() throws Exception {
        // The keyboard asks for its content when it makes its view.
        ImeHost host = new ImeHost();
        RecyclerView tabs = host.inputView.findViewById(KeyboardResources.Id.recycler_tab);
        // The tabs' adapter is set only after the content answer has been handled.
        Await.until(() -> tabs.getAdapter() != null);
        // Destroyed before the checks, so the service leaves the EventBus even if a check fails.
        host.ime.onDestroy();
        // Five tabs, one for each category in the answer.
        assertEquals(5, tabs.getAdapter().getItemCount());
        // The same answer was written to file_name_for_offline_data, the file the offline path
        // reads.
        AppDataResponse saved = AssetCache.readAppData(app, "file_name_for_offline_data");
        assertEquals("cat-emoji", saved.getApp().getCategories().getData().get(2).getId());
        assertEquals(3, saved.getApp().getCategories().getSubCategories().getAssets().getData().size());

        // Cleared so that the count below holds only the offline post.
        receiver.received.clear();
        goOffline();
        // Offline, the saved copy is posted before fetchKeyboardData returns, since the check
        // follows with no wait.
        new KeyboardHelper(app).fetchKeyboardData(app, null, null);
        assertEquals(1, receiver.received.size());
        // The nested order index survives the save and reload, down to its first entry.
        assertEquals("emoji-heart", receiver.received.get(0).getApp().getCategories().getData().get(2)
                .getEdges().getAssets().getIndexes().getOrderIndex().get(0));
    }

    @Test
    public void offlineWithNothingSavedPostsNothing() {
        goOffline();
        new KeyboardHelper(app).fetchKeyboardData(app, null, null);
        // With no saved file, the offline path has nothing to post.
        assertTrue(receiver.received.isEmpty());
    }

    @Test
    public void errorAnswerIsNeitherSavedNorPosted() throws Exception {
        // An unknown package name brings an error answer. The custom file name lets the test check
        // that nothing was written under it.
        new KeyboardHelper(app).fetchKeyboardData(app, "unknown.app", "unknown_app_data");
        Await.requestsDone();
        assertTrue(receiver.received.isEmpty());
        assertNull(AssetCache.readInternalFile(app, "unknown_app_data"));
    }

    @Test
    public void refusedRegistrationSavesNothingAndCallsNoListener() throws Exception {
        final List<Object> answers = new ArrayList<>();
        // With no platform id the server answers 400.
        new KeyboardHelper(app).doAppUserRegistration(answers::add, new AppUserRegisterRequest());
        Await.requestsDone();
        assertTrue(answers.isEmpty());
        // "no value found" is what KeyboardPreferences returns for a key that was never set.
        assertEquals("no value found", KeyboardPreferences.getInstance(app).getValue(app, "appUserId"));
        // A refused registration writes no registration.txt.
        assertNull(AssetCache.readInternalFile(app, "registration.txt"));
    }

    @Test
    public void noConnectionEndsInOnFailure() throws Exception {
        // With the server stopped, every call fails to connect.
        ContentServer.stop();
        final List<Throwable> failures = new ArrayList<>();
        // This direct call's own callback shows that a connection error reaches onFailure. The
        // helper's call beside it must add no failure, post or file.
        NetworkManager.getInstance().getContextAppDataContentAPI(
                new BaseCallback<AppDataResponse>(app) {
                    @Override
                    public void onFailure(Throwable t) {
                        failures.add(t);
                    }
                }, app.getPackageName(), -1);
        new KeyboardHelper(app).fetchKeyboardData(app, null, null);
        Await.requestsDone();
        assertEquals(1, failures.size());
        assertTrue(receiver.received.isEmpty());
        // The failed fetch must not create the offline file.
        assertFalse(app.getFileStreamPath("file_name_for_offline_data").exists());
    }

    /**
     * The connectivity shadow reports no active network, which the helpers read as offline.
     */
    private void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }
}
