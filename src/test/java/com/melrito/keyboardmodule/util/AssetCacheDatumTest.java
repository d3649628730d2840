package com.melrito.keyboardmodule.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.Gson;
import com.melrito.keyboardmodel.response.contextassetapiresponse.Datum___;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AssetCacheDatumTest {

    @Test
    public void categoryIsStoredAppendedOrReplaced() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Gson gson = new Gson();
        Datum___ emoji = gson.fromJson("{\"id\":\"cat-emoji\",\"orderIndex\":2}", Datum___.class);
        Datum___ packs = gson.fromJson("{\"id\":\"cat-packs\",\"orderIndex\":3}", Datum___.class);
        AssetCache.saveDatum(app, emoji, "categories", false);
        AssetCache.saveDatum(app, packs, "categories", true);
        String[] lines = new String(java.nio.file.Files.readAllBytes(app.getFileStreamPath("categories").toPath()), "UTF-8").split("\n");
        assertEquals(2, lines.length);
        assertEquals("cat-emoji", gson.fromJson(lines[0], Datum___.class).getId());
        assertEquals(3, (int) gson.fromJson(lines[1], Datum___.class).getOrderIndex());
        AssetCache.saveDatum(app, packs, "categories", false);
        assertEquals("cat-packs", gson.fromJson(AssetCache.readInternalFile(app, "categories"), Datum___.class).getId());
    }
}
