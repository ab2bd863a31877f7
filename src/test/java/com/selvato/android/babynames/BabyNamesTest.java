/*
 * Drives the app under Robolectric from its launcher intent and checks it through its views and
 * through BabyDetailsDAO. Helpers launch a screen and run posted main-looper work, pick a letter,
 * click rows and read names and stars; favourites() reads the database directly, so it shows only
 * what the screens have already saved. Most tests mark names on the girls' screen, pause to save
 * them and then open the favourites screen through the menu.
 */
package com.selvato.android.babynames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * NATIVE graphics mode renders real pixels, which the screenshot in startShowsLettersAndNames
 * needs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BabyNamesTest {
	private Context context = RuntimeEnvironment.getApplication();

	/**
	 * Checks the launcher intent opens GirlNamesActivity, sets it up to the resumed state and
	 * idles the looper so work it posted has run before any assertion.
	 */
	private ActivityController<GirlNamesActivity> launch() {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(GirlNamesActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<GirlNamesActivity> controller = Robolectric.buildActivity(GirlNamesActivity.class, intent);
		controller.setup();
		idle();
		return controller;
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * letter is the 0-based navigation index: 1 is B, 7 is H, 25 is Z.
	 */
	private void select(GirlNamesActivity activity, int letter) {
		activity.getSupportActionBar().setSelectedNavigationItem(letter);
		idle();
	}

	/**
	 * Gives the adapter's names in order as a list string, e.g. [Anna], or [] when empty.
	 */
	private String names(ListAdapter adapter) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(((BabyDetails) adapter.getItem(i)).getName());
		}
		return names.toString();
	}

	/**
	 * Returns whichever list the screen shows, or null when it has neither, which the emptied
	 * favourites screen relies on.
	 */
	private ListView list(Activity activity) {
		View girls = activity.findViewById(R.id.girls_list_view);
		return (ListView) (girls != null ? girls : activity.findViewById(R.id.favourites_list_view));
	}

	private String favourites() {
		return names(new BabyDetailsAdapter(new BabyDetailsDAO(new DataBaseHelper(context)).findFavouriteBabyNames()));
	}

	/**
	 * getChildAt counts visible rows, so the returned row matches position only while the list is
	 * at its top.
	 */
	private View click(Activity activity, int position) {
		shadowOf(list(activity)).performItemClick(position);
		return list(activity).getChildAt(position);
	}

	private void assertStar(int drawable, View row) {
		ImageView star = (ImageView) row.findViewById(R.id.favouriteName);
		// Compares the resource the star drawable was made from, telling on and off apart without
		// pixels.
		assertEquals(drawable, shadowOf(star.getDrawable()).getCreatedFromResId());
	}

	private ActivityController<FavouritesActivity> openFavourites() {
		GirlNamesActivity activity = launch().get();
		// Its item is the star that onCreateOptionsMenu adds, with id 0.
		shadowOf(activity).clickMenuItem(0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(FavouritesActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(FavouritesActivity.class, intent).setup();
	}

	private void markAnnaAndAdam() {
		ActivityController<GirlNamesActivity> controller = launch();
		// Row 3 under A is Anna in [Abigail, Alice, Amelia, Anna, Ava]; pausing saves her flag.
		click(controller.get(), 3);
		controller.pause();
		HashMap<String, Boolean> boys = new HashMap<String, Boolean>();
		// The boy with _id 2 is marked directly; favouritesListsGirlsAndBoysOrTheNoFavouritesText
		// shows him as Adam.
		boys.put("2", true);
		new BabyDetailsDAO(new DataBaseHelper(context)).updateFavouriteBoys(boys);
	}

	/** Also the README's start command: it saves a picture of the screen as target/start.png. */
	@Test
	public void startShowsLettersAndNames() throws Exception {
		GirlNamesActivity activity = launch().get();
		assertTrue(context.getDatabasePath("babynames.db").exists());
		// 26 navigation items, one per letter; the first launch opens on A.
		assertEquals(26, activity.getSupportActionBar().getNavigationItemCount());
		assertEquals("[Abigail, Alice, Amelia, Anna, Ava]", names(list(activity).getAdapter()));
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/start.png"));
	}

	@Test
	public void choosingALetterListsItsGirlNames() {
		GirlNamesActivity activity = launch().get();
		select(activity, 7);
		assertEquals("[Hannah, Harper, Hazel, Holly]", names(list(activity).getAdapter()));
	}

	@Test
	public void letterIsKeptAcrossARestart() {
		ActivityController<GirlNamesActivity> controller = launch();
		select(controller.get(), 25);
		controller.pause().stop().destroy();
		// The letter picked before destroy comes back on the next launch, so the list opens at Z.
		assertEquals("[Zara, Zoe, Zoey]", names(list(launch().get()).getAdapter()));
	}

	@Test
	public void searchKeepsNamesStartingWithTheText() {
		ActivityController<GirlNamesActivity> controller = launch();
		GirlNamesActivity activity = controller.get();
		TextView search = (TextView) activity.findViewById(R.id.girl_search_box);
		search.setText("aN");
		// Matching is by prefix and ignores case: aN keeps Anna, ax keeps nothing.
		assertEquals("[Anna]", names(list(activity).getAdapter()));
		search.setText("ax");
		assertEquals("[]", names(list(activity).getAdapter()));
		// With the box emptied, a click under the next letter marks that letter's name.
		search.setText("");
		select(activity, 1);
		click(activity, 0);
		controller.pause();
		assertEquals("[Beatrice]", favourites());
	}

	@Test
	public void favouriteIsSavedOnLetterChangeAndPauseAndKept() {
		ActivityController<GirlNamesActivity> controller = launch();
		// The star turns on at once, before anything is saved.
		assertStar(R.drawable.ic_favourite_on, click(controller.get(), 3));
		select(controller.get(), 1);
		// Changing the letter has already written Anna's flag; Beatrice's is written by the pause.
		assertEquals("[Anna]", favourites());
		click(controller.get(), 0);
		controller.pause();
		assertEquals("[Anna, Beatrice]", favourites());
		controller.stop().destroy();
		// The relaunch reopens at B, so row 0 is Beatrice with her star still on.
		assertStar(R.drawable.ic_favourite_on, list(launch().get()).getChildAt(0));
	}

	@Test
	public void starItemOpensFavourites() {
		openFavourites();
	}

	@Test
	public void favouritesListsGirlsAndBoysOrTheNoFavouritesText() {
		ViewGroup content = (ViewGroup) openFavourites().get().findViewById(android.R.id.content);
		// With no favourites the content's first child is the no_favourites text instead of a
		// list.
		assertEquals(context.getString(R.string.no_favourites), ((TextView) content.getChildAt(0)).getText());
		markAnnaAndAdam();
		FavouritesActivity activity = openFavourites().get();
		// Both tables are merged and sorted by name, so Adam comes before Anna.
		assertEquals("[Adam, Anna]", names(list(activity).getAdapter()));
		assertStar(R.drawable.ic_favourite_on, list(activity).getChildAt(0));
		assertStar(R.drawable.ic_favourite_on, list(activity).getChildAt(1));
	}

	@Test
	public void unmarkedFavouritesAreSavedPerGenderAndDropOut() {
		markAnnaAndAdam();
		ActivityController<FavouritesActivity> controller = openFavourites();
		// Row 0, Adam, turns off at once; row 1 is Anna.
		assertStar(R.drawable.ic_favourite_off, click(controller.get(), 0));
		click(controller.get(), 1);
		controller.pause();
		assertEquals("[]", favourites());
		controller.resume();
		// After one pause wrote both unmarks, the resumed screen shows no list.
		assertNull(list(controller.get()));
	}

	@Test
	public void rateDialogShowsFromTheSetLaunchUntilNoThanks() {
		// Launches 1 to 4 show no dialog; the fifth is the first to ask.
		for (int i = 1; i < 5; i++) {
			launch();
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		}
		launch();
		AlertDialog later = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(later.isShowing());
		later.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		// Later left the flag unset, so launch 6 shows a new dialog.
		launch();
		AlertDialog noThanks = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(later, noThanks);
		noThanks.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		launch();
		// Still the dialog of launch 6, so launch 7 showed none.
		assertSame(noThanks, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void bannerPlaceholderShowsAndFollowsTheScreen() {
		markAnnaAndAdam();
		ActivityController<FavouritesActivity> controller = openFavourites();
		// Once the banner has loaded, ad_view shows the text Ad; the screen is then torn down with
		// the banner in it.
		assertEquals("Ad", ((TextView) controller.get().findViewById(R.id.ad_view)).getText());
		controller.pause().stop().destroy();
	}
}
