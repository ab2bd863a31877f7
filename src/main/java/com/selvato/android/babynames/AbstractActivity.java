package com.selvato.android.babynames;

import com.actionbarsherlock.app.SherlockActivity;

/**
 * Base of the app's screens: gives them ActionBarSherlock's action bar.
 */
public abstract class AbstractActivity extends SherlockActivity {
}
