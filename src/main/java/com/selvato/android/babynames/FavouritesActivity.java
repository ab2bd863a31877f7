/*
 * Shows the names marked as favourites and lets the user flip the star on each one, then writes
 * those changes back when the activity pauses. onCreate builds both DAOs over one DataBaseHelper.
 * onResume reloads the list from findFavouriteBabyNames every time. Each tap records the name's id
 * and its new flag in a boys or girls map. onPause sends any map that exists to the DAO and resets
 * the "F" app state to 0. The ad view is resumed, paused and destroyed along with the activity.
 */
package com.selvato.android.babynames;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;
import java.util.List;

public class FavouritesActivity extends AbstractActivity {
	private AppStateDAO appStateDAO;
	private BabyDetailsDAO babyDetailsDAO;
	private DataBaseHelper dbh;
	private ListView listview;
	private List<BabyDetails> babyDetails;
	/**
	 * Both maps hold name id to latest favourite flag for names tapped here; each stays null until
	 * its first tap, and onPause skips a null map.
	 */
	private HashMap<String, Boolean> favouriteBoyNames;
	private HashMap<String, Boolean> favouriteGirlNames;
	private AdView mAdView;
	
	  @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        
	    	setContentView(R.layout.activity_favourites);
	    	
	    	mAdView = (AdView) findViewById(R.id.ad_view);
	    	AdRequest adRequest = new AdRequest.Builder()
            .addTestDevice("YOUR_TEST_DEVICE_ID")
            .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
            .build();
	    	mAdView.loadAd(adRequest);
	    	
	    	AppRater.app_launched(this);
	    	
	    	// The DAOs must exist before onResume runs, because onResume calls
	    	// populateBabyDetails.
	    	dataBaseHelper();
	    }
	  
	  private void populateBabyDetails(){
		  babyDetails = babyDetailsDAO.findFavouriteBabyNames();
		  // With no favourites the layout is swapped and no list or click listener is set up.
		  if(babyDetails.isEmpty())
		  {
			   // Change layout to display no favourites text
			  setContentView(R.layout.favourites_view);
		  }
		  else
		  {
			  listview = (ListView) findViewById(R.id.favourites_list_view);
			  listview.setFastScrollEnabled(true);
			  listview.setAdapter(new BabyDetailsAdapter(babyDetails));
			  listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						
						// The adapter is built from babyDetails, so the click position indexes
						// that list directly.
						BabyDetails currentBabyDetails = babyDetails.get(position);
						currentBabyDetails.toggleSelected();
						
						 // update the star based on favourite or not
						ImageView favouriteIcon = (ImageView) view.findViewById(R.id.favouriteName);
						if(currentBabyDetails.isFavouriteName()){
							favouriteIcon.setImageResource(R.drawable.ic_favourite_on);
						}else{
							favouriteIcon.setImageResource(R.drawable.ic_favourite_off);
						}	
						
						// update the hashmap.
						if ("B".equals(currentBabyDetails.getGender())) 
						{
							if(favouriteBoyNames != null) 
							{
								favouriteBoyNames.put(currentBabyDetails.getId(), currentBabyDetails.isFavouriteName());
							}  
							else
							{
								favouriteBoyNames = new HashMap<String, Boolean>();
								favouriteBoyNames.put(currentBabyDetails.getId(), currentBabyDetails.isFavouriteName());
							}
						} 
						else
						{
							if(favouriteGirlNames != null) 
							{
								favouriteGirlNames.put(currentBabyDetails.getId(), currentBabyDetails.isFavouriteName());
							}
							else
							{
								favouriteGirlNames = new HashMap<String, Boolean>();
								favouriteGirlNames.put(currentBabyDetails.getId(), currentBabyDetails.isFavouriteName());
							}
						}
				    }
				}); 
		  }		 
	  }
	  
	private void dataBaseHelper() {		
		dbh = new DataBaseHelper(this);
		try{
			// A failure here is only printed; the DAOs are still built on the same helper.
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
		// The list is re-read on every resume rather than once in onCreate.
		populateBabyDetails();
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
		// Save the favourite baby names into baby names table.
		if(favouriteBoyNames != null)
			babyDetailsDAO.updateFavouriteBoys(favouriteBoyNames);
		
		if(favouriteGirlNames != null)
			babyDetailsDAO.updateFavouriteGirls(favouriteGirlNames);
		
		// reset the favourites activity state in app_state table.
		appStateDAO.updateAppState("F", 0);
	}
	
	@Override
	public void onDestroy() {
		if (mAdView != null) {
		      mAdView.destroy();
		}
		  super.onDestroy();
	}
}
