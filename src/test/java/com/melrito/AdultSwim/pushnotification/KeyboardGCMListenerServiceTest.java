/*
 * Feeds push messages into KeyboardGCMListenerService and checks the notification it posts. The
 * text comes from "body", falling back to "message"; the title is the app name; the content intent
 * opens NotificationTestActivity and can be sent more than once. A third test checks that
 * KeyboardInstanceIDListenerService, when started, starts RegistrationIntentService to register
 * again.
 */
package com.melrito.AdultSwim.pushnotification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.melrito.AdultSwim.NotificationTestActivity;
import com.melrito.AdultSwim.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyboardGCMListenerServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a message from "/topics/global" with one text extra, then runs the service's start
     * command with flags 0 and start id 1. It idles the main looper so posted work finishes, and
     * returns the single notification; zero or more than one fails the test.
     */
    private Notification deliver(String key, String text) {
        Intent message = new Intent(app, KeyboardGCMListenerService.class)
                .putExtra("from", "/topics/global").putExtra(key, text);
        Robolectric.buildService(KeyboardGCMListenerService.class, message).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    @Test
    public void messagePostsANotificationOpeningTheTestScreen() throws Exception {
        Notification notification = deliver("body", "Hello from the topic");
        assertEquals("Hello from the topic", shadowOf(notification).getContentText().toString());
        assertEquals(app.getString(R.string.app_name), shadowOf(notification).getContentTitle().toString());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationTestActivity.class.getName(), opens.getComponent().getClassName());
        // Every notification carries this pending intent: after one is tapped, the others still open.
        notification.contentIntent.send();
        notification.contentIntent.send();
    }

    @Test
    public void messageWithoutBodyShowsItsMessageText() {
        // No "body" extra is sent, so the text has to come from "message".
        Notification notification = deliver("message", "Plain message");
        assertEquals("Plain message", shadowOf(notification).getContentText().toString());
    }

    @Test
    public void tokenRefreshStartsRegistration() {
        // Only the start command is needed; the listener must turn it into a
        // RegistrationIntentService start, which the shadow application records.
        Robolectric.buildService(KeyboardInstanceIDListenerService.class,
                new Intent(app, KeyboardInstanceIDListenerService.class)).create().startCommand(0, 1);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), started.getComponent().getClassName());
    }
}
