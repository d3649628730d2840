/*
 * Both flags start true and are plain static fields, so a change lasts only until the process
 * ends.
 */
package com.melrito.keyboardmodule;

/**
 * Switches for the keyboard's optional buttons. ServiceEmojiKeyboard hides a button whose flag is
 * off each time an input starts.
 */
public class KeyboardFeatureFlags {

    public static boolean compilerEnabled = true;

    public static boolean emojiButtonEnabled = true;
}
