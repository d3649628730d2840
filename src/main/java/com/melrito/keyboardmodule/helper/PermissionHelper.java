/*
 * Wraps the runtime permission calls for writing to external storage and for account access. Two
 * checks ask ContextCompat whether a permission is granted. Two requests show the system prompt
 * with a fixed request code. A fifth method opens the app's settings page.
 */
package com.melrito.keyboardmodule.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

/**
 * Checks and requests the runtime permissions the app uses. The request codes are the ones
 * onRequestPermissionsResult reads: 23 for write storage, 24 for accounts.
 */
public class PermissionHelper {

    public static final int WRITE_STORAGE_REQUEST_CODE = 23;
    public static final int GET_ACCOUNTS_REQUEST_CODE = 24;

    public static boolean isWriteStorageAllowed(Context context) {
        // On releases before API 23, permissions are granted at install, so this answers granted
        // there too.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isGetAccountsPermissionAllowed(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.GET_ACCOUNTS)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Runtime prompts exist from API 23 on; the callers ask only there.
     */
    public static void requestWriteStoragePermission(Activity activity) {
        activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                WRITE_STORAGE_REQUEST_CODE);
    }

    public static void requestGetAccountsPermission(Activity activity) {
        activity.requestPermissions(new String[]{Manifest.permission.GET_ACCOUNTS},
                GET_ACCOUNTS_REQUEST_CODE);
    }

    /**
     * Opens this app's details page in the system settings, where a permission denied with never
     * ask again can still be granted.
     */
    public static void sendUserToAppSettingScreen(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        // NEW_TASK opens the settings page in its own task instead of on this activity's back
        // stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
