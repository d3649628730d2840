package com.melrito.AdultSwim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.melrito.AdultSwim.pushnotification.RegistrationIntentService;
import com.melrito.keyboardmodel.request.AppUserRegisterRequest;
import com.melrito.keyboardmodule.preferences.KeyboardPreferences;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class EnableKeyboardActivityTest {

    @Test
    public void launchRegistersOpensThePagerAndSchedulesTheCacheExpiry() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EnableKeyboardActivity activity = Robolectric.buildActivity(EnableKeyboardActivity.class).setup().get();

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), service.getComponent().getClassName());
        AppUserRegisterRequest request = service.getParcelableExtra("register");
        assertEquals("android", request.getDeviceOS());
        List<String> started = new ArrayList<>();
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(next.getComponent() != null ? next.getComponent().getClassName() : next.getAction());
        }
        assertTrue(started.toString(), started.contains(ViewPagerContainerActivity.class.getName()));
        assertTrue(activity.isFinishing());
        assertEquals(23, shadowOf(activity).getLastRequestedPermission().requestCode);

        // The daily alarm's receiver, declared in the manifest, marks the asset cache as expired.
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(fired, 0);
        assertEquals(1, receivers.size());
        BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name)
                .getDeclaredConstructor().newInstance();
        receiver.onReceive(app, fired);
        assertEquals("true", KeyboardPreferences.getInstance(app).getValue(app, "cashe_expired"));
    }
}
