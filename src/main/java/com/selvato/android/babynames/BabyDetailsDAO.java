/*
 * Runs SQL over GIRL_NAMES and BOY_NAMES through one cursor loop that builds BabyDetails, and
 * writes favourite flags back per table keyed by _id, each map entry being an _id and its new
 * flag.
 */
package com.selvato.android.babynames;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the names of GIRL_NAMES and BOY_NAMES and writes their favourite flags.
 */
public class BabyDetailsDAO {
	private DataBaseHelper dbh;

	public BabyDetailsDAO(DataBaseHelper dbh) {
		this.dbh = dbh;
	}

	public List<BabyDetails> findByBabyNameStartingChar(String table, String alphabet) {
		// Any table other than GIRL_NAMES gets gender B; the table name goes into the SQL text,
		// while gender and prefix are bound, gender coming back as a constant fourth column.
		String gender = "GIRL_NAMES".equals(table) ? "G" : "B";
		// LIKE with a trailing % keeps names starting with the text, e.g. H gives Hannah, Harper,
		// Hazel, Holly; SQLite's LIKE ignores ASCII case, so aN finds Anna.
		return find("SELECT _id, NAME, FAVOURITE, ? FROM " + table + " WHERE NAME LIKE ? ORDER BY NAME",
				gender, alphabet + "%");
	}

	public List<BabyDetails> findFavouriteBabyNames() {
		// The ORDER BY after UNION ALL sorts the merged rows, so Adam comes before Anna.
		return find("SELECT _id, NAME, FAVOURITE, 'G' FROM GIRL_NAMES WHERE FAVOURITE = 1 UNION ALL "
				+ "SELECT _id, NAME, FAVOURITE, 'B' FROM BOY_NAMES WHERE FAVOURITE = 1 ORDER BY NAME");
	}

	public boolean updateFavouriteGirls(HashMap<String, Boolean> favouriteNames) {
		return updateFavourites("GIRL_NAMES", favouriteNames);
	}

	public boolean updateFavouriteBoys(HashMap<String, Boolean> favouriteNames) {
		return updateFavourites("BOY_NAMES", favouriteNames);
	}

	private List<BabyDetails> find(String sql, String... args) {
		List<BabyDetails> babyDetails = new ArrayList<BabyDetails>();
		Cursor cursor = dbh.getReadableDatabase().rawQuery(sql, args);
		try {
			while (cursor.moveToNext()) {
				// Columns are read as 0 id, 1 name, 3 gender and 2 favourite, which is true only
				// for the value 1.
				babyDetails.add(new BabyDetails(cursor.getString(0), cursor.getString(1), cursor.getString(3),
						cursor.getInt(2) == 1));
			}
		} finally {
			cursor.close();
		}
		return babyDetails;
	}

	/**
	 * Writes every flag in one transaction; false, with nothing written, on a database error.
	 */
	private boolean updateFavourites(String table, HashMap<String, Boolean> favouriteNames) {
		try {
			SQLiteDatabase db = dbh.getWritableDatabase();
			db.beginTransaction();
			try {
				// An empty map writes nothing and still returns true; an _id with no row updates
				// nothing.
				for (Map.Entry<String, Boolean> entry : favouriteNames.entrySet()) {
					ContentValues values = new ContentValues();
					values.put("FAVOURITE", entry.getValue());
					db.update(table, values, "_id = ?", new String[] { entry.getKey() });
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
			return true;
		} catch (SQLException e) {
			return false;
		}
	}
}
