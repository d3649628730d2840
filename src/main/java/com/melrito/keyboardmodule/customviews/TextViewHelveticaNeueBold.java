/*
 * A TextView whose three constructors each call the super constructor first and then set the
 * bundled bold typeface, so the font is in place however the view is built.
 */
package com.melrito.keyboardmodule.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Applies the bundled fonts/HelveticaNeue-Bold.ttf in every constructor, so views created from XML
 * and from code both get it.
 */
public class TextViewHelveticaNeueBold extends TextView {

	public TextViewHelveticaNeueBold(Context context) {
		super(context);
		applyFont(context);
	}

	private void applyFont(Context context) {
		// Each view reads the font file from the package assets again; no Typeface is shared
		// between views.
		Typeface helveticaNeueBold = Typeface.createFromAsset(context.getAssets(),
				"fonts/HelveticaNeue-Bold.ttf");
		setTypeface(helveticaNeueBold);
	}

	public TextViewHelveticaNeueBold(Context context, AttributeSet attrs) {
		// applyFont runs after super, so setTypeface replaces any typeface the XML attributes set.
		super(context, attrs);
		applyFont(context);
	}

	public TextViewHelveticaNeueBold(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		applyFont(context);
	}
}
