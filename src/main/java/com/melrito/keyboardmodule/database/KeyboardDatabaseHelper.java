/*
 * Opens a local SQLite database at schema version 3 with two integer-keyed tables, Bundle and
 * Unlocked.
 */
package com.melrito.keyboardmodule.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class KeyboardDatabaseHelper extends SQLiteOpenHelper
{

	public KeyboardDatabaseHelper(Context context)
	{
		super(context, "VerifyDBN.db", null, 3);
	}

	public void onCreate(SQLiteDatabase database)
	{
		database.execSQL("create table Bundle(id integer primary key, name text)");
		database.execSQL("create table Unlocked(id integer primary key, unlocked integer)");
	}

	/**
	 * An upgrade discards both tables with all their rows, then rebuilds them empty through
	 * onCreate.
	 */
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
	{
		database.execSQL("DROP TABLE IF EXISTS " + "Bundle");
		database.execSQL("DROP TABLE IF EXISTS " + "Unlocked");
		onCreate(database);
	}
}
