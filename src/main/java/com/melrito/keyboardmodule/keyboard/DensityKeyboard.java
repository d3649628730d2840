/*
 * Subclasses the platform Keyboard built from an XML layout resource, records the display density
 * of the given Context, and creates each key with the stock Key constructor.
 */
package com.melrito.keyboardmodule.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;

public class DensityKeyboard extends Keyboard {
    private float density;

    public DensityKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);

        // Set only after super returns, so density is still 0 while the parent constructor parses
        // the XML and calls createKeyFromXml.
        this.density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected Key createKeyFromXml(Resources res, Row parent, int x, int y,XmlResourceParser parser) {
        return new Key(res, parent, x, y, parser);
    }
}
