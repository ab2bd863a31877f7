/*
 * Holds one name row read by BabyDetailsDAO: its _id as text, the name, the gender code and
 * whether it is a favourite.
 */
package com.selvato.android.babynames;

/**
 * A name of GIRL_NAMES ("G") or BOY_NAMES ("B") with its favourite flag.
 */
public class BabyDetails {
	private String id;
	private String name;
	private String gender;
	private boolean favouriteName;

	public BabyDetails(String id, String name, String gender, boolean favouriteName) {
		this.id = id;
		this.name = name;
		this.gender = gender;
		this.favouriteName = favouriteName;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getGender() {
		return gender;
	}

	public boolean isFavouriteName() {
		return favouriteName;
	}

	/**
	 * Changes only this object; the database flag changes once the DAO's update methods are
	 * called.
	 */
	public void toggleSelected() {
		favouriteName = !favouriteName;
	}
}
