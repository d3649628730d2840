/*
 * Shows the keyboard's settings screen and copies four checkbox toggles into a private
 * SharedPreferences file. onCreate puts a SettingsFragment in the activity's content view, then
 * stores the preferences file name in a static field that the nested fragment reads. The fragment
 * inflates its preferences from an XML resource and gives each checkbox a change listener. Each
 * listener writes the new Boolean under a key taken from string resources and commits it.
 */
package com.melrito.keyboardmodule.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;

import com.melrito.keyboardmodule.KeyboardResources;
import com.melrito.log.Logger;

public class MainSettingsActivity extends PreferenceActivity {

    private static String _TAG = MainSettingsActivity.class.getSimpleName();
    private Context mAppContext;
    /**
     * Static so the static SettingsFragment can read it without an activity reference. Example:
     * for a package ending in ".keyboard" the value is "keyboard"; a name with no dot makes
     * lastIndexOf return -1, so the whole package name is used.
     */
    private static String mAppName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logInfo(_TAG, "OnCreate");
        // commit() schedules the transaction instead of running it at once, so the new fragment's
        // onCreate, which reads mAppName, runs after this method assigns it.
        getFragmentManager().beginTransaction().replace(android.R.id.content,
                new SettingsFragment()).commit();
        mAppContext = getApplicationContext();
        // last segment of the package name, used as the preferences file name
        mAppName = getPackageName().substring(getPackageName().lastIndexOf('.') + 1);
    }

    /**
     * The framework re-creates fragments through a public no-argument constructor, which is why
     * this class is a public static nested class with no reference to the activity.
     */
    public static class SettingsFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must come before bindPreferenceListeners, because findPreference finds nothing until
            // the preferences are inflated.
            addPreferencesFromResource(KeyboardResources.Xml.preferences1);
            bindPreferenceListeners();
        }

        private void bindPreferenceListeners() {
            // This is the same file for all four listeners. MODE_PRIVATE limits it to this app,
            // and the name comes from the static mAppName set in the activity.
            final SharedPreferences prefs = getActivity().getSharedPreferences(mAppName,
                    MODE_PRIVATE);

            // The checkbox is found by one string resource, and its value is written under a
            // different resource key. Changing either resource breaks the lookup or the stored key
            // independently.
            CheckBoxPreference SpellCheck = (CheckBoxPreference) findPreference(getString(KeyboardResources.Strings.pref_spellcheck));
            SpellCheck
                    .setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                        @Override
                        public boolean onPreferenceChange(Preference preference,
                                                          Object newValue) {
                            Logger.logError(_TAG, "Autocorrect: " + newValue);
                            // A CheckBoxPreference reports a Boolean. Any other value skips the
                            // write, but the listener still returns true.
                            if (newValue instanceof Boolean) {
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putBoolean(
                                        getResources().getString(
                                                KeyboardResources.Strings.pref_spellcheck_key),
                                        (Boolean) newValue);
                                // commit() writes synchronously before returning. The boolean it
                                // returns is ignored.
                                editor.commit();
                            }
                            // Returning true accepts the change, so the checkbox updates its own
                            // checked state as well.
                            return true;
                        }
                    });

            CheckBoxPreference PPiping = (CheckBoxPreference) findPreference(getString(KeyboardResources.Strings.pref_ppiping));
            PPiping.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference,
                                                  Object newValue) {
                    Logger.logInfo(_TAG, "PPiping: " + newValue);
                    if (newValue instanceof Boolean) {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean(
                                getResources().getString(
                                        KeyboardResources.Strings.pref_ppiping_key),
                                (Boolean) newValue);
                        editor.commit();
                    }
                    return true;
                }
            });

            CheckBoxPreference Haptic = (CheckBoxPreference) findPreference(getString(KeyboardResources.Strings.pref_haptic));
            Haptic.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    Logger.logInfo(_TAG, "Haptic: " + newValue);
                    if (newValue instanceof Boolean) {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean(
                                getResources().getString(
                                        KeyboardResources.Strings.pref_haptic_key),
                                (Boolean) newValue);
                        editor.commit();
                    }
                    return true;
                }
            });

            CheckBoxPreference autocorrect = (CheckBoxPreference) findPreference(getString(KeyboardResources.Strings.pref_autocorrect));
            autocorrect
                    .setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                        @Override
                        public boolean onPreferenceChange(Preference preference,
                                                          Object newValue) {
                            Logger.logInfo(_TAG, "Autocorrect: " + newValue);
                            if (newValue instanceof Boolean) {
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putBoolean(
                                        getResources().getString(
                                                KeyboardResources.Strings.pref_autocorrect_key),
                                        (Boolean) newValue);
                                editor.commit();
                            }
                            return true;
                        }
                    });
        }
    }
}
