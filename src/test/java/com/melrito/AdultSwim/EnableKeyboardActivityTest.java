package com.melrito.AdultSwim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.melrito.AdultSwim.pushnotification.RegistrationIntentService;
import com.melrito.keyboardmodel.request.AppUserRegisterRequest;
import com.melrito.keyboardmodule.preferences.KeyboardPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class EnableKeyboardActivityTest {

    @Test
    public void launchRegistersOpensThePagerAndSchedulesTheCacheExpiry() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(EnableKeyboardActivity.class).setup();

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), service.getComponent().getClassName());
        AppUserRegisterRequest request = service.getParcelableExtra("register");
        assertEquals("android", request.getDeviceOS());
        assertEquals(ViewPagerContainerActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The daily alarm marks the asset cache as expired when it fires.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("true", KeyboardPreferences.getInstance(app).getValue(app, "cashe_expired"));
    }
}
