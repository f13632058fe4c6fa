/*
 * Menu for choosing how locations are listed. Alphabetical sets filter type 6 and opens Locations
 * directly. Categories opens CategoriesList with Action 10, and location opens LocationList.
 */
package com.calritia.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

public class FilterOptions extends BWActivity implements View.OnClickListener {
	
	@Override
	protected void onCreate(Bundle b) {
		System.out.println("on create - filter options");
		super.onCreate(b);
		
		setup();

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.filter_options, null);

		((Button) v.findViewById(R.id.alpha)).setOnClickListener(this);
		((Button) v.findViewById(R.id.categories)).setOnClickListener(this);
		((Button) v.findViewById(R.id.location)).setOnClickListener(this);

		setContentView(v);
	}
	
	@Override
	public void onClick(View v) { 
		switch (v.getId()) {
			case R.id.alpha:
				// Type 6 is stored globally and passed as an extra; SINGLE_TOP lets a Locations
				// instance already on top receive the new intent instead of a new copy being
				// created.
				BWContext.SelectedFilterType = 6;
				Intent next = new Intent(this, Locations.class);
				next.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				next.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				next.putExtra("FilterType", 6);
				startActivity(next);
				break;
			case R.id.categories:
				next = new Intent(this, CategoriesList.class);
				next.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				// Any Action other than 1 puts CategoriesList in browse mode, so a pick opens a
				// filtered Locations list rather than editing a location.
				next.putExtra("Action", 10);
				startActivity(next);
				break;
			case R.id.location:
				next = new Intent(this, LocationList.class);
				next.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(next);
				break;
		}
	}
}
