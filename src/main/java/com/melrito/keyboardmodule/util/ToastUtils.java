/*
 * Shows toasts from any thread by posting them to the main looper, and scales pixel sizes by a
 * screen density.
 */
package com.melrito.keyboardmodule.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {

    private static ToastUtils instance = new ToastUtils();

    private ToastUtils() {
    }

    /**
     * Returns at once; the toast appears later, when the main looper runs the posted task.
     */
    public static void showToast(final Context mContext, final String text, final int duration) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
// Executes in Main Thread
                Toast.makeText(mContext, text, duration).show();
            }
        };
        mainHandler.post(myRunnable);
    }

    /**
     * Adding 0.5 before the int cast rounds to nearest for positive results: 3 px at density 1.5
     * gives 4.5 + 0.5 = 5.0, so the result is 5.
     */
    public static int scaleToDensity(int pixels, float density) {
        return (int) ((pixels * density) + 0.5f);
    }
}
