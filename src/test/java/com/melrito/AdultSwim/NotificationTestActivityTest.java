/*
 * Exercises NotificationTestActivity. Its test button starts RegistrationIntentService, and a
 * local "registrationComplete" broadcast makes the running activity show a success toast, which
 * shows that it registers its local receiver while running.
 */
package com.melrito.AdultSwim;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.melrito.AdultSwim.pushnotification.RegistrationIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotificationTestActivityTest {

    @Test
    public void buttonStartsRegistrationAndTheBroadcastShowsTheToast() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationTestActivity activity = Robolectric.buildActivity(NotificationTestActivity.class).setup().get();
        // performClick calls the button's click listener directly; the service start is only
        // recorded by the shadow application, not run.
        activity.findViewById(R.id.button_test_notification).performClick();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), started.getComponent().getClassName());

        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("registrationComplete"));
        // Local broadcasts are delivered through a handler on the main looper, so the looper is
        // idled before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Registered successfully", ShadowToast.getTextOfLatestToast());
    }
}
