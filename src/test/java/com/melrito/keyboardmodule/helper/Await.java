/*
 * Waits on background network work in two ways: by polling a condition while pumping the main
 * looper, or by waiting until NetworkManager's HTTP client has no running calls. runningCalls
 * reaches that client by reflection, going from NetworkManager's apiUrls proxy to the Retrofit
 * instance held by the proxy's handler.
 */
package com.melrito.keyboardmodule.helper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melrito.networkmodule.NetworkManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;

import retrofit.Retrofit;

/**
 * Test helper: OkHttp runs each request on a thread of its own and Retrofit posts the answer to the
 * main looper, which Robolectric runs only when told.
 */
public class Await {

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling before each check runs answers already posted, so a condition that already
            // holds returns without sleeping.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The deadline is tested only after a failed check, so the condition gets one more try
            // after 10 s.
            assertTrue("condition not met within 10 s", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until every request sent so far has been answered and handled. */
    public static void requestsDone() throws Exception {
        until(() -> runningCalls() == 0);
        // A final idle handles answers posted by calls that finished after the last pump of the
        // looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The calls that NetworkManager's client has started and not finished. OkHttp counts a call
     * finished only once its callback has run, and that callback posts the answer.
     */
    private static int runningCalls() throws Exception {
        Field apiUrls = NetworkManager.class.getDeclaredField("apiUrls");
        apiUrls.setAccessible(true);
        Object service = apiUrls.get(NetworkManager.getInstance());
        // If NetworkManager has not built its service yet, no call can be running.
        if (service == null) {
            return 0;
        }
        // The service is a dynamic proxy. Its handler's Retrofit field is found by type, not by
        // name.
        InvocationHandler handler = Proxy.getInvocationHandler(service);
        for (Field field : handler.getClass().getDeclaredFields()) {
            if (field.getType() == Retrofit.class) {
                field.setAccessible(true);
                return ((Retrofit) field.get(handler)).client().getDispatcher().getRunningCallCount();
            }
        }
        // Reached only when the handler holds no Retrofit field, which leaves no way to count
        // calls.
        throw new AssertionError("no Retrofit behind " + handler);
    }
}
