// Stand-in for the attribution tracker: keeps its settings; nothing is sent.
package com.kochava.android.tracker;

import android.content.Context;

import java.util.HashMap;

public class d_2 {
    private static boolean debug;
    private final HashMap<String, Object> settings;

    public d_2(Context context, HashMap<String, Object> settings) {
        this.settings = new HashMap<>(settings);
    }

    /** Turns debug logging on or off. */
    public static void a(boolean enabled) {
        debug = enabled;
    }

    /** Setting keys. */
    public static class a_2 {
        /** The app id. */
        public static final String a = "kochava_app_id";
    }
}
