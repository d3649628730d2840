// Stand-in for the attribution tracker: keeps its settings; nothing is sent.
package com.kochava.android.tracker;

import android.content.Context;

import java.util.HashMap;

public class Feature {
    private static boolean debug;
    private final HashMap<String, Object> settings;

    public Feature(Context context, HashMap<String, Object> settings) {
        this.settings = new HashMap<>(settings);
    }

    /** Turns debug logging on or off. */
    public static void setErrorDebug(boolean enabled) {
        // Only stored; the real call turns on the tracker's debug logging.
        debug = enabled;
    }

    /** Setting keys. */
    public static class INPUTITEMS {
        /** The app id. */
        public static final String KOCHAVA_APP_ID = "kochava_app_id";
    }
}
