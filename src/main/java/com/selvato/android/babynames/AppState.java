package com.selvato.android.babynames;

/**
 * A screen's saved state: the position of the letter it last showed.
 */
public class AppState {
	/**
	 * Stored in APP_STATE.ALPHABET_POSITION; no range check here.
	 */
	private int alphabetPosition;

	public AppState(int alphabetPosition) {
		this.alphabetPosition = alphabetPosition;
	}

	public int getAlphabetPosition() {
		return alphabetPosition;
	}
}
