/*
 * A KeyboardView subclass that adds no behavior. Its two constructors let the layout inflater
 * create it from XML, with or without a default style.
 */
package com.melrito.keyboardmodule.keyboard;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * The letter keyboard's view in the emoji_keyboard layout.
 */
public class LatinKeyboardView extends KeyboardView {

    public LatinKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LatinKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
