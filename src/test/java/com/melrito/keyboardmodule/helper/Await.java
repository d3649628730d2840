package com.melrito.keyboardmodule.helper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * Test helper: OkHttp runs each request on a thread of its "OkHttp Dispatcher" pool, named
 * "OkHttp <url>" while the request runs, and Retrofit posts the answer to the main looper, which
 * Robolectric runs only when told.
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
        until(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(Await::sending));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A pool thread that runs a request, or has just been handed one and not yet named. */
    private static boolean sending(Thread thread) {
        return thread.isAlive() && (thread.getName().startsWith("OkHttp http")
                || thread.getName().equals("OkHttp Dispatcher") && thread.getState() == Thread.State.RUNNABLE);
    }
}
