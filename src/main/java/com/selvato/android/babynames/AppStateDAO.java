/*
 * Reads and saves the alphabet position each screen keeps in APP_STATE, asking the shared
 * DataBaseHelper for the database on every call.
 */
package com.selvato.android.babynames;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Reads and writes the APP_STATE row of a screen, keyed by its code ("G", "F").
 */
public class AppStateDAO {
	private DataBaseHelper dbh;

	public AppStateDAO(DataBaseHelper dbh) {
		this.dbh = dbh;
	}

	/**
	 * A row for the code must exist; the first row's ALPHABET_POSITION becomes the returned
	 * AppState.
	 */
	public AppState findAppStateByActivity(String activity) {
		Cursor cursor = dbh.getReadableDatabase().rawQuery(
				"SELECT ALPHABET_POSITION FROM APP_STATE WHERE ACTIVITY = ?", new String[] { activity });
		try {
			cursor.moveToFirst();
			return new AppState(cursor.getInt(0));
		} finally {
			cursor.close();
		}
	}

	public void updateAppState(String activity, int alphabetPosition) {
		ContentValues values = new ContentValues();
		values.put("ALPHABET_POSITION", alphabetPosition);
		// Only updates, so with no row for the code nothing is written.
		dbh.getWritableDatabase().update("APP_STATE", values, "ACTIVITY = ?", new String[] { activity });
	}
}
