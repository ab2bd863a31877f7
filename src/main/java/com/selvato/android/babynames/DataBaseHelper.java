package com.selvato.android.babynames;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * Opens the names database, which ships prepopulated in the assets and is copied into place on
 * the first start.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "babynames.db";
	private Context context;

	public DataBaseHelper(Context context) {
		// The shipped file's user_version is 1, so onCreate and onUpgrade are never called.
		super(context, DB_NAME, null, 1);
		this.context = context;
	}

	/**
	 * Copies the shipped database when none is there yet; an existing one keeps its favourites.
	 */
	public void createDataBase() throws IOException {
		File dbFile = context.getDatabasePath(DB_NAME);
		// An existing file is never replaced, so a newer shipped asset doesn't reach a device that
		// has one.
		if (dbFile.exists()) {
			return;
		}
		// The databases folder may not exist before the first open.
		dbFile.getParentFile().mkdirs();
		// A missing asset throws IOException to the caller.
		InputStream in = context.getAssets().open(DB_NAME);
		try {
			Files.copy(in, dbFile.toPath());
		} finally {
			in.close();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
