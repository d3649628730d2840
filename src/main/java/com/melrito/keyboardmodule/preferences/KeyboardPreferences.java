/*
 * Reads and writes string values in a private shared preferences file named keyboard_preference
 * through a lazily created singleton, and compares a stored ETag with a given value. Each call
 * opens the file again from the Context passed in, so the singleton itself holds no state besides
 * its own instance.
 */
package com.melrito.keyboardmodule.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class KeyboardPreferences {
    private static KeyboardPreferences instance = null;

    private KeyboardPreferences() {
        // Exist to defeat instantiation.
    }

    public static KeyboardPreferences getInstance(Context context) {
        if (instance == null)
            instance = new KeyboardPreferences();

        return instance;
    }

    /**
     * commit writes to disk synchronously and blocks until the write ends.
     */
    public void setValue(Context context, String key, String value) {
        SharedPreferences settings = getPreferences(context);
        SharedPreferences.Editor editor = settings.edit();


        editor.putString(key, value);
        editor.commit();

    }

    /**
     * Returns null for a null context, and both setValue and getValue then call a method on that
     * null.
     */
    private SharedPreferences getPreferences(Context context) {
        SharedPreferences preferences = null;
        if (null != context) {
            preferences = context.getSharedPreferences("keyboard_preference", Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public String getValue(Context context, String key) {
        SharedPreferences settings = getPreferences(context);
        // A key that was never set yields the literal text "no value found" rather than null.
        return settings.getString(key, "no value found");
    }


    public boolean isETagEqual(Context context, String value) {
        // The comparison ignores case. A missing ETag compares the placeholder text, and a null
        // value gives false.
        return getValue(context, "ETag").equalsIgnoreCase(value);
    }
}
