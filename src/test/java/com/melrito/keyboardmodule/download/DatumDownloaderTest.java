package com.melrito.keyboardmodule.download;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.melrito.keyboardmodel.response.contextassetapiresponse.Datum___;
import com.melrito.keyboardmodule.helper.Await;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatumDownloaderTest {

    @Test
    public void offImageIsDownloadedAndItsPathRecorded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String server = ContentServer.ensureRunning();
        Datum___ datum = new Gson().fromJson("{\"id\":\"cat-emoji\",\"options\":{\"categoryOnImage\":\"" + server
                + "production/tab_emoji_on.png?w=96\",\"categoryOffImage\":\"" + server + "production/tab_emoji_off.png?w=96\"}}",
                Datum___.class);
        DatumDownloader.saveDatum(app, datum, "categories", false);
        Await.until(() -> new Gson().toJson(datum.getOptions()).contains("\"categoryOffImageLocalPath\":\"tab_emoji_off.png\""));
        assertTrue(app.getFileStreamPath("tab_emoji_off.png").length() > 0);
    }
}
