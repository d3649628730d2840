/*
 * Runs the whole registration path. The launch of EnableKeyboardActivity yields the service
 * intent, and the service is run by hand against the local content server. The test waits for both
 * the "registrationComplete" local broadcast and a stored appUserId. It then checks that
 * KeyboardPreferences holds the push token as platformId and the app id, and that registration.txt
 * holds a JSON array with one registered user matching that id, token and OS.
 */
package com.melrito.AdultSwim.pushnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.iid.InstanceID;
import com.google.gson.Gson;
import com.melrito.AdultSwim.EnableKeyboardActivity;
import com.melrito.AdultSwim.R;
import com.melrito.keyboardmodel.response.AppUserRegisteredResponse;
import com.melrito.keyboardmodule.helper.Await;
import com.melrito.keyboardmodule.preferences.KeyboardPreferences;
import com.melrito.keyboardmodule.util.AssetCache;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RegistrationIntentServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads one KeyboardPreferences value by key through the application context.
     */
    private String pref(String key) {
        return KeyboardPreferences.getInstance(app).getValue(app, key);
    }

    @Test
    public void launchRegistersTheUserWithThePushToken() throws Exception {
        ContentServer.ensureRunning();
        final List<Intent> broadcasts = new ArrayList<>();
        // The receiver is registered before the service runs, so the completion broadcast cannot
        // be missed.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter("registrationComplete"));

        // The launch screen starts the service with the device's request.
        Robolectric.buildActivity(EnableKeyboardActivity.class).setup();
        // Robolectric only records startService, so the recorded intent, with its register
        // request, is handed to a service built here and started with start id 1.
        Intent start = shadowOf(app).getNextStartedService();
        Robolectric.buildService(RegistrationIntentService.class, start).create().startCommand(0, 1);
        // Waits for both conditions: the broadcast alone does not prove the id was saved, and a
        // saved id alone does not prove the broadcast was sent.
        Await.until(() -> !broadcasts.isEmpty() && !pref("appUserId").equals("no value found"));

        // Asks InstanceID for a token with the same sender id and "GCM" scope; it must equal the
        // platformId the service stored.
        String token = InstanceID.getInstance(app).getToken(app.getString(R.string.gcm_defaultSenderId), "GCM", null);
        assertEquals(token, pref("platformId"));
        assertEquals("YOUR_APP_ID", pref("appId"));
        // Gson parses the file as an array, so the length check of 1 also rules out duplicate
        // entries.
        AppUserRegisteredResponse[] saved = new Gson().fromJson(
                AssetCache.readInternalFile(app, "registration.txt"), AppUserRegisteredResponse[].class);
        assertEquals(1, saved.length);
        assertEquals(pref("appUserId"), saved[0].getId());
        assertEquals(token, saved[0].getPlatformId());
        assertEquals("android", saved[0].getDeviceOS());
        // The createdAt value is not known to the test, so only its presence is checked.
        assertNotNull(saved[0].getCreatedAt());
    }
}
