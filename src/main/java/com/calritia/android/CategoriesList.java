/*
 * Category picker that maps each button to a numeric location type. What happens after a pick
 * depends on the "Action" extra. Action 1 stores the new type for the location in the "ID" extra
 * and reopens it in Location. Any other value sets the global filter to category mode and opens
 * Locations for that type.
 */
package com.calritia.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.calritia.android.storage.LocationStore;

public class CategoriesList extends BWActivity implements View.OnClickListener {
	
	@Override
	protected void onCreate(Bundle b) {
		System.out.println("on create - categorieslist");
		super.onCreate(b);
		
		setup();

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.categories, null);

		((Button) v.findViewById(R.id.car)).setOnClickListener(this);
		((Button) v.findViewById(R.id.eat)).setOnClickListener(this);
		((Button) v.findViewById(R.id.custom)).setOnClickListener(this);
		((Button) v.findViewById(R.id.attr)).setOnClickListener(this);
		((Button) v.findViewById(R.id.meet)).setOnClickListener(this);
		((Button) v.findViewById(R.id.shop)).setOnClickListener(this);
		((Button) v.findViewById(R.id.transport)).setOnClickListener(this);
		((Button) v.findViewById(R.id.walk)).setOnClickListener(this);

		setContentView(v);
	}

	@Override
	public void onNewIntent(Intent i) {
		// The activity can be brought back by reorder-to-front, so the newest intent must replace
		// the old one; otherwise onClick would read stale Action and ID extras.
		setIntent(i);
	}
	
	@Override
	public void onClick(View v) {
		// Stays 0 if the clicked id matches no case.
		int type = 0;
		
		switch (v.getId()) {
			case R.id.car:
				type = 6;
				break;
			case R.id.eat:
				type = 1;
				break;
			case R.id.custom:
				type = 7;
				break;
			case R.id.attr:
				type = 8;
				break;
			case R.id.meet:
				type = 4;
				break;
			case R.id.shop:
				type = 5;
				break;
			case R.id.transport:
				type = 3;
				break;
			case R.id.walk:
				type = 2;
				break;
		}
		
		// Action 1 means an existing location is being recategorised rather than browsed.
		if (getIntent().getIntExtra("Action", -1) == 1) {
			// Without an ID the store is not updated, yet Location is still opened with ID -1.
			if (getIntent().getIntExtra("ID", -1) != -1) {
				LocationStore.instance().updateLocation(getIntent().getIntExtra("ID", -1), type);
			}
			Intent next = new Intent(BWContext.context, Location.class);
			next.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			next.putExtra("Action", 0);
			next.putExtra("Type", type);
			next.putExtra("ID", getIntent().getIntExtra("ID", -1));
			BWContext.context.startActivity(next);
			// Finishing removes the picker so back from Location does not return to it.
			finish();
		}
		else {
			// Filter type 7 is kept both in BWContext and in the extras passed to Locations.
			BWContext.SelectedFilterType = 7;
			BWContext.SelectedCategory = type;
			Intent next = new Intent(this, Locations.class);
			next.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			next.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			next.putExtra("FilterType", 7);
			next.putExtra("Type", type);
			startActivity(next);
		}
	}
}
