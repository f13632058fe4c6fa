/*
 * Shows a title-less dialog with details, save and cancel buttons that act on the location held in
 * BWContext.TappedLocation. Save marks that location as saved in LocationStore. With an active
 * network connection, it then shows dialog 9 while an ImageRequest for the location code runs, and
 * opens the Location activity when that request either delivers an image or is cancelled. Offline,
 * it opens Location at once. Details opens WebActivity on BWContext.BookingURL followed by the
 * location code.
 */
package com.calritia.android;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.calritia.android.http.ImageRequest;
import com.calritia.android.storage.LocationStore;

public class SaveDetailPrompt extends Dialog 
	implements OnClickListener {
	
	public SaveDetailPrompt(Context context) {
		super(context);
		String infalInput = Context.LAYOUT_INFLATER_SERVICE;
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Any failure while inflating or wiring the buttons is printed and swallowed, which can
		// leave a dialog without content or listeners.
		try {
			LayoutInflater i = (LayoutInflater)context.getSystemService(infalInput);
			View layout = i.inflate(R.layout.save_detail_prompt, null);
			setContentView(layout);                 
			Button details = (Button)layout.findViewById(R.id.details);
			details.setOnClickListener(this);
			Button save = (Button)layout.findViewById(R.id.save);
			save.setOnClickListener(this);
			Button cancel = (Button)layout.findViewById(R.id.cancel);
			cancel.setOnClickListener(this);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void onClick(View v) {
		if(v.getId() == R.id.save) {
			System.out.println("id:"+BWContext.TappedLocation.id+":code:"+BWContext.TappedLocation.code);
			// The saved flag is written before the connectivity check, so it is stored whether or
			// not the image request runs.
			LocationStore.instance().setSaved(BWContext.TappedLocation.id, 1);
			ConnectivityManager conn = (ConnectivityManager) BWContext.context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = conn.getActiveNetworkInfo();
			// getActiveNetworkInfo returns null when no network is active, so the null test must
			// come before isConnected.
			if (info != null && info.isConnected()) {
		        // Both callbacks below dismiss dialog id 9, so every way out of the request must
		        // call dismissDialog(9) or the dialog stays on screen.
		        BWContext.context.showDialog(9);
		        // The bitmap is not used here; both callbacks open the same Location intent, so
		        // navigation happens whether the image arrives or the request is cancelled.
		        new ImageRequest(BWContext.TappedLocation.code) {
		                public boolean processImage(Bitmap data) {
		                        BWContext.context.dismissDialog(9);
		                        Intent i = new Intent(BWContext.context, Location.class);
		                        // REORDER_TO_FRONT brings an existing Location activity forward
		                        // instead of stacking a new one.
		                        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		                        i.putExtra("Action", 0);
		                        i.putExtra("Type", 0);
		                        i.putExtra("ID", BWContext.TappedLocation.id);
		                        BWContext.context.startActivity(i);
		                        return true;
		                }
		                public void canceling(Throwable ex) {
		                	BWContext.context.dismissDialog(9);
		                    Intent i = new Intent(BWContext.context, Location.class);
		                    i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		                    i.putExtra("Action", 0);
		                    i.putExtra("Type", 0);
		                    i.putExtra("ID", BWContext.TappedLocation.id);
		                    BWContext.context.startActivity(i);
		                }

		        };
			} else {
				// The offline path skips the image request and navigates immediately, with the
				// same Action, Type and ID extras as the two callbacks.
				Intent i = new Intent(BWContext.context, Location.class);
				i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				i.putExtra("Action", 0);
				i.putExtra("Type", 0);
				i.putExtra("ID", BWContext.TappedLocation.id);
				BWContext.context.startActivity(i);
			}
		} else if(v.getId() == R.id.details) {
			// The URL is built by plain concatenation of BookingURL and the code, with no encoding
			// of the code.
			Uri uri = Uri.parse(BWContext.BookingURL+BWContext.TappedLocation.code);
			Intent i = new Intent(BWContext.context, WebActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			i.setData(uri);
			BWContext.context.startActivity(i);
		}
		// Reached after save, details and cancel alike, so the cancel button needs no branch of
		// its own.
		dismiss();
	}
}
