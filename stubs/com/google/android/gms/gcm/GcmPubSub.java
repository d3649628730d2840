// Stand-in for the push service's topic subscriptions: remembers each subscription in preferences.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class GcmPubSub {
    private final SharedPreferences prefs;

    private GcmPubSub(Context context) {
        prefs = context.getSharedPreferences("gcm_pubsub", Context.MODE_PRIVATE);
    }

    public static GcmPubSub getInstance(Context context) {
        return new GcmPubSub(context.getApplicationContext());
    }

    public void subscribe(String token, String topic, Bundle extras) throws IOException {
        // Stored locally only; the real subscribe calls the server and checks the /topics/ name.
        Set<String> topics = new HashSet<>(prefs.getStringSet(token, new HashSet<String>()));
        topics.add(topic);
        prefs.edit().putStringSet(token, topics).apply();
    }
}
