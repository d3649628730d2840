/*
 * Drives ViewPagerContainerActivity through the three keyboard states and its permission flow.
 * keyboard() stages whether this app's keyboard is enabled and default. focused() builds a fresh
 * activity, gives it window focus and runs pending main-looper work. Each test then checks the
 * chosen page, the static EnableKeyboardFragment.step, the started activities and the requested
 * permissions. Permission outcomes are kept in KeyboardPreferences under the two keys below as "0"
 * granted, "1" denied with rationale and "2" never ask again; request code 23 is storage and 24 is
 * accounts.
 */
package com.melrito.AdultSwim;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.melrito.AdultSwim.setup.EnableKeyboardFragment;
import com.melrito.keyboardmodule.activities.MainSettingsActivity;
import com.melrito.keyboardmodule.keyboard.ServiceEmojiKeyboard;
import com.melrito.keyboardmodule.preferences.KeyboardPreferences;

import contentserver.ContentServer;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInputMethodManager;

@RunWith(RobolectricTestRunner.class)
public class ViewPagerContainerActivityTest {

    /**
     * Preference keys holding the stored permission state for storage and for accounts.
     */
    private static final String WRITE = "write_storage_permission_key";
    private static final String ACCOUNTS = "get_account_permission_key";
    private Application app;
    private InputMethodManager imm;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The state check reads the statics that EnableKeyboardActivity.onCreate sets on launch.
        EnableKeyboardActivity.appContext = app;
        EnableKeyboardActivity.inputMethodManager = imm;
        // step is static, so it is put back to 0 here; a value left by another test would
        // otherwise reach the assertions.
        EnableKeyboardFragment.step = 0;
    }

    /** Installs the keyboard and sets its enabled / default state as the system would. */
    private void keyboard(boolean enabled, boolean isDefault) {
        InputMethodInfo ime = new InputMethodInfo(app.getPackageName(),
                ServiceEmojiKeyboard.class.getName(), "Keyboard", null);
        ShadowInputMethodManager shadow = shadowOf(imm);
        shadow.setInputMethodInfoList(Collections.singletonList(ime));
        // A disabled keyboard is still installed, just absent from the enabled list.
        List<InputMethodInfo> on = enabled ? Collections.singletonList(ime) : Collections.emptyList();
        shadow.setEnabledInputMethodInfoList(on);
        // When the keyboard is not default, the secure setting names another input method's id, so
        // the check sees a different default rather than an empty one.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                isDefault ? ime.getId() : "com.android.inputmethod.latin/.LatinIME");
    }

    /**
     * Each call builds a new activity. The focus event and the idle let work queued on focus, such
     * as page selection or starting another activity, finish before the caller checks.
     */
    private ViewPagerContainerActivity focused() {
        ActivityController<ViewPagerContainerActivity> controller =
                Robolectric.buildActivity(ViewPagerContainerActivity.class).setup();
        controller.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Sends a down and an up event at (1, 1) with one timestamp, so the button's touch handling
     * runs as for a finger tap rather than only its click listener, as performClick would.
     */
    private static void tap(View button) {
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /**
     * isShown is false unless the view and all its ancestors are visible and attached, so a button
     * on a page not on screen counts as not shown.
     */
    private static boolean shown(ViewPagerContainerActivity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    @Test
    public void disabledKeyboardShowsStepOneWhichOpensInputMethodSettings() throws InterruptedException {
        keyboard(false, true);
        ViewPagerContainerActivity activity = focused();
        // A disabled keyboard is the first state: step 0 and the first page.
        assertEquals(0, EnableKeyboardFragment.step);
        assertEquals(0, ViewPagerContainerActivity.pager.getCurrentItem());
        assertTrue(shown(activity, R.id.step_one_btn));
        // The page's centre image is decoded by Glide on a thread of its own.
        ImageView owl = ((View) activity.findViewById(R.id.step_one_btn).getParent())
                .findViewById(R.id.gif_center_imageview);
        // Polls up to 50 times at 100 ms, about 5 s, and idles the main looper each time so
        // Glide's posted result reaches the view.
        for (int i = 0; i < 50 && owl.getDrawable() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(owl.getDrawable());

        tap(activity.findViewById(R.id.step_one_btn));
        // The button opens the system input-method settings by action, not by component.
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, settings.getAction());
    }

    @Test
    public void enabledKeyboardShowsStepTwoWhichShowsThePicker() {
        keyboard(true, false);
        // A new process recreates the pager alone, before EnableKeyboardActivity sets the statics.
        EnableKeyboardActivity.appContext = null;
        EnableKeyboardActivity.inputMethodManager = null;
        ViewPagerContainerActivity activity = focused();
        assertEquals(1, EnableKeyboardFragment.step);
        // Enabled but not default lands on the second page with step 1.
        assertEquals(1, ViewPagerContainerActivity.pager.getCurrentItem());
        assertTrue(shown(activity, R.id.step_two_btn));

        // Drains the starts made by onResume, so the null check after the tap sees only what the
        // tap started.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the permission prompt of onResume
        }
        tap(activity.findViewById(R.id.step_two_btn));
        // The step moves to 2 once the picker has been shown.
        assertEquals(2, EnableKeyboardFragment.step);
        // Showing the picker starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void defaultKeyboardOpensTheMenuWhoseButtonOpensSettings() {
        keyboard(true, true);
        ViewPagerContainerActivity activity = focused();
        // Enabled and default skips setup: the pager starts MenuActivity and finishes itself.
        Intent menu = shadowOf(app).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // MenuActivity is built from the captured intent, so it gets whatever extras the pager put
        // on it.
        MenuActivity menuActivity = Robolectric.buildActivity(MenuActivity.class, menu).setup().get();
        menuActivity.findViewById(R.id.menu_settings_button).performClick();
        assertEquals(MainSettingsActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resumeAsksForStorageFirstThenAccountsAndStopsAfterASecondDenial() {
        // With both preferences unset, the first resume asks for storage only.
        keyboard(false, false);
        ViewPagerContainerActivity activity = focused();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(23, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);

        // Storage granted: the accounts prompt follows; after one recorded denial it is the last.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        KeyboardPreferences prefs = KeyboardPreferences.getInstance(app);
        // Storage was stored as "2" but is now held, so the next resume resets it to "0": a real
        // grant overrides an earlier never ask again.
        prefs.setValue(app, WRITE, "2");
        prefs.setValue(app, ACCOUNTS, "1");
        // Trace: with storage granted and accounts at "1", this resume asks for accounts with code
        // 24 and moves the stored value from "1" to "2".
        activity = focused();
        request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(24, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.GET_ACCOUNTS}, request.requestedPermissions);
        assertEquals("0", prefs.getValue(app, WRITE));
        assertEquals("2", prefs.getValue(app, ACCOUNTS));

        // With accounts at "2", a third activity makes no request at all, so accounts are asked at
        // most twice.
        activity = focused();
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void storageDeniedWithNeverAskAgainIsCountedInsteadOfAsked() throws InterruptedException {
        // Starts the local content server that collects the analytics events polled below.
        ContentServer.ensureRunning();
        keyboard(false, false);
        // Storage at "2" means never ask again, so resume logs an event instead of requesting.
        KeyboardPreferences.getInstance(app).setValue(app, WRITE, "2");
        ViewPagerContainerActivity activity = focused();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // AppLogger's analytics event reaches the server.
        for (int i = 0; i < 100 && !loggedNeverAskAgain(); i++) {
            Thread.sleep(50);
        }
        assertTrue(loggedNeverAskAgain());
    }

    /**
     * True once any received event text contains the never-ask-again event name.
     */
    private static boolean loggedNeverAskAgain() {
        for (String event : ContentServer.receivedEvents()) {
            if (event.contains("write_storage_permission_never_ask_again")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void permissionResultsStoreGrantedDeniedAndNeverAskAgain() {
        keyboard(false, false);
        ViewPagerContainerActivity activity = focused();
        KeyboardPreferences prefs = KeyboardPreferences.getInstance(app);
        int[] denied = {PackageManager.PERMISSION_DENIED};
        int[] granted = {PackageManager.PERMISSION_GRANTED};
        String[] write = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        String[] accounts = {Manifest.permission.GET_ACCOUNTS};

        // An interrupted request (empty results) without a rationale is never ask again.
        activity.onRequestPermissionsResult(23, write, new int[0]);
        assertEquals("2", prefs.getValue(app, WRITE));
        // A grant overwrites any stored value with "0".
        activity.onRequestPermissionsResult(23, write, granted);
        assertEquals("0", prefs.getValue(app, WRITE));
        // A plain denial (rationale still shown) leaves the stored value.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(write[0], true);
        // With the rationale flag true, this denial is a plain one; unlike accounts below, storage
        // keeps "0" for it.
        activity.onRequestPermissionsResult(23, write, denied);
        assertEquals("0", prefs.getValue(app, WRITE));

        activity.onRequestPermissionsResult(24, accounts, new int[0]);
        assertEquals("2", prefs.getValue(app, ACCOUNTS));
        // Never ask again once more keeps "2", so the next resume does not ask again.
        activity.onRequestPermissionsResult(24, accounts, denied);
        assertEquals("2", prefs.getValue(app, ACCOUNTS));
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(accounts[0], true);
        // Now the rationale is shown for accounts, so the same denial counts as a plain one and
        // stores "1".
        activity.onRequestPermissionsResult(24, accounts, denied);
        assertEquals("1", prefs.getValue(app, ACCOUNTS));
        activity.onRequestPermissionsResult(24, accounts, granted);
        assertEquals("0", prefs.getValue(app, ACCOUNTS));
        // Other request codes are ignored.
        activity.onRequestPermissionsResult(25, accounts, new int[0]);
        assertEquals("0", prefs.getValue(app, ACCOUNTS));
    }
}
