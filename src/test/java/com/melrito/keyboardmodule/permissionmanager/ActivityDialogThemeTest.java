/*
 * Checks the permission dialog activity's button. One click must start the system app-details
 * settings screen for this package, finish the activity and kill the app's own process, as
 * ShadowProcess records it.
 */
package com.melrito.keyboardmodule.permissionmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;

import com.melrito.AdultSwim.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class ActivityDialogThemeTest {

    @Test
    public void buttonOpensTheAppSettingsPage() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityDialogTheme activity = Robolectric.buildActivity(ActivityDialogTheme.class).setup().get();
        activity.findViewById(R.id.alert_activity_dialog_button).performClick();

        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data Uri is package: followed by the app's own package name.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertTrue(activity.isFinishing());
        // Robolectric records the kill for the current pid instead of ending the test process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
