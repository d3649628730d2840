/*
 * Runs push-message registration on the IntentService worker thread: it fetches the GCM token for
 * the configured sender, puts it into an optional AppUserRegisterRequest taken from the "register"
 * extra and hands that to KeyboardHelper, then subscribes the token to each topic. The
 * registerRequest field carries the request from onHandleIntent to sendRegistrationToServer. The
 * outcome is kept as the "sentTokenToServer" flag in default shared preferences. A local
 * "registrationComplete" broadcast follows whether the steps succeeded or failed.
 */
package com.melrito.AdultSwim.pushnotification;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.iid.InstanceID;
import com.melrito.AdultSwim.R;
import com.melrito.keyboardmodel.request.AppUserRegisterRequest;
import com.melrito.keyboardmodel.response.AppUserRegisteredResponse;
import com.melrito.keyboardmodule.helper.AppUserRegistrationHelper;
import com.melrito.keyboardmodule.helper.KeyboardHelper;
import com.melrito.log.Logger;

import java.io.IOException;
import java.util.List;

public class RegistrationIntentService extends IntentService implements AppUserRegistrationHelper.AppUserRegistrationListener {

    /**
     * Each name is subscribed as "/topics/<name>", so the single entry gives one "/topics/global"
     * subscription.
     */
    private static final String[] topics = {"global"};
    AppUserRegisterRequest registerRequest = null;
    AppUserRegistrationHelper.AppUserRegistrationListener registrationListener = RegistrationIntentService.this;

    public RegistrationIntentService() {
        super("RegIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The "register" extra must hold an AppUserRegisterRequest; any other type throws
        // ClassCastException here, before the try, so neither the flag nor the broadcast happens.
        if(intent.getExtras() != null)
            registerRequest = (AppUserRegisterRequest)intent.getExtras().get("register");
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            // getToken is a blocking network call, which is why it runs in onHandleIntent; a
            // failure throws into the catch below.
            String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId),
                    "GCM", null);
            Logger.logInfo("RegIntentService", "GCM Registration Token: " + token);
            // The request is handed off before the topic subscription, so a later subscription
            // failure records false even though the request was already passed to KeyboardHelper.
            sendRegistrationToServer(token);

            // Subscribe to topic channels
            subscribeTopics(token);

            // Record that registration finished without an error; without a register request
            // nothing was sent, so the token is recorded as not sent.
            sharedPreferences.edit().putBoolean("sentTokenToServer", registerRequest != null).apply();
        } catch (Exception e) {
            Logger.logInfo("RegIntentService", "Failed to complete token refresh" + e);
            sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
        }
        // Notify listeners that registration has completed.
        Intent registrationComplete = new Intent("registrationComplete");
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    private void sendRegistrationToServer(String token) {
        if(registerRequest != null) {
            Logger.logInfo("RegIntentService", " Token is: " + token);
            // The same token fills both platform_id and notification_id.
            registerRequest.setPlatformId(token);
            registerRequest.setAppId("YOUR_APP_ID");
            registerRequest.setNotificationId(token);
            KeyboardHelper helper = new KeyboardHelper(this);
            helper.doAppUserRegistration(this, registerRequest);
        }
    }

    private void subscribeTopics(String token) throws IOException {
        GcmPubSub pubSub = GcmPubSub.getInstance(this);
        for (String topic : topics) {
            pubSub.subscribe(token, "/topics/" + topic, null);
        }
    }

    @Override
    public void onAppUserRegistrationResponseReceived(List<AppUserRegisteredResponse> responseBody) {
        Logger.logInfo("RegIntentService", "Registered Successfully...");
    }
}
