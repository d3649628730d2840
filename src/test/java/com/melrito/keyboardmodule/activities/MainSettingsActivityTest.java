/*
 * Checks the settings screen against the static flags that the keyboard service reads from
 * preferences. One test loads preferences on a fresh keyboard and checks the defaults. The other
 * clicks every checkbox on the settings fragment after a recreate, then starts a keyboard and
 * confirms each flag flipped. The flags are static fields, so each test reads them right after its
 * own loadPreferences call.
 */
package com.melrito.keyboardmodule.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;

import com.melrito.keyboardmodule.ImeHost;
import com.melrito.keyboardmodule.keyboard.ServiceEmojiKeyboard;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainSettingsActivityTest {

    private ImeHost host;

    @After
    public void finish() {
        // host stays null if a test fails before creating it, so a keyboard is destroyed only when
        // one was built.
        if (host != null) {
            host.finish();
        }
    }

    @Test
    public void keyboardStartsWithHapticsOnAndTheRestOff() {
        host = new ImeHost();
        host.ime.loadPreferences();
        assertTrue(ServiceEmojiKeyboard.hapticEnabled);
        assertFalse(ServiceEmojiKeyboard.spellCheckEnabled);
        assertFalse(ServiceEmojiKeyboard.autoCorrectEnabled);
    }

    @Test
    public void checkboxesWriteThePackageNamedPreferencesThatTheKeyboardLoads() {
        // A rotation re-creates the screen and its fragment.
        MainSettingsActivity activity = Robolectric.buildActivity(MainSettingsActivity.class).setup().recreate().get();
        // Idling runs the fragment work posted after the recreate, so findFragmentById can find
        // the fragment.
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager()
                .findFragmentById(android.R.id.content);
        for (String key : new String[]{"pref_spellcheck", "pref_ppiping", "pref_haptic", "pref_autocorrect"}) {
            CheckBoxPreference box = (CheckBoxPreference) fragment.findPreference(key);
            // Each click flips its box from its starting state and stores the new value. Haptic
            // goes from on to off; the other three go from off to on.
            box.performClick(fragment.getPreferenceScreen());
        }
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("AdultSwim", Context.MODE_PRIVATE);
        // The pref_ppiping box has no keyboard flag here, so its stored value is read directly.
        assertTrue(prefs.getBoolean("ppiping_enabled", false));
        host = new ImeHost();
        // A fresh keyboard reads the values the clicks wrote into the static flags checked below.
        host.ime.loadPreferences();
        assertTrue(ServiceEmojiKeyboard.spellCheckEnabled);
        assertTrue(ServiceEmojiKeyboard.autoCorrectEnabled);
        assertFalse(ServiceEmojiKeyboard.hapticEnabled);
    }
}
