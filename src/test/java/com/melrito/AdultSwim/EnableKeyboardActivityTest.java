/*
 * Launches EnableKeyboardActivity under Robolectric and checks its start-up. It should start
 * RegistrationIntentService with a register request, start the pager activity, finish itself and
 * ask for a permission. It should also schedule a daily alarm whose manifest receiver flags the
 * asset cache as expired. A second test makes this app's keyboard installed, enabled and default,
 * and checks that only onCreate runs, starting the pager once and leaving
 * EnableKeyboardFragment.step at 2. Keyboard state is staged through the shadow InputMethodManager
 * and the secure DEFAULT_INPUT_METHOD setting.
 */
package com.melrito.AdultSwim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.melrito.AdultSwim.pushnotification.RegistrationIntentService;
import com.melrito.AdultSwim.setup.EnableKeyboardFragment;
import com.melrito.keyboardmodel.request.AppUserRegisterRequest;
import com.melrito.keyboardmodule.keyboard.ServiceEmojiKeyboard;
import com.melrito.keyboardmodule.preferences.KeyboardPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowInputMethodManager;

@RunWith(RobolectricTestRunner.class)
public class EnableKeyboardActivityTest {

    @Test
    public void launchRegistersOpensThePagerAndSchedulesTheCacheExpiry() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setup() drives create, start and resume, so every start and request the launch makes is
        // recorded by the shadows before the checks below read them.
        EnableKeyboardActivity activity = Robolectric.buildActivity(EnableKeyboardActivity.class).setup().get();

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), service.getComponent().getClassName());
        // The request travels as a Parcelable extra under "register"; only its device OS is
        // checked here.
        AppUserRegisterRequest request = service.getParcelableExtra("register");
        assertEquals("android", request.getDeviceOS());
        List<String> started = new ArrayList<>();
        // Drains every recorded activity start. Implicit intents, such as a permission prompt,
        // have no component, so their action is recorded instead; this keeps the loop from failing
        // on a null component and lets the assertion message show the full list.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(next.getComponent() != null ? next.getComponent().getClassName() : next.getAction());
        }
        assertTrue(started.toString(), started.contains(ViewPagerContainerActivity.class.getName()));
        assertTrue(activity.isFinishing());
        // 23 is the request code that ViewPagerContainerActivityTest ties to the storage
        // permission, so the launch asks for storage first.
        assertEquals(23, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Accounts denied with never ask again after "2" was stored keeps "2": no endless asking.
        KeyboardPreferences.getInstance(app).setValue(app, "get_account_permission_key", "2");
        // Called directly with 24, the accounts request code; no rationale flag is set, so the
        // handler sees this denial as never ask again.
        activity.onRequestPermissionsResult(24, new String[]{Manifest.permission.GET_ACCOUNTS},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("2", KeyboardPreferences.getInstance(app).getValue(app, "get_account_permission_key"));

        // The daily alarm's receiver, declared in the manifest, marks the asset cache as expired.
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The launch must have scheduled an alarm; its interval and PendingIntent are read from
        // the shadow.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        // Robolectric does not fire the alarm, so the saved intent is resolved against the
        // manifest to find its single receiver.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(fired, 0);
        assertEquals(1, receivers.size());
        // The receiver is built through its no-argument constructor, as the system would build it,
        // and is then called with the alarm's intent.
        BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name)
                .getDeclaredConstructor().newInstance();
        receiver.onReceive(app, fired);
        assertEquals("true", KeyboardPreferences.getInstance(app).getValue(app, "cashe_expired"));
    }

    @Test
    public void launchWithTheDefaultKeyboardOpensThePagerOnce() {
        Application app = RuntimeEnvironment.getApplication();
        InputMethodInfo ime = new InputMethodInfo(app.getPackageName(),
                ServiceEmojiKeyboard.class.getName(), "Keyboard", null);
        // Lists the keyboard as both installed and enabled, and the secure setting below makes it
        // the default: the state in which launch skips setup.
        ShadowInputMethodManager imm = shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE));
        imm.setInputMethodInfoList(Collections.singletonList(ime));
        imm.setEnabledInputMethodInfoList(Collections.singletonList(ime));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, ime.getId());
        // An activity finished in onCreate is neither started nor resumed.
        Robolectric.buildActivity(EnableKeyboardActivity.class).create();
        // Exactly one start is recorded, the pager, and nothing follows it; step 2 comes after the
        // 0 and 1 that the pager tests expect for disabled and not-default keyboards.
        assertEquals(ViewPagerContainerActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(2, EnableKeyboardFragment.step);
    }
}
