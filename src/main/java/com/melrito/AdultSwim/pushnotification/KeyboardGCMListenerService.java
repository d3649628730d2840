package com.melrito.AdultSwim.pushnotification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.gcm.GcmListenerService;
import com.melrito.AdultSwim.NotificationTestActivity;
import com.melrito.AdultSwim.R;
import com.melrito.log.Logger;

/**
 * Receives GCM downstream and topic messages and turns each one into a system notification.
 */
public class KeyboardGCMListenerService extends GcmListenerService {


    String sampleBundle = "Bundle[{google.sent_time=1472564919113, google.message_id=0:1472564919128352%fd2619d3fd2619d3, notification=Bundle[{body=Hello Dev, this is the first notification!, title=Hello!}], collapse_key=com.melrito.keyboardtemplate}]";

    @Override
    public void onMessageReceived(String from, Bundle data) {
        String message = data.getString("message");
        Logger.logInfo("MyGcmListenerService", "From: " + from);
        Logger.logInfo("MyGcmListenerService", "Message: " + message);


        // A non-null "body" value replaces "message". If neither key is present, the body of the
        // nested "notification" bundle is used, as in sampleBundle.
        if(data != null && data.getString("body") != null){
            message = data.getString("body");
        }
        if(message == null && data.getBundle("notification") != null){
            message = data.getBundle("notification").getString("body");
        }

        // Topic and direct messages end up in the same notification path below.
        if (from.startsWith("/topics/")) {
            // message received from some topic.
        } else {
            // normal downstream message.
        }

        showNotification(message);
    }

    /**
     * Create and show a simple notification containing the received GCM message.
     */
    private void showNotification(String message) {
        Intent intent = new Intent(this, NotificationTestActivity.class);
        // CLEAR_TOP closes any activities above a running NotificationTestActivity instead of
        // stacking a new copy on top of them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Every notification gets this same pending intent, so it is not one-shot: each one opens
        // the activity, also after another was tapped.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                0);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        String gcmTitle = getResources().getString(R.string.app_name);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(getNotificationIcon())
                .setContentTitle(gcmTitle)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            notificationBuilder.setColor(ContextCompat.getColor(this, R.color.primarkWhiteColor));

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The cast keeps only the low 32 bits of the millisecond clock. This gives each
        // notification its own ID, so it does not replace earlier ones. Two notifications in the
        // same millisecond share an ID, and the later one replaces the first.
        notificationManager.notify((int)System.currentTimeMillis() /* ID of notification */, notificationBuilder.build());
    }

    /**
     * Returns the launcher icon on every API level.
     */
    private int getNotificationIcon(){
        boolean useWhiteIcon = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        return useWhiteIcon ? R.mipmap.ic_launcher : R.mipmap.ic_launcher;
    }
}
