/*
 * Serializes a Datum___ category with Gson, adds a newline and writes it in UTF-8 to a file in the
 * app's private files directory, either appending or overwriting. A reader can split the file by
 * lines to get one category per line.
 */
package com.melrito.keyboardmodule.data;

import android.content.Context;

import com.google.gson.Gson;
import com.melrito.keyboardmodel.response.contextassetapiresponse.Datum___;
import com.melrito.log.Logger;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stores a category as JSON in an app-private file, one category a line.
 */
public class DatumStorage {

    private static final String TAG = DatumStorage.class.getCanonicalName();

    /**
     * With isAppend the category is added after the file's earlier lines; otherwise it replaces
     * the file's content.
     */
    public static void saveDatum(Context context, Datum___ model, String fileName, boolean isAppend) {
        String json = new Gson().toJson(model) + "\n";
        try {
            // MODE_PRIVATE truncates an existing file, so a false isAppend leaves only this one
            // category in it.
            FileOutputStream out = context.openFileOutput(fileName, isAppend ? Context.MODE_APPEND : Context.MODE_PRIVATE);
            out.write(json.getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            // Write errors are only logged, so the caller gets no signal that the category was not
            // stored.
            Logger.logInfo(TAG, e.toString());
        }
    }
}
