/*
 * Checks that ServiceEmojiKeyboardHelper's type-specific adapters fill a RecyclerView from the app
 * data. The test fetches the content once, waits for the offline file and hands that saved
 * AppDataResponse to the helper singleton after initializeKeyboardSetup. It then binds the emoji,
 * video and audio adapters in turn to one horizontal RecyclerView and counts the rows laid out.
 * getContentResponseList follows whichever adapter was set up last.
 */
package com.melrito.keyboardmodule.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.melrito.keyboardmodel.response.ContentResponseModel;
import com.melrito.keyboardmodel.response.assetapiresponse.AppDataResponse;
import com.melrito.keyboardmodule.KeyboardResources;
import com.melrito.keyboardmodule.util.AssetCache;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServiceEmojiKeyboardHelperTest {

    @Test
    public void typeAdaptersFillARecyclerView() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContentServer.ensureRunning();
        new KeyboardHelper(app).fetchKeyboardData(app, null, null);
        // Once the saved file exists, the fetch's answer has been handled.
        Await.until(() -> AssetCache.readAppData(app, "file_name_for_offline_data") != null);
        AppDataResponse data = AssetCache.readAppData(app, "file_name_for_offline_data");
        // The helper is a singleton, so its state carries from one adapter setup to the next.
        ServiceEmojiKeyboardHelper helper = ServiceEmojiKeyboardHelper.getInstance();
        // Runs before getAppConfigData is read for the emoji adapter.
        helper.initializeKeyboardSetup(app);
        RecyclerView view = new RecyclerView(app);
        // A layout manager is needed for the RecyclerView to lay out rows, so getChildCount counts
        // bound items.
        view.setLayoutManager(new LinearLayoutManager(app, LinearLayoutManager.HORIZONTAL, false));

        // The emoji tab (position 2) lists its five emoji in its edges' order.
        helper.initializeTypeSpecificAdapter(app, null, data.getApp().getCategories().getAssets().getData(), "emoji",
                helper.getAppConfigData().getKeyboardExtension(), data, 2, 320, 200);
        // An image address outside the "production/" folder is bound as well.
        helper.getContentResponseList().get(1).setImage(helper.getContentResponseList().get(1).getImage().replace("production/", ""));
        // The address is changed on the helper's list before the adapter is set, so the row binds
        // the altered address.
        view.setAdapter(helper.getContentAdapterForEmojiGifSticker());
        // All five emoji are laid out, including the one with the changed address.
        assertEquals(5, view.getChildCount());
        assertNotNull(view.getChildAt(0).findViewById(KeyboardResources.Id.image_view_wrapper));
        assertEquals("emoji-heart", helper.getContentResponseList().get(0).getId());

        // Video and audio show the passed list's items of their type.
        List<ContentResponseModel> assets = new ArrayList<>(data.getApp().getCategories().getSubCategories().getAssets().getData());
        assets.add(new Gson().fromJson("{\"id\":\"clip\",\"type\":\"video\"}", ContentResponseModel.class));
        helper.initializeTypeVideoAdapter(app, null, assets, "video", "sub");
        view.setAdapter(helper.getContentAdapterForVideo());
        // One row, because the video adapter keeps only the items of type video.
        assertEquals(1, view.getChildCount());
        helper.initializeTypeAudioAdapter(app, null, assets, "audio", "sub", null, data);
        view.setAdapter(helper.getContentAdapterForAudio());
        assertEquals(1, view.getChildCount());
        // After the audio adapter is built, the helper's list holds its single item, audio-beep.
        assertEquals("audio-beep", helper.getContentResponseList().get(0).getId());
    }
}
