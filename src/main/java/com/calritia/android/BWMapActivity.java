/*
 * Shows a full-screen map centred on the device position, with point-of-interest overlays, a blue
 * dot for the current fix and a pin for the last search result. onCreate picks a location
 * provider, loads the icons and calls launchMapView, which inflates the layout, wires the buttons
 * and search box to this activity, adds the overlays and starts OverlayUpdater on a background
 * thread to show intro tips and then load points. A typed search goes to ReverseGeocoder on
 * another thread, which stores mSearchResult and posts LocationUpdater through BWContext.handler
 * so the map moves on the UI thread. Saving the map centre stores a BWLocation, starts a Geocoder
 * thread to fill in its address and opens CategoriesList.
 */
package com.calritia.android;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calritia.android.model.BWLocation;
import com.calritia.android.storage.DataStore;
import com.calritia.android.storage.LocationStore;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class BWMapActivity extends MapActivity implements LocationListener, MenuItem.OnMenuItemClickListener, View.OnClickListener, TextView.OnEditorActionListener {
	
	MapView mMapView;
	MapController mController;
	LocationManager mLocationManager;
	BWOverlays mOverlays;
	OverlayUpdater mOverlayUpdater;
	Drawable mBluedot, mPin;
	/**
	 * Positions in microdegrees: mCurrent is the latest fix and mSearchResult the last geocoded
	 * search; both are drawn by CurrentOverlay and stay null until known.
	 */
	GeoPoint mCurrent, mSearchResult;
	PopupWindow mPopup;
	EditText mSearchBox;
	ImageButton mCurrentButton, mAddButton, mCrosshairsButton;
	/**
	 * Reused for each save from the add button and reset before filling, so no earlier values
	 * carry over.
	 */
	BWLocation mHolder;
	ReverseGeocoder mReverseGeocoder;
	/**
	 * Set by onPause and onDestroy and read by the tip thread and ShowPopup, which stop showing
	 * tips once it is true.
	 */
	boolean mPaused = false;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		System.out.println("on create- bwmapacvity");
        super.onCreate(savedInstanceState);
        Window win= getWindow();
		// Full screen and no title are requested before any content view is set, which
		// launchMapView does later in onCreate.
		win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// static access to components used throughout the app such as the context, 
		// constants, map icons, and UI handler
		BWContext.handler = new Handler();
		
		// initialize the criteria object for location acquisition
		Criteria locationCriteria = new Criteria();
		locationCriteria.setAccuracy(Criteria.ACCURACY_COARSE);
		
		// get the location manager from the application context
		mLocationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
		// Only enabled providers are considered; when none matches, provider is null, no updates
		// are requested and mCurrent stays null until the current-location button asks GPS for a
		// fix.
		String provider = mLocationManager.getBestProvider(locationCriteria, true);
		Location location = null;
		if(provider != null) {
			// register for location updates from the best provider and get the last known position
			mLocationManager.requestLocationUpdates(provider, 0, 0, this);
			location = mLocationManager.getLastKnownLocation(provider);
		}
		// GeoPoint takes microdegrees, so 37.4219 degrees becomes 37421900, with the cast dropping
		// any remaining fraction.
		if(location != null)
			mCurrent = new GeoPoint((int)(location.getLatitude() * 1E6), (int)(location.getLongitude() * 1E6));
		
		// initialize the package-wide category icon map
		BWContext.Type_Icons_Map = new Drawable[9];
		BWContext.Type_Icons_Map[0] = getResources().getDrawable(R.drawable.map_hotel_small);
		BWContext.Type_Icons_Map[8] = getResources().getDrawable(R.drawable.map_attraction);
		BWContext.Type_Icons_Map[1] = getResources().getDrawable(R.drawable.map_eat);
		BWContext.Type_Icons_Map[2] = getResources().getDrawable(R.drawable.map_walk);
		BWContext.Type_Icons_Map[3] = getResources().getDrawable(R.drawable.map_transportation);
		BWContext.Type_Icons_Map[4] = getResources().getDrawable(R.drawable.map_meet);
		BWContext.Type_Icons_Map[5] = getResources().getDrawable(R.drawable.map_shopping);
		BWContext.Type_Icons_Map[6] = getResources().getDrawable(R.drawable.map_car);
		BWContext.Type_Icons_Map[7] = getResources().getDrawable(R.drawable.map_custom);
		
		// blue dot for the current position and pin for the search result
		mBluedot = getResources().getDrawable(R.drawable.bluedot);
		// Bounds start at the origin with the natural size so drawAt can place each image relative
		// to its projected point.
		mBluedot.setBounds(0, 0, mBluedot.getIntrinsicWidth(), mBluedot.getIntrinsicHeight());
		mPin = getResources().getDrawable(R.drawable.pin);
		mPin.setBounds(0, 0, mPin.getIntrinsicWidth(), mPin.getIntrinsicHeight());
		
		// this class will be given a search string and it will convert it to a GeoPoint that the MapView can zoom to
		mReverseGeocoder = new ReverseGeocoder(this, Locale.getDefault());
		
		// shows the introductory popups and then loads the local points of interest
		mOverlayUpdater = new OverlayUpdater();
		
		launchMapView();
    }

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
    }

	@Override
	protected void onDestroy() {
		mPaused = true;
		System.out.println("on destroy BWMapActivity");
		mLocationManager.removeUpdates(this);
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		mPaused = true;
		// Location updates stop while hidden and are registered again only by the current-location
		// button.
		mLocationManager.removeUpdates(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		System.out.println("bw map - on resume:");
		// BWContext.context is pointed at this activity each time it comes back to the front.
		BWContext.context = this;
		mPaused = false;
		// Any tip left on screen from before the pause is closed, and points of interest are
		// reloaded so changes made in other screens appear.
		if(mPopup != null)
			mPopup.dismiss();
		if(mOverlays != null)
			mOverlays.updatePOIs();
		super.onResume();
	}
	
	@Override
	public void onNewIntent(Intent i) {
		// Action selects the mode: 2 pins the single location in the extras, 11 pins every
		// BWLocation in the list adapter, and anything else, including a missing extra read as -1,
		// returns to normal mode.
		int action = i.getIntExtra("Action", -1);
		System.out.println("bw map - on new intent:" + action);
		if(action == 2) {
			mOverlays.setFixedMode(true);
			// Missing Lat or Lon extras default to -1 microdegrees.
			GeoPoint gp = new GeoPoint(i.getIntExtra("Lat", -1), i.getIntExtra("Lon", -1));
			moveTo(gp);
			// The overlay carries id, type and code from the extras; BWOverlay.getMarker returns
			// no marker when a code is present.
			mOverlays.setFixedOverlay(new BWOverlay(gp, i.getIntExtra("ID", -1), i.getIntExtra("Type", -1), i.getStringExtra("Code")));
		}
		else if(action == 11) {
			mOverlays.setFixedMode(true);
			ArrayList<Object> items = LocationListAdapter.instance().getItems();
			ArrayList<BWOverlay> fixedLocs = new ArrayList<BWOverlay>();
			GeoPoint gp = null;
			// Entries that are not BWLocation are skipped; the map moves to the last location
			// added, and does not move if none was found.
			for(Object obj: items) {
				if(!(obj instanceof BWLocation))
					continue;
				BWLocation loc = (BWLocation)obj;
				gp = new GeoPoint(loc.lat, loc.lon);
				fixedLocs.add(new BWOverlay(gp, loc.id, loc.type, loc.code));
			}
			mOverlays.setFixedOverlays(fixedLocs);
			if(gp != null)
				moveTo(gp);
		}
		else
			mOverlays.setFixedMode(false);
	}

	public void onLocationChanged(Location location) {
		System.out.println("loc changed");
		// Updates are removed after the first fix, so the map recentres once per request instead
		// of following the device.
		mCurrent = new GeoPoint((int)(location.getLatitude() * 1E6), (int)(location.getLongitude() * 1E6));
		moveTo(mCurrent);
		mLocationManager.removeUpdates(this);
	}

	public void onProviderDisabled(String provider) {
	}

	public void onProviderEnabled(String provider) {
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
	
	@Override
    public Dialog onCreateDialog(int id) {
        // Ids 2, 8 and 9 create a save prompt, a Balloon and an indeterminate progress dialog; any
        // other id returns null.
        Dialog dialog = null;
        
        switch(id) {
        // dialog for saving a current location
	    case 2:
	    	dialog = new SaveDetailPrompt(this);
	        break;
        // dialog for the overlay screen shown when you tap a POI on the map
	    case 8:
	    	dialog = new Balloon(this);
	    	break;
	    case 9:
	    	dialog = new ProgressDialog(this);
        	((ProgressDialog)dialog).setIndeterminate(true);
        	((ProgressDialog)dialog).setMessage("Loading photo from the Best Western website");
        	break;
        }
        return dialog;
    }
	
	@Override
	public void onPrepareDialog(int id, Dialog dialog) {
		switch(id) {
		case 8:
			// Dialogs are reused, so the Balloon is refreshed each time it is shown and dismissed
			// when refresh reports false.
			if(!((Balloon)dialog).refresh())
				dialog.dismiss();
			break;
		}
	}
	
	void moveTo(GeoPoint p) {
		// Does nothing until launchMapView has created the map; otherwise animates the centre to p
		// and requests a redraw.
		if(mMapView != null) {
			mController.animateTo(p);
			mMapView.invalidate();
		}
	}
	
	// fill out the menu bar
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.app_menu, menu);
        // Each item reports to onMenuItemClick, which tells the items apart by title.
        menu.findItem(R.id.map).setOnMenuItemClickListener(this);
        menu.findItem(R.id.locations).setOnMenuItemClickListener(this);
        menu.findItem(R.id.bw).setOnMenuItemClickListener(this);
        return true;
    }
	
	// switch to selected maintab activity
	public boolean onMenuItemClick(MenuItem item) {
		System.out.println("menu click:" + item.getTitle());
		// Titles are matched exactly, so these strings must equal those in the menu resource; an
		// unmatched title is still reported as handled.
		if(item.getTitle().equals("Map")) {
			// Leaving fixed mode and reloading restores the normal set of points.
			mOverlays.setFixedMode(false);
        	mOverlays.updatePOIs();
        	showMap();
		}
        else if(item.getTitle().equals("Locations"))
        	showLocations();
        else if(item.getTitle().equals("CalriTia"))
        	showCalriTia();
		return true;
	}
	
	protected void showMap() {
		//stub for subclasses
	}
	
	protected void showLocations() {
		// Clears the filter so Locations starts unfiltered; REORDER_TO_FRONT brings an existing
		// instance forward rather than stacking a new one.
		BWContext.SelectedFilterType = -1;
		Intent i = new Intent(this, Locations.class);
		i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(i);
	}
	
	protected void showCalriTia() {
		Intent i = new Intent(this, CalriTia.class);
		i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(i);
	}
	
	class CurrentOverlay extends Overlay {
		Point point = new Point();
		@Override
		public void draw(Canvas canvas, MapView mapView, boolean shadow) {
			// Markers are drawn only on the non-shadow pass so each appears once.
			if(shadow)
				return;
			// Points outside the visible span are skipped, and the same Point object is reused for
			// each projection to avoid allocating on every draw.
			if(mCurrent != null && withinCurrentBounds(mMapView.getMapCenter(), mCurrent)) {
				point = mapView.getProjection().toPixels(mCurrent, point);
				drawAt(canvas, mBluedot, point.x, point.y, false);
			}
			if(mSearchResult != null && withinCurrentBounds(mMapView.getMapCenter(), mSearchResult)) {
				point = mapView.getProjection().toPixels(mSearchResult, point);
				drawAt(canvas, mPin, point.x, point.y, false);
			}
		}
	}
	
	/**
	 * Runs on a background thread. It shows each of four tips for 5 seconds and then loads POIs;
	 * the tips are changed and shown through handler posts so that the popup is only touched on
	 * the UI thread.
	 */
	class OverlayUpdater implements Runnable {
		/**
		 * One ShowPopup is reused for every tip; show sets which tip and image before each post.
		 */
		ShowPopup popup = new ShowPopup();
		public void run() {
			try{Thread.sleep(1000);}catch(Exception ex){}
			if(BWContext.ShowPopups) {
				// Cleared at once so the tip sequence runs only while the flag was still set.
				BWContext.ShowPopups = false;
				mPopup = new PopupWindow(BWMapActivity.this);
				mPopup.setBackgroundDrawable(null);
				ImageView iv = new ImageView(BWMapActivity.this);
				iv.setBackgroundColor(0x00000000);
				// search box
				iv.setImageResource(R.drawable.tapsearch);
				mPopup.setContentView(iv);
				mPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
				mPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
				mPopup.setAnimationStyle(R.anim.rail);
				// The first post keeps the tapsearch image set above because image is still 0.
				popup.show(1);
				BWContext.handler.post(popup);
				try{Thread.sleep(5000);}catch(Exception ex){}
				// A pause ends the sequence and also skips the updatePOIs call below, leaving the
				// reload to onResume.
				if(mPaused)
					return;
				// current loc button
				popup.show(2, R.drawable.tapautocenter);
				BWContext.handler.post(popup);
				try{Thread.sleep(5000);}catch(Exception ex){}
				if(mPaused)
					return;
				// cross hairs for saving custom locations
				popup.show(3, R.drawable.tapcrosshair);
				BWContext.handler.post(popup);
				try{Thread.sleep(5000);}catch(Exception ex){}
				if(mPaused)
					return;
				// save current view to list
				popup.show(4, R.drawable.tapsthis);
				BWContext.handler.post(popup);
				try{Thread.sleep(5000);}catch(Exception ex){}
				if(mPaused)
					return;
				// which 0 only dismisses the last tip.
				popup.show(0);
				BWContext.handler.post(popup);
			}
			// load local points of interest
			mOverlays.updatePOIs();
		}
	}
	
	class ShowPopup implements Runnable {
		/**
		 * Both fields are written by the tip thread and read later on the UI thread, one post at a
		 * time with five seconds between them.
		 */
		int which;
		/** Image of the next tip (0 keeps the current one); set by show() before the post. */
		int image;
		public void run() {
			if(mPaused)
				return;
			// The previous tip is dismissed; which 0 shows no other.
			mPopup.dismiss();
			if(image != 0)
				((ImageView)mPopup.getContentView()).setImageResource(image);
			switch(which) {
			case 1:
				// Each tip is placed against its control: below the search box, or offset from the
				// bottom edge by the add button's height for the three bottom buttons.
				mPopup.showAtLocation(mSearchBox, Gravity.TOP | Gravity.LEFT, 0, mSearchBox.getHeight());
				break;
			case 2:
				mPopup.showAtLocation(mCurrentButton, Gravity.BOTTOM | Gravity.LEFT, 0, mAddButton.getHeight());
				break;
			case 3:
				mPopup.showAtLocation(mCrosshairsButton, Gravity.BOTTOM | Gravity.LEFT, mCrosshairsButton.getLeft(), mAddButton.getHeight());
				break;
			case 4:
				mPopup.showAtLocation(mAddButton, Gravity.BOTTOM | Gravity.RIGHT, 0, mAddButton.getHeight());
				break;
			}
		}
		public void show(int index) {
			which = index;
		}
		public void show(int index, int tip) {
			which = index;
			image = tip;
		}
	}

	public void onClick(View v) {
		switch(v.getId()) {
		/****** INTRO VIEW *********************/
		case R.id.donot:
			// No break follows, so after saving the preference this case falls through to cont and
			// launches the map as well.
			DataStore.saveData(BWContext.ShowInstructions, "0");
		case R.id.cont:
			launchMapView();
			break;
		/****** MAP VIEW *********************/
		case R.id.current_loc:
			// Recentres at once on the last fix if there is one, then asks GPS for a fresh fix,
			// which onLocationChanged applies before unregistering.
			if(mCurrent != null)
				moveTo(mCurrent);
			mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, BWContext.GpsDuration, BWContext.GpsDistance, this);
			break;
		case R.id.spotter:
			// Toggles the centre spot marker in the overlays; postInvalidate redraws the map with
			// the change.
			mOverlays.toggleShowSpot();
			mMapView.postInvalidate();
			break;
		case R.id.add_loc:
			if (mHolder == null) {
                mHolder = new BWLocation();
            }
            mHolder.reset();
			// The saved location is the current map centre, in microdegrees.
			mHolder.lat = mMapView.getMapCenter().getLatitudeE6();
			mHolder.lon = mMapView.getMapCenter().getLongitudeE6();
			mHolder.saved = true;
			// The store returns the new row id as a long, narrowed to int for the Geocoder and the
			// intent.
			mHolder.id = (int)LocationStore.instance().saveBWLocation(mHolder);
			// resolve the address in the background
			Geocoder geo = new Geocoder(mHolder.id, mHolder.lat, mHolder.lon);
			geo.start();
			// launch modal dlg
			Intent i = new Intent(BWMapActivity.this, CategoriesList.class);
			i.putExtra("Action", 1);
            i.putExtra("ID", mHolder.id);
            i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(i);
			break;
		}
		
	}

	void launchMapView() {
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.map_view, null);
		mMapView = (MapView)view.findViewById(R.id.mapview);
		// All three buttons and the search box report back to this activity's onClick and
		// onEditorAction.
		mCrosshairsButton = (ImageButton)view.findViewById(R.id.spotter);
		mCrosshairsButton.setOnClickListener(this);
		mAddButton = (ImageButton)view.findViewById(R.id.add_loc);
		mAddButton.setOnClickListener(this);
		mCurrentButton = (ImageButton)view.findViewById(R.id.current_loc);
		mCurrentButton.setOnClickListener(this);
		mSearchBox = (EditText)view.findViewById(R.id.search);
		mSearchBox.setOnEditorActionListener(this);
		mController = mMapView.getController();
		mController.setZoom(16);
		setContentView(view);
		// Centres on the last known fix when onCreate found one.
		if(mCurrent != null)
			moveTo(mCurrent);
		
		List<Overlay> mapOverlays = mMapView.getOverlays();
		Drawable drawable = getResources().getDrawable(R.drawable.map_hotel_small);
		mOverlays = new BWOverlays(drawable, getResources().getDrawable(R.drawable.spotpickerimage));
		mOverlays.setMapView(mMapView);
		// Overlays draw in list order, so the blue dot and pin from CurrentOverlay sit above the
		// points of interest.
		mapOverlays.add(mOverlays);
		mapOverlays.add(new CurrentOverlay());
		
		// Each call starts a new tip thread; mOverlays is already set by this point, since the
		// thread ends by calling updatePOIs.
		new Thread(mOverlayUpdater).start();
		mOverlays.setFixedMode(false);
	}

	class LocationUpdater implements Runnable {
		public void run() {
			// Runs on the UI thread after ReverseGeocoder posts it, so the map is moved only from
			// there.
			moveTo(mSearchResult);
		}
	}

	class ReverseGeocoder implements Runnable {
		String mToSearch;
		HttpClient client = new DefaultHttpClient();
		StringBuilder stringBuilder = new StringBuilder();
		LocationUpdater mLocationUpdater = new LocationUpdater();
		/**
		 * Volatile because onEditorAction reads and sets it on the UI thread while run clears it
		 * on the worker thread.
		 */
		volatile boolean busy;

		public ReverseGeocoder(Context ctx, Locale locale) {
		}

		void setSearchString(String ss) {
			mToSearch = ss;
		}

		public void run() {
			busy = true;
			try {
				String query = BWContext.GeocoderURL + "?sensor=false&output=csv&q="
						+ URLEncoder.encode(mToSearch);
				HttpGet httpGet = new HttpGet(query);
				// ensure an empty buffer
				stringBuilder.setLength(0);
				HttpResponse response = client.execute(httpGet);
				HttpEntity entity = response.getEntity();
				InputStream stream = entity.getContent();
				int b;
				// The reply is read byte by byte, each byte taken as one character.
				while ((b = stream.read()) != -1) {
					stringBuilder.append((char) b);
				}

				String csvResults = stringBuilder.toString();

				// csv response: status,accuracy,latitude,longitude
				// first comma after 6th character
				int c1 = csvResults.indexOf(',', 6);
				String lat = csvResults.substring(6, c1);
				String lon = csvResults.substring(c1 + 1);
				// Only status 200 with both parts non-empty moves the map; any other reply, or an
				// exception caught below, leaves mSearchResult as it was.
				if (csvResults.startsWith("200,") && lat.length() > 0 && lon.length() > 0) {
					GeoPoint p = new GeoPoint((int)(Float.parseFloat(lat) * 1E6), (int)(Float.parseFloat(lon) * 1E6));
					mSearchResult = p;
					BWContext.handler.post(mLocationUpdater);
				}
			} catch (Exception e) {
				busy = false;
				return;
			} finally {
				// busy is cleared on every exit so the next search can start.
				busy = false;
			}
		}

		public boolean isBusy() {
			return busy;
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		System.out.println("editor action");
		if(!mReverseGeocoder.isBusy()) {
			// busy is set here before the thread starts, so a second action arriving before run
			// begins is also ignored.
			mReverseGeocoder.busy = true;
			mReverseGeocoder.setSearchString(v.getText().toString());
			new Thread(mReverseGeocoder).start();
		}
		// Always reports the action as handled.
		return true;
	}
	
	boolean withinCurrentBounds(GeoPoint center, GeoPoint point) {
		// Half spans give the distance from centre to edge: with centre latitude 40000000 and span
		// 20000, a point must lie strictly between 39990000 and 40010000.
		int latspan = mMapView.getLatitudeSpan() / 2;
		int lonspan = mMapView.getLongitudeSpan() / 2;
		if(point.getLatitudeE6() > (center.getLatitudeE6() - latspan) && point.getLatitudeE6() < (center.getLatitudeE6() + latspan)
				&& point.getLongitudeE6() > (center.getLongitudeE6() - lonspan) && point.getLongitudeE6() < (center.getLongitudeE6() + lonspan))
			return true;
		return false;
	}

	class Geocoder extends Thread {
		HttpClient client = new DefaultHttpClient();
		StringBuilder stringBuilder = new StringBuilder();
		int id, lat, lon;

		public Geocoder(int id, int lat, int lon) {
			this.id = id;
			this.lat = lat;
			this.lon = lon;
		}

		public void run() {
			try {
				HttpGet httpGet = new HttpGet(
						BWContext.GeocoderURL + "?sensor=false&output=csv&q=" + (lat / 1000000.0)
						+ ',' + (lon / 1000000.0));
				stringBuilder.setLength(0);
				HttpResponse response = client.execute(httpGet);
				HttpEntity entity = response.getEntity();
				InputStream stream = entity.getContent();
				int b;
				while ((b = stream.read()) != -1) {
					stringBuilder.append((char) b);
				}

				String csvResults = stringBuilder.toString();

				// split the address part of the csv response into street, city, state and zip
				int c0 = csvResults.indexOf(',', 6);
				int c1 = csvResults.indexOf(',', c0 + 1);
				int c2 = csvResults.indexOf(' ', c1 +  2);
				String street = csvResults.substring(7, c0).trim();
				String city = csvResults.substring(c0 + 1, c1).trim();
				String state = csvResults.substring(c1 + 1, c2).trim();
				String zip = csvResults.substring(c2 + 1, csvResults.indexOf(',', c2 + 1));
				// A state found as a key in BWContext.States is replaced by its mapped value; any
				// other is kept as parsed.
				if (BWContext.States.get(state) != null)
					state = BWContext.States.get(state);
				// Reached only when parsing succeeds; any network or parse exception skips the
				// update silently, so the location keeps no address.
				LocationStore.instance().updateLocation(id, street, city, state, zip);
			}
			catch (Exception e) {
			}
		}
	}
}
