/*
 * Home menu screen whose buttons lead out of the app. Most buttons pick a URL and open it in
 * WebActivity. The phone button dials a number directly, and the email button opens a chooser for
 * a support message. The about button swaps the content view within this activity, and the back
 * key swaps it back.
 */
package com.calritia.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

public class CalriTia extends BWActivity implements View.OnClickListener {
	
	View mCalriTia;
	View mAbout;
	
	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		
		setup();

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mCalriTia = inflater.inflate(R.layout.calritia, null);

		((Button) mCalriTia.findViewById(R.id.int_phone)).setOnClickListener(this);
		((Button) mCalriTia.findViewById(R.id.find)).setOnClickListener(this);
		((Button) mCalriTia.findViewById(R.id.res)).setOnClickListener(this);
		((Button) mCalriTia.findViewById(R.id.phone)).setOnClickListener(this);
		((Button) mCalriTia.findViewById(R.id.email)).setOnClickListener(this);
		((Button) mCalriTia.findViewById(R.id.view)).setOnClickListener(this);
		((Button) mCalriTia.findViewById(R.id.blog)).setOnClickListener(this);
		((Button) mCalriTia.findViewById(R.id.twitter)).setOnClickListener(this);
		((Button) mCalriTia.findViewById(R.id.facebook)).setOnClickListener(this);
		((Button) mCalriTia.findViewById(R.id.about)).setOnClickListener(this);

		setContentView(mCalriTia);
	}

	@Override
	public void onClick(View v) {
		// Default URL, identical to the find case, used when the clicked id matches no case below.
		Uri temp = Uri.parse("http://mobile.hotel.example/reservations/index.asp?sob=NDRD&un_jtt_v_city=on");

		switch (v.getId()) {
			case R.id.res:
				temp = Uri.parse("https://book.hotel.example/reservationRetrieve.do?sob=NDRD&language=en_US&disablenav=false");
				break;
			case R.id.view:
				temp = Uri.parse("http://mobile.hotel.example/?sob=NDRD&un_jtt_v_login=on");
				break;
			case R.id.int_phone:
				temp = Uri.parse("http://mobile.hotel.example/reservations/wwtelephonenumbers.asp?sob=NDRD&nonav=1");
				break;
			case R.id.find:
				temp = Uri.parse("http://mobile.hotel.example/reservations/index.asp?sob=NDRD&un_jtt_v_city=on");
				break;
			case R.id.phone:
				// ACTION_CALL dials immediately without the user confirming the number and needs
				// the CALL_PHONE permission.
				startActivity(new Intent (Intent.ACTION_CALL, Uri.parse("tel:18005550100")));
				return;
			case R.id.email:
				// The send intent carries only a recipient and subject; the chooser lets the user
				// pick the mail app.
				final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);   
				emailIntent.setType("text/html");   
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Example Hotel to Go Application Support");     
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {"support@hotel.example"});   
				startActivity(Intent.createChooser(emailIntent, "Contact Us..."));
				return;
			case R.id.blog:
				temp = Uri.parse("http://blog.hotel.example/");
				break;
			case R.id.twitter:
				temp = Uri.parse("http://twitter.com/ExampleHotel");
				break;
			case R.id.facebook:
				temp = Uri.parse("http://m.facebook.com/ExampleHotel");
				break;
			case R.id.about:
				// The about view is inflated on first use and reused afterwards.
				if (mAbout == null) {
					LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					mAbout = inflater.inflate(R.layout.about, null);
				}
				
				// Content is replaced in place rather than by a new activity, so the back key must
				// be handled in onKeyDown to return.
				setContentView(mAbout);
				
				return;
		}
		
		// Reached by every case that breaks out of the switch, with temp holding the URL it chose.
		Intent next = new Intent(BWContext.context, WebActivity.class);
		next.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		next.setData(temp);
		
		startActivity(next);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// isShown tells whether the about view is the current content; if so, back restores
			// the menu instead of closing the activity.
			if (mAbout != null && mAbout.isShown()) {
				setContentView(mCalriTia);
				
				return true;
			}
		}
		
		return super.onKeyDown(keyCode, msg);
	}
}
