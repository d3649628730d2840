/*
 * Checks that building a KeyboardLoader leaves VerifyDBN.db in the app's database directory with
 * the Bundle and Unlocked tables. The file is reopened read-only through the platform API, so the
 * check rests on the file alone.
 */
package com.melrito.keyboardmodule.database;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyboardLoaderTest {

    @Test
    public void loaderOpensTheKeyboardDatabase() {
        Application app = RuntimeEnvironment.getApplication();
        // Only the constructor's effect on disk matters, so the instance is not kept.
        new KeyboardLoader(app);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("VerifyDBN.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        // Exactly 2 rows proves that both names exist; a missing table gives 1 or 0.
        Cursor tables = db.rawQuery("select name from sqlite_master where type = 'table' and name in (?, ?) order by name",
                new String[]{"Bundle", "Unlocked"});
        assertEquals(2, tables.getCount());
        tables.close();
        db.close();
    }
}
