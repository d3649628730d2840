/*
 * Sends one analytics event through AnalyticsTracker and reads what ContentServer received. The
 * user id stored in KeyboardPreferences and the event's fields must arrive in the JSON body. The
 * count is taken before sending, because received events pile up across tests in the same process.
 */
package com.melrito.keyboardmodule.analytics;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrito.keyboardmodel.request.EventProperties;
import com.melrito.keyboardmodule.helper.Await;
import com.melrito.keyboardmodule.preferences.KeyboardPreferences;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest {

    @Test
    public void eventReachesTheServerWithTheRegisteredUser() throws Exception {
        ContentServer.ensureRunning();
        Application app = RuntimeEnvironment.getApplication();
        // The tracker takes appUserId from preferences, so it is set before the event is sent.
        KeyboardPreferences.getInstance(app).setValue(app, "appUserId", "user-7");
        // Counting first lets the wait below notice this event rather than one left by another
        // test.
        int before = ContentServer.receivedEvents().size();
        EventProperties properties = new EventProperties();
        properties.setFrameNumber(2);

        AnalyticsTracker.getInstance().trackEvent(app, "gb_tap_frame", "emoji-star", properties);
        // The request runs off the main thread; the looper is pumped until the server's list
        // grows.
        Await.until(() -> ContentServer.receivedEvents().size() > before);

        List<String> events = ContentServer.receivedEvents();
        // Each entry is one raw JSON body, and the newest one is this test's event.
        JsonObject event = JsonParser.parseString(events.get(events.size() - 1)).getAsJsonObject();
        assertEquals("user-7", event.get("appUserId").getAsString());
        assertEquals("gb_tap_frame", event.get("eventName").getAsString());
        assertEquals("emoji-star", event.get("assetId").getAsString());
        // platform is not passed in; the tracker adds it.
        assertEquals("android", event.get("platform").getAsString());
        assertEquals(2, event.getAsJsonObject("eventProperties").get("frameNumber").getAsInt());
    }
}
