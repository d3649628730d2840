package com.melrito.keyboardmodule.helper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * Test helper: the HTTP stand-in sends each request on a thread named "http ..." and posts the
 * answer to the main looper, which Robolectric runs only when told.
 */
public class Await {

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("condition not met within 10 s", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until every request sent so far has been answered and handled. */
    public static void requestsDone() throws Exception {
        until(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> thread.isAlive() && thread.getName().startsWith("http ")));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
