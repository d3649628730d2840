package com.melrito.AdultSwim;

import android.content.Context;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

/**
 * Checks the keyboard status:
 * whether the keyboard is enabled and whether it is the default one.
 */
public final class KeyboardStatus {


    /**
     * Returns whether this app's keyboard is enabled.
     */
    public static boolean isKeyboardEnabled(
            Context context, InputMethodManager inputMethodManager) {
        // Matching is by package name only, so any enabled input method from this package counts.
        // An empty list returns false.
        final String myPackageName = context.getPackageName();
        final List<InputMethodInfo> inputMethods
                = inputMethodManager.getEnabledInputMethodList();
        for (final InputMethodInfo inputMethod : inputMethods) {
            if (myPackageName.equals(inputMethod.getPackageName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Returns whether this app's keyboard is the default input method.
     */
    public static boolean isKeyboardDefault(
            Context context, InputMethodManager inputMethodManager) {
        final String myPackageName = context.getPackageName();
        final InputMethodInfo myInputMethod
                = findInputMethod(myPackageName,inputMethodManager);
        // This is null when no default is set, and equals then returns false.
        final String defaultInputMethod = Settings.Secure.getString(
                context.getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
        // The full input-method id is compared with the system default, not just the package name.
        if (myInputMethod != null
                && myInputMethod.getId().equals(defaultInputMethod)) {
            return true;
        }
        return false;
    }


    /**
     * Finds the installed input method of the given package, or null.
     */
    public static InputMethodInfo findInputMethod(
            String packageName, InputMethodManager inputMethodManager) {
        // This searches all installed input methods, enabled or not, and returns the first one
        // from the package.
        final List<InputMethodInfo> inputMethods
                = inputMethodManager.getInputMethodList();
        for (final InputMethodInfo inputMethod : inputMethods) {
            if (packageName.equals(inputMethod.getPackageName())) {
                return inputMethod;
            }
        }
        return null;
    }
}
