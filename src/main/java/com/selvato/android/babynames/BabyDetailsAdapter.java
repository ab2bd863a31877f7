/*
 * Binds a list of BabyDetails to baby_name_row rows, setting each row's name and star drawable. It
 * keeps the caller's list, so flags toggled on its items appear the next time those rows are
 * drawn.
 */
package com.selvato.android.babynames;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Shows each name of the list it is given with its star on or off.
 */
public class BabyDetailsAdapter extends BaseAdapter {
	private List<BabyDetails> babyDetails;

	public BabyDetailsAdapter(List<BabyDetails> babyDetails) {
		this.babyDetails = babyDetails;
	}

	@Override
	public int getCount() {
		return babyDetails.size();
	}

	@Override
	public Object getItem(int position) {
		return babyDetails.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they shift if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row still holds another name's text and star, so both are set below every
		// time.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.baby_name_row, parent, false);
		}
		BabyDetails currentBabyDetails = babyDetails.get(position);
		((TextView) convertView.findViewById(R.id.babyName)).setText(currentBabyDetails.getName());
		((ImageView) convertView.findViewById(R.id.favouriteName)).setImageResource(
				currentBabyDetails.isFavouriteName() ? R.drawable.ic_favourite_on : R.drawable.ic_favourite_off);
		return convertView;
	}
}
