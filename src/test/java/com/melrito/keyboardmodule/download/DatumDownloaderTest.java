/*
 * Tests DatumDownloader.saveDatum, which downloads a category's images and writes their local file
 * names back into the datum's options. The first test fetches from ContentServer and waits for
 * categoryOffImageLocalPath to appear. The second runs a local HttpServer whose first answer is
 * cut short and checks that the file on disk ends up whole. The options are inspected through
 * their Gson JSON form.
 */
package com.melrito.keyboardmodule.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.melrito.keyboardmodel.response.contextassetapiresponse.Datum___;
import com.melrito.keyboardmodule.helper.Await;

import com.sun.net.httpserver.HttpServer;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DatumDownloaderTest {

    @Test
    public void offImageIsDownloadedAndItsPathRecorded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String server = ContentServer.ensureRunning();
        // The expected local name below keeps no ?w=96, so the query is stripped from the saved
        // file name.
        Datum___ datum = new Gson().fromJson("{\"id\":\"cat-emoji\",\"options\":{\"categoryOnImage\":\"" + server
                + "production/tab_emoji_on.png?w=96\",\"categoryOffImage\":\"" + server + "production/tab_emoji_off.png?w=96\"}}",
                Datum___.class);
        // The download runs in the background and updates the datum in place, hence the polling
        // wait.
        DatumDownloader.saveDatum(app, datum, "categories", false);
        Await.until(() -> new Gson().toJson(datum.getOptions()).contains("\"categoryOffImageLocalPath\":\"tab_emoji_off.png\""));
        assertTrue(app.getFileStreamPath("tab_emoji_off.png").length() > 0);
    }

    @Test
    public void downloadCutOffIsFetchedAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AtomicInteger served = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back from getAddress below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The first answer declares 1000 bytes and ends after 10, as when the connection drops.
        server.createContext("/", ex -> {
            // Every answer declares 1000 bytes. The counter makes only the first body 10 bytes
            // long, so the second request gets the whole file.
            ex.sendResponseHeaders(200, 1000);
            ex.getResponseBody().write(new byte[served.getAndIncrement() == 0 ? 10 : 1000]);
            ex.close();
        });
        server.start();
        Datum___ datum = new Gson().fromJson("{\"id\":\"cat-gif\",\"options\":{\"categoryOffImage\":\"http://127.0.0.1:"
                + server.getAddress().getPort() + "/production/cut_off.png\"}}", Datum___.class);
        // Download tasks run one after another.
        DatumDownloader.saveDatum(app, datum, "categories", false);
        // The same datum is saved again, and this request gets the second, complete answer.
        DatumDownloader.saveDatum(app, datum, "categories", false);
        Await.until(() -> new Gson().toJson(datum.getOptions()).contains("categoryOffImageLocalPath"));
        server.stop(0);
        // 1000 bytes on disk means the complete answer's file is the one kept.
        assertEquals(1000, app.getFileStreamPath("cut_off.png").length());
    }
}
