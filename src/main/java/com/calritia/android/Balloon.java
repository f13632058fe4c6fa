/*
 * Popup dialog for the marker last tapped on the map, read from BWContext.TappedLocation, which
 * BWOverlays.onTap sets before it shows dialog 8. refresh() loads that location's details from
 * LocationStore into the icon, name and address views. The details button either opens dialog 2 or
 * starts the Location activity for the tapped item.
 */
package com.calritia.android;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calritia.android.model.BWLocation;
import com.calritia.android.storage.LocationStore;

public class Balloon extends Dialog implements View.OnClickListener {

	/**
	 * Reused holder that getBWLocation refills on every refresh.
	 */
	BWLocation mHolder  = new BWLocation();
	ImageView mIcon;
	TextView mName;
	TextView mAddress;
	
	/**
	 * False when inflation failed before mIcon was assigned, leaving the dialog without usable
	 * views.
	 */
	public boolean isAlive() {
		return (mIcon != null);
	}
	
	public Balloon(Context context) {
		super(context);
		
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	
    	try {
	    	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        View v = inflater.inflate(R.layout.balloon, null);
	        ImageButton details = (ImageButton) v.findViewById(R.id.balloon_details);
	        details.setOnClickListener(this);
	        mIcon = (ImageView) v.findViewById(R.id.balloon_icon);
	        mName = (TextView) v.findViewById(R.id.balloon_name);
	        mAddress = (TextView) v.findViewById(R.id.balloon_address);
	        setContentView(v);
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    	}
    }
	
	public boolean refresh() {
		// Returns false and leaves the views unchanged when nothing has been tapped or the views
		// were never created.
		if (BWContext.TappedLocation == null || mIcon == null) return false;
		
		mIcon.setImageResource(BWContext.Type_Icons_Res[BWContext.TappedLocation.type]);
		LocationStore.instance().getBWLocation(BWContext.TappedLocation.id, mHolder);
		mName.setText(Location.name(mHolder.name));
		// The address line needs both street and city; otherwise it is cleared so the previous
		// location's address does not remain.
		if (mHolder.street != null && mHolder.city != null) {
			mAddress.setText(String.format("%s, %s, %s", Location.nonNull(mHolder.street), Location.nonNull(mHolder.city), Location.nonNull(mHolder.state)));
		}
		else {
			mAddress.setText(null);
		}
		
		return true;
		
	}

	@Override
	public void onClick(View v) {
		// Any click closes the balloon first; only the details button goes further.
		dismiss();
		if (v.getId() == R.id.balloon_details) {
			// Type 0 opens dialog 2 instead of the Location screen.
			if (BWContext.TappedLocation.type == 0) {
				BWContext.context.showDialog(2);
			}
			else {
				Intent next = new Intent(BWContext.context, Location.class);
				next.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				next.putExtra("Action", 0);
				next.putExtra("Type", BWContext.TappedLocation.type);
				next.putExtra("ID", BWContext.TappedLocation.id);
				next.putExtra("Code", BWContext.TappedLocation.code);
				BWContext.context.startActivity(next);
			}
		}
	}
}
