package com.calritia.android;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

/**
 * Static state the screens share: the UI handler, the current activity, the preferences, the
 * filter choices, the type icons and names, and the server addresses.
 */
public class BWContext {

	/** Handler of the main thread; work posted to it runs on the UI thread. */
	public static Handler handler;
	/** The activity in front; dialogs are shown and activities started through it. */
	public static Activity context;
	/** The program's preferences, read and written by DataStore. */
	public static SharedPreferences data;

	// preference file and keys
	public static final String DATA_STORE = "BWData";
	public static final String ShowInstructions = "ShowInstructions";
	public static final String TimeStamp = "TimeStamp";

	public static int WorkerCount = 2;

	/** Timestamp of the places XML being loaded; saved under TimeStamp once it is parsed. */
	public static String LastModified;
	public static boolean ShowPopups;
	public static boolean IsLocationDirty;

	// list filters: SelectedFilterType -1 none, 6 alphabetical, 7 category, 8 city and state
	public static int SelectedFilterType = -1;
	public static int SelectedCategory = -1;
	public static String SelectedCity;
	public static String SelectedState;

	/** The marker tapped last on the map. */
	public static BWOverlay TappedLocation;

	// location types: 0 hotel, 1 eat, 2 walk, 3 transportation, 4 meet, 5 shopping, 6 car,
	// 7 custom, 8 attraction
	public static Drawable[] Type_Icons_Map;
	public static int[] Type_Icons_Res = { R.drawable.map_hotel_small, R.drawable.map_eat, R.drawable.map_walk,
			R.drawable.map_transportation, R.drawable.map_meet, R.drawable.map_shopping, R.drawable.map_car,
			R.drawable.map_custom, R.drawable.map_attraction };
	public static String[] Type_Names = { "Hotel", "Eat", "Walk", "Transportation", "Meet", "Shopping", "Car",
			"Custom", "Attraction" };
	/** Icon of the trip folders in the locations list. */
	public static Drawable Folder;

	/** US state names to their postal codes, for addresses the geocoder spells out. */
	public static Map<String, String> States = new HashMap<String, String>();

	/** Microdegrees loaded beyond each edge of the visible map. */
	public static int LocationSpanBuffer = 50000;
	/** Minimum time (ms) and distance (m) between GPS updates for the current-location button. */
	public static long GpsDuration = 0;
	public static float GpsDistance = 0;

	/**
	 * The places server, or the server set by the system property backend.url (a stand-in);
	 * the geocoder moves with it.
	 */
	static final String Server = System.getProperty("backend.url", "http://www.acmehotels.example");
	public static final String XmlURL = Server + "/iphone/hotels.xml";
	public static final String XmlTimestampURL = Server + "/iphone/timestamp.asp";
	public static final String ImageURL = Server + "/iphone/images/hotels/";
	public static final String GeocoderURL = System.getProperty("backend.url") == null
			? "http://maps.google.com/maps/geo" : Server + "/maps/geo";
	/** Booking page of a hotel: its property code is appended. */
	public static final String BookingURL = "http://mobile.hotel.example/reservations/hoteldetails.asp?sob=NDRD&propertyCode=";
	/** Facebook application id: none, the Facebook stand-in takes any. */
	public static final String ApiKey = "";

	static {
		String[] states = { "Alabama", "AL", "Alaska", "AK", "Arizona", "AZ", "Arkansas", "AR", "California", "CA",
				"Colorado", "CO", "Connecticut", "CT", "Delaware", "DE", "District of Columbia", "DC", "Florida", "FL",
				"Georgia", "GA", "Hawaii", "HI", "Idaho", "ID", "Illinois", "IL", "Indiana", "IN", "Iowa", "IA",
				"Kansas", "KS", "Kentucky", "KY", "Louisiana", "LA", "Maine", "ME", "Maryland", "MD",
				"Massachusetts", "MA", "Michigan", "MI", "Minnesota", "MN", "Mississippi", "MS", "Missouri", "MO",
				"Montana", "MT", "Nebraska", "NE", "Nevada", "NV", "New Hampshire", "NH", "New Jersey", "NJ",
				"New Mexico", "NM", "New York", "NY", "North Carolina", "NC", "North Dakota", "ND", "Ohio", "OH",
				"Oklahoma", "OK", "Oregon", "OR", "Pennsylvania", "PA", "Rhode Island", "RI", "South Carolina", "SC",
				"South Dakota", "SD", "Tennessee", "TN", "Texas", "TX", "Utah", "UT", "Vermont", "VT", "Virginia", "VA",
				"Washington", "WA", "West Virginia", "WV", "Wisconsin", "WI", "Wyoming", "WY" };
		for (int i = 0; i < states.length; i += 2)
			States.put(states[i], states[i + 1]);
	}
}
