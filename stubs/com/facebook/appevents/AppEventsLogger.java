// Stand-in for the tracking SDK's event logger: events go to the log only, nothing is sent.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        Log.d(TAG, "event " + eventName);
    }

    public static void activateApp(Context context) {
        // Unlike the real call, no app launch or session is recorded.
        Log.d(TAG, "activate " + context.getPackageName());
    }

    public static void deactivateApp(Context context) {
        Log.d(TAG, "deactivate " + context.getPackageName());
    }
}
