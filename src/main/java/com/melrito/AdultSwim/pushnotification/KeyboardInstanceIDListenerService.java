/*
 * Restarts the token registration flow whenever the instance ID token is refreshed, by starting
 * RegistrationIntentService with no extras.
 */
package com.melrito.AdultSwim.pushnotification;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class KeyboardInstanceIDListenerService extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }

}
