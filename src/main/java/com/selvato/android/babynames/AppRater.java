package com.selvato.android.babynames;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Counts the app's launches and, from the set launch on, asks the user to rate the app until a
 * rating or a "no thanks" stops the asking.
 */
public class AppRater {
	/**
	 * The fifth counted launch is the first to show the dialog.
	 */
	private static final int LAUNCHES_UNTIL_PROMPT = 5;

	public static void app_launched(final Context context) {
		final SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		// Set by "Rate" or "No, thanks"; after that, launches are no longer counted.
		if (prefs.getBoolean("dont_show_again", false)) {
			return;
		}
		// Stored before the check, so every launch counts, and each launch after the fifth asks
		// again.
		int launchCount = prefs.getInt("launch_count", 0) + 1;
		prefs.edit().putInt("launch_count", launchCount).commit();
		if (launchCount < LAUNCHES_UNTIL_PROMPT) {
			return;
		}
		new AlertDialog.Builder(context)
				.setTitle("Rate " + context.getString(R.string.app_name))
				.setMessage("If you enjoy this app, please take a moment to rate it.")
				.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + context.getPackageName())));
						// Written only after startActivity returns; if it throws, the flag stays
						// unset.
						prefs.edit().putBoolean("dont_show_again", true).commit();
					}
				})
				// "Later" only closes the dialog; the next launch asks again.
				.setNeutralButton("Later", null)
				.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putBoolean("dont_show_again", true).commit();
					}
				})
				.show();
	}
}
