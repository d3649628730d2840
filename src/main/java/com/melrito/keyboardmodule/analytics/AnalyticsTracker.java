/*
 * Builds one analytics event per call and hands it to AnalyticsHelper to send. The event holds the
 * caller's name, asset id and properties, the saved user id and the fixed platform "android". A
 * single eagerly created instance is shared, and it keeps no state, so every call reads the
 * preference afresh.
 */
package com.melrito.keyboardmodule.analytics;

import android.content.Context;

import com.melrito.keyboardmodel.request.EventProperties;
import com.melrito.keyboardmodel.request.KeyboardEventsRequestModel;
import com.melrito.keyboardmodule.helper.AnalyticsHelper;
import com.melrito.keyboardmodule.preferences.KeyboardPreferences;

/**
 * Sends the keyboard's analytics events to the content server, tagged with the app user id saved
 * at registration.
 */
public class AnalyticsTracker {
    private static AnalyticsTracker instance = new AnalyticsTracker();

    private AnalyticsTracker() {
    }

    public static AnalyticsTracker getInstance() {
        return instance;
    }

    /**
     * assetId and properties may be null. Before registration no app user id is sent.
     */
    public void trackEvent(Context context, String eventName, String assetId, EventProperties properties) {
        String appUserId = KeyboardPreferences.getInstance(context).getValue(context, "appUserId");
        KeyboardEventsRequestModel event = new KeyboardEventsRequestModel();
        // getValue answers with the text "no value found" when the key is missing, and that marker
        // is mapped to null here.
        event.setAppUserId(appUserId.equals("no value found") ? null : appUserId);
        event.setAssetId(assetId);
        event.setEventName(eventName);
        event.setEventProperties(properties);
        event.setPlatform("android");
        // A fresh AnalyticsHelper is made for every event from the caller's Context.
        new AnalyticsHelper(context).sendKeyboardEventsAPI(null, event);
    }
}
