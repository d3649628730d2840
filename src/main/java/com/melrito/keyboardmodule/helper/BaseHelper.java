/*
 * Holds the Context that subclasses such as KeyboardHelper use for their network calls and
 * storage.
 */
package com.melrito.keyboardmodule.helper;

import android.content.Context;

/**
 * Base of the helpers that call the content server; keeps the Context they were made with.
 */
public class BaseHelper
{
    protected Context mContext;

    public BaseHelper(Context context)
    {
        this.mContext = context;
    }
}
