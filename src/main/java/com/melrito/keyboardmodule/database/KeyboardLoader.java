package com.melrito.keyboardmodule.database;

import android.content.Context;

public class KeyboardLoader
{

	private static KeyboardDatabaseHelper databaseHelper;
	private static String DEFAULT_BUNDLES_JSON = "{\"all\":\"false\",\"bundles\":[]}";

	/**
	 * Each construction replaces the static helper shared by every instance.
	 */
	public KeyboardLoader(Context context)
	{
		databaseHelper = new KeyboardDatabaseHelper(context);
		// Opening the database creates its Bundle and Unlocked tables on first use.
		databaseHelper.getWritableDatabase().close();
	}
}
