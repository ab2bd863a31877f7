/*
 * Lists girl names by first letter, picked from an A–Z list in the action bar, with a search box
 * that narrows that letter's names by prefix, and lets the user star names. onResume builds the
 * letter list and selects the letter saved under "G". Each letter selection reloads the names and
 * resets the search, then flushes pending favourites. Taps record id to flag in favouriteNames,
 * and updateFavourites writes that map and drops it once the write reports success. onPause
 * flushes favourites and saves the letter index. Any menu item opens FavouritesActivity.
 */
package com.selvato.android.babynames;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GirlNamesActivity extends AbstractActivity {

	private BabyDetailsDAO babyDetailsDAO;
	private AppStateDAO appStateDAO;
	private DataBaseHelper dbh;
	private List<BabyDetails> babyGirls;
	private AppState appState;
	private ListView listView;
	/**
	 * Index into alphabets of the current letter; it is saved under "G" on pause and restored in
	 * createAlphabetsSpinner.
	 */
	private int alphabetPosition;
	/**
	 * Pending favourite changes not yet written; null means nothing is pending.
	 */
	private HashMap<String,Boolean> favouriteNames;
	private EditText editText;
	private AdView mAdView;
	/**
	 * Names matching the search text; while it is empty, taps index babyGirls instead.
	 */
	private ArrayList<BabyDetails> filteredBabyGirls = new ArrayList<BabyDetails>();
	private int textLength = 0;
	private TextWatcher searchWatcher;
	String[] alphabets = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", 
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    	setContentView(R.layout.activity_girl_names);
    	
    	mAdView = (AdView) findViewById(R.id.ad_view);
    	AdRequest adRequest = new AdRequest.Builder()
        .addTestDevice("YOUR_TEST_DEVICE_ID")
        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
        .build();
    	mAdView.loadAd(adRequest);
    	
    	AppRater.app_launched(this);
    	
    	dataBaseHelper();
	}   
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The submenu has an empty title, so only the star icon shows.
        SubMenu favouritesMenu = menu.addSubMenu("");
        MenuItem subMenuItem = favouritesMenu.getItem();
        subMenuItem.setIcon(R.drawable.ic_favourite_on);
        subMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

        return true;
    }
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {        
        // The selected item is not checked, so every menu item leads to the favourites screen.
        Intent intent = new Intent(this, FavouritesActivity.class);
		startActivity(intent);
		return true;
    }
	
	private void createAlphabetsSpinner() {		
		// The saved state is read again on every resume.
		appState = appStateDAO.findAppStateByActivity("G");
		ActionBar actionBar = getSupportActionBar();
		ArrayAdapter<String> alphabetsArray = new ArrayAdapter<String>(actionBar.getThemedContext(), R.layout.sherlock_spinner_item, alphabets);			
		
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		
		ActionBar.OnNavigationListener mOnNavigationListener = new ActionBar.OnNavigationListener() 
		{
			@Override
			public boolean onNavigationItemSelected(int itemPosition,
					long itemId) {
				alphabetPosition = itemPosition;
				populateBabyDetails(alphabets[itemPosition]);
				// Flushing here writes stars set under the previous letter before the user works
				// on the next one.
				updateFavourites();
				return false;
			}
		};

		actionBar.setListNavigationCallbacks(alphabetsArray,
				mOnNavigationListener);
		// The saved index selects the letter from the last pause, or from the last letter change
		// before it.
		actionBar.setSelectedNavigationItem(appState.getAlphabetPosition());	
		
		alphabetsArray.setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);
		
	}
	
	private void populateBabyDetails(String alphabet) {
		// Loads only names starting with the chosen letter from the girl names table.
		babyGirls = babyDetailsDAO.findByBabyNameStartingChar("GIRL_NAMES", alphabet);
		listView = (ListView) findViewById(R.id.girls_list_view);
		listView.setFastScrollEnabled(true);
		listView.setAdapter(new BabyDetailsAdapter(babyGirls));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
				BabyDetails currentGirlDetails;	
				// Example: letter A with Abby, Anna, Annie and text "an" gives filtered Anna,
				// Annie; position 1 is then Annie, where babyGirls would give Anna.
				if(filteredBabyGirls.isEmpty())
				{
				    currentGirlDetails = babyGirls.get(position);
				}
				else
				{
					currentGirlDetails = filteredBabyGirls.get(position);
				}
				currentGirlDetails.toggleSelected();
				
				// update the star based on favourite or not
				ImageView favouriteIcon = (ImageView) view.findViewById(R.id.favouriteName);
				if (currentGirlDetails.isFavouriteName()) {
					favouriteIcon.setImageResource(R.drawable.ic_favourite_on);
				} else {
					favouriteIcon.setImageResource(R.drawable.ic_favourite_off);
				}
				
				// update the hashmap.
				if (favouriteNames != null) 
				{
					// put replaces an earlier entry for the same id, so only the latest flag for
					// each name is sent.
					favouriteNames.put(currentGirlDetails.getId(),currentGirlDetails.isFavouriteName());
				} else 
				{
					favouriteNames = new HashMap<String, Boolean>();
					favouriteNames.put(currentGirlDetails.getId(),currentGirlDetails.isFavouriteName());
				}
			}
		});
		editText = (EditText) findViewById(R.id.girl_search_box);
		// Clearing a box that holds text fires onTextChanged, which rebuilds the filter from the
		// new letter's names; an empty box fires nothing, so the old letter's filter goes first.
		filteredBabyGirls.clear();
		editText.getText().clear();
		
		// One watcher stays attached: the one added for an earlier letter is removed first.
		editText.removeTextChangedListener(searchWatcher);
		searchWatcher = new TextWatcher() 
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) 
			{
				
			}
 
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// The length is taken from the box itself, not from the count argument.
				textLength = editText.getText().length();
				
				filteredBabyGirls.clear();
				
				// keep the names that start with the typed text
				for(BabyDetails b : babyGirls)
				{
					// Names shorter than the typed text cannot match and would make substring
					// throw.
					if (textLength <= b.getName().length()) 
					{
						// Prefix match ignoring case: for "an" and "Anna", substring(0, 2) gives
						// "An", which matches.
						if(editText.getText().toString().equalsIgnoreCase(b.getName().substring(0, textLength))) 
						{
							filteredBabyGirls.add(b);
						}
					}				
				}
				
				// When the text becomes empty, substring(0, 0) equals "" for every name, so the
				// filter then holds all names in their original order and tap positions still line
				// up.
				listView.setAdapter(new BabyDetailsAdapter(filteredBabyGirls));
			}
 
			@Override
			public void afterTextChanged(Editable s) 
			{
				
			}
		};
		editText.addTextChangedListener(searchWatcher);
	}
	
	private void dataBaseHelper() {		
		dbh = new DataBaseHelper(this);
		try{
			// A failure is only printed; the DAOs are still built on the same helper.
			dbh.createDataBase();	                	
	    } catch (Exception e) {
	    	e.printStackTrace();
        }
		appStateDAO = new AppStateDAO(dbh);
		babyDetailsDAO = new BabyDetailsDAO(dbh);	
	}  
	
	@Override
	public void onResume(){
		super.onResume();
		// The letter list, its callback and the saved state are rebuilt on each resume.
		createAlphabetsSpinner();
		if (mAdView != null) {
		      mAdView.resume();
		   }
	}
	
	@Override
	public void onPause(){
		if (mAdView != null) {
		      mAdView.pause();
		   }
		super.onPause();
		// Favourites are written first, then the current letter index.
		updateFavourites();
		updateAppState();
	}
	@Override
	public void onDestroy() {
		if (mAdView != null) {
		      mAdView.destroy();
		}
		  super.onDestroy();
	}
	
	private void updateFavourites(){
		boolean status = false;
		// status stays false when nothing is pending or the DAO reports failure, and then the map
		// is kept so the same changes are sent again at the next flush.
		if (favouriteNames != null) {
			status = babyDetailsDAO.updateFavouriteGirls(favouriteNames);
		}
		if (status) {
			favouriteNames = null;
		}
	}
	
	private void updateAppState(){
		// The index into alphabets is stored, not the letter itself.
		appStateDAO.updateAppState("G", alphabetPosition);
	}
}
