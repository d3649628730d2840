/*
 * Covers AssetCache's file handling under Robolectric. saveDatum writes a category as one JSON
 * line, appending when its last argument is true and replacing the file when it is false.
 * downloadContent fetches an asset over HTTP into the files directory. The download test serves
 * from a local HttpServer, so a response that ends early can be produced on demand.
 */
package com.melrito.keyboardmodule.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Environment;

import com.google.gson.Gson;
import com.melrito.keyboardmodel.response.ContentResponseModel;
import com.melrito.keyboardmodel.response.contextassetapiresponse.Datum___;
import com.melrito.keyboardmodule.helper.Await;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AssetCacheDatumTest {

    @Test
    public void categoryIsStoredAppendedOrReplaced() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Gson gson = new Gson();
        Datum___ emoji = gson.fromJson("{\"id\":\"cat-emoji\",\"orderIndex\":2}", Datum___.class);
        Datum___ packs = gson.fromJson("{\"id\":\"cat-packs\",\"orderIndex\":3}", Datum___.class);
        AssetCache.saveDatum(app, emoji, "categories", false);
        // Appending adds a second line after emoji's, so the file then holds two JSON lines in the
        // order they were written.
        AssetCache.saveDatum(app, packs, "categories", true);
        String[] lines = new String(java.nio.file.Files.readAllBytes(app.getFileStreamPath("categories").toPath()), "UTF-8").split("\n");
        assertEquals(2, lines.length);
        assertEquals("cat-emoji", gson.fromJson(lines[0], Datum___.class).getId());
        assertEquals(3, (int) gson.fromJson(lines[1], Datum___.class).getOrderIndex());
        // Writing with append false replaces both lines, so reading the whole file gives a single
        // JSON object.
        AssetCache.saveDatum(app, packs, "categories", false);
        assertEquals("cat-packs", gson.fromJson(AssetCache.readInternalFile(app, "categories"), Datum___.class).getId());
    }

    @Test
    public void downloadCutOffIsFetchedAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AtomicInteger served = new AtomicInteger();
        // Port 0 lets the system choose a free port, which is read back below to build the image
        // URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The first answer declares 1000 bytes and ends after 10, as when the connection drops.
        server.createContext("/", ex -> {
            // Every response declares 1000 bytes. served counts requests, so only the first writes
            // 10 bytes and closes short, while later ones send all 1000.
            ex.sendResponseHeaders(200, 1000);
            ex.getResponseBody().write(new byte[served.getAndIncrement() == 0 ? 10 : 1000]);
            ex.close();
        });
        server.start();
        ContentResponseModel model = new Gson().fromJson("{\"id\":\"s1\",\"type\":\"sticker\",\"image\":\"http://127.0.0.1:"
                + server.getAddress().getPort() + "/production/cut.png\"}", ContentResponseModel.class);
        // Download tasks run one after another.
        AssetCache.downloadContent(app, model, null);
        AssetCache.downloadContent(app, model, null);
        // Waits until the model has a local path, then stops the server without delay. The file
        // must hold the full 1000 bytes, so the short first copy was not the one kept.
        Await.until(() -> model.getLocalPath() != null);
        server.stop(0);
        assertEquals(1000, app.getFileStreamPath("cut.png").length());
    }
}
