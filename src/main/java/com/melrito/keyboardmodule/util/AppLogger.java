/*
 * Sends one named analytics event through AnalyticsTracker, with no asset id and no properties.
 */
package com.melrito.keyboardmodule.util;

import android.content.Context;

import com.melrito.keyboardmodule.analytics.AnalyticsTracker;

/**
 * Sends app state events to analytics.
 */
public class AppLogger {

    /**
     * Counts a user who denied the write storage permission with never ask again.
     */
    public static void logPermissionState(Context context) {
        // Every call sends another event; nothing here stops a repeat.
        AnalyticsTracker.getInstance().trackEvent(context,
                "write_storage_permission_never_ask_again", null, null);
    }
}
