/*
 * Keeps at most one daily alarm alive. schedule looks for an existing PendingIntent with the same
 * receiver and request code 0, and arms the alarm only when none is found. CacheExpiryReceiver
 * then runs about once a day to set the expiry flag, and calling schedule again never resets the
 * timer.
 */
package alarmservice;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melrito.keyboardmodule.preferences.KeyboardPreferences;

/**
 * Expires the asset cache once a day: a repeating alarm whose receiver stores "true" under
 * "cashe_expired", so ContentHelper hands on the next asset answer even when its ETag matches.
 */
public class SheduleTask {

    /**
     * Sets the daily alarm, unless it is already set, so that each launch does not push it back.
     */
    public static void schedule(Context context) {
        Intent intent = new Intent(context, CacheExpiryReceiver.class);
        // FLAG_NO_CREATE returns null instead of creating a PendingIntent, so a non-null result
        // means the alarm was already set; after a reboot both are gone and the next call sets it
        // again.
        if (PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE) != null) {
            return;
        }
        PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC does not wake the device, and the first run comes a full day after scheduling, not
        // at once.
        alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                AlarmManager.INTERVAL_DAY, operation);
    }

    /**
     * Declared in the manifest; marks the cache as expired.
     */
    public static class CacheExpiryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The flag is stored as the string "true", not as a boolean.
            KeyboardPreferences.getInstance(context).setValue(context, "cashe_expired", "true");
        }
    }
}
