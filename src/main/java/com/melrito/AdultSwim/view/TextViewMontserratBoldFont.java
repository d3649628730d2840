/*
 * A TextView that loads the bold font from the app's assets and applies it in each of its three
 * constructors, so it gets the font whether made in code or inflated from XML.
 */
package com.melrito.AdultSwim.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewMontserratBoldFont extends TextView {

	public TextViewMontserratBoldFont(Context context) {
		super(context);
		applyFont(context);
	}

	private void applyFont(Context context) {
		Typeface montserratBld = Typeface.createFromAsset(context.getAssets(),
				"fonts/montserrat-bold.ttf");
		setTypeface(montserratBld);
	}

	public TextViewMontserratBoldFont(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyFont(context);
	}

	public TextViewMontserratBoldFont(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		applyFont(context);
	}
}
