package com.calritia.android.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.calritia.android.BWContext;
import com.calritia.android.BWOverlay;
import com.calritia.android.Location;
import com.calritia.android.model.BWLocation;
import com.google.android.maps.GeoPoint;

import java.util.ArrayList;

/**
 * The places in SQLite (table location): hotels of the places feed (saved 0 until the user saves
 * one) and the user's own locations, with their type, trip and notes.
 */
public class LocationStore extends SQLiteOpenHelper {

	public static final String TABLE_LOC = "location";

	/** Feed rows the user did not save; they are loaded again from the feed. */
	public static final String DELETE_LOC_UNSAVED = "delete from location where saved = 0";

	/** name, street, city, state, zip, country, phone, lat, lon, code, type, saved */
	public static final String INSERT_LOC = "insert into location (name, street, city, state, zip, country, phone,"
			+ " lat, lon, code, type, saved) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

	static final String COLUMNS = "id, name, street, city, state, zip, country, phone, lat, lon, code, type, saved,"
			+ " trip, notes";

	private static LocationStore mInstance;
	private final Context mContext;

	private LocationStore(Context context) {
		super(context, "locations.db", null, 1);
		mContext = context;
	}

	/** The store of the running application (BWContext.context's). */
	public static synchronized LocationStore instance() {
		Context app = BWContext.context.getApplicationContext();
		if (mInstance == null || mInstance.mContext != app) {
			if (mInstance != null)
				mInstance.close();
			mInstance = new LocationStore(app);
		}
		return mInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table location (id integer primary key autoincrement, name text, street text, city text,"
				+ " state text, zip text, country text, phone text, lat integer, lon integer, code text,"
				+ " type integer default -1, saved integer default 0, trip text, notes text,"
				+ " saved_time integer default 0)");
		db.execSQL("create index location_lat_lon on location (lat, lon)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public static void bindStringOrNull(SQLiteStatement stmt, int index, String value) {
		if (value == null)
			stmt.bindNull(index);
		else
			stmt.bindString(index, value);
	}

	static BWLocation read(Cursor c, BWLocation into) {
		into.reset();
		into.id = c.getInt(0);
		into.name = c.getString(1);
		into.street = c.getString(2);
		into.city = c.getString(3);
		into.state = c.getString(4);
		into.zip = c.getString(5);
		into.country = c.getString(6);
		into.phone = c.getString(7);
		into.lat = c.getInt(8);
		into.lon = c.getInt(9);
		into.code = c.getString(10);
		into.type = c.getInt(11);
		into.saved = c.getInt(12) != 0;
		into.trip = c.getString(13);
		into.notes = c.getString(14);
		return into;
	}

	/** Trip names of saved locations; with withNone, led by the entry that means no trip. */
	public ArrayList<String> getTrips(boolean withNone) {
		ArrayList<String> trips = new ArrayList<String>();
		if (withNone)
			trips.add(Location.trip(null));
		Cursor c = getReadableDatabase().rawQuery(
				"select distinct trip from location where saved = 1 and trip is not null order by trip collate nocase", null);
		try {
			while (c.moveToNext())
				trips.add(c.getString(0));
		} finally {
			c.close();
		}
		return trips;
	}

	/** "City, State" of the saved locations, led by the row that stands for all of them. */
	public ArrayList<String> getCityState() {
		ArrayList<String> places = new ArrayList<String>();
		places.add("All Locations");
		Cursor c = getReadableDatabase().rawQuery("select distinct city || ', ' || ifnull(state, '') from location"
				+ " where saved = 1 and city is not null order by state, city", null);
		try {
			while (c.moveToNext())
				places.add(c.getString(0));
		} finally {
			c.close();
		}
		return places;
	}

	/**
	 * Saved locations. category -1 and city null (or "-1") filter nothing; a trip lists that trip.
	 * With no filter and no sort, only the locations outside trips (the trips are shown as folders).
	 * alpha sorts by name, recent by the time saved (newest first), group by type, else as added.
	 */
	public ArrayList<Object> getSavedLocations(int category, String city, String state, String trip, boolean alpha,
			boolean recent, boolean group) {
		StringBuilder where = new StringBuilder("saved = 1");
		ArrayList<String> args = new ArrayList<String>();
		if (category != -1) {
			where.append(" and type = ?");
			args.add(String.valueOf(category));
		}
		boolean byCity = city != null && !"-1".equals(city);
		if (byCity) {
			where.append(" and city = ? and ifnull(state, '') = ?");
			args.add(city);
			args.add(state == null ? "" : state);
		}
		if (trip != null) {
			where.append(" and trip = ?");
			args.add(trip);
		} else if (category == -1 && !byCity && !alpha && !recent && !group) {
			where.append(" and trip is null");
		}
		String order = alpha ? "name collate nocase" : recent ? "saved_time desc, id desc"
				: group ? "type, name collate nocase" : "id";
		ArrayList<Object> locs = new ArrayList<Object>();
		Cursor c = getReadableDatabase().rawQuery("select " + COLUMNS + " from location where " + where + " order by "
				+ order, args.toArray(new String[0]));
		try {
			while (c.moveToNext())
				locs.add(read(c, new BWLocation()));
		} finally {
			c.close();
		}
		return locs;
	}

	/** Markers of the places within the bounds (microdegrees) that have a type. */
	public ArrayList<BWOverlay> getBWMiniLocations(int latLeft, int latRight, int lonTop, int lonBottom) {
		ArrayList<BWOverlay> overlays = new ArrayList<BWOverlay>();
		Cursor c = getReadableDatabase().rawQuery("select id, type, code, lat, lon from location where type >= 0"
				+ " and lat between ? and ? and lon between ? and ?", new String[] { String.valueOf(latLeft),
				String.valueOf(latRight), String.valueOf(lonTop), String.valueOf(lonBottom) });
		try {
			while (c.moveToNext())
				overlays.add(new BWOverlay(new GeoPoint(c.getInt(3), c.getInt(4)), c.getInt(0), c.getInt(1),
						c.getString(2)));
		} finally {
			c.close();
		}
		return overlays;
	}

	/** Fills into with the location of that id (only reset when there is none) and returns it. */
	public BWLocation getBWLocation(int id, BWLocation into) {
		Cursor c = getReadableDatabase().rawQuery("select " + COLUMNS + " from location where id = ?",
				new String[] { String.valueOf(id) });
		try {
			if (c.moveToFirst())
				return read(c, into);
			into.reset();
			return into;
		} finally {
			c.close();
		}
	}

	ContentValues values(BWLocation loc) {
		ContentValues v = new ContentValues();
		v.put("name", loc.name);
		v.put("street", loc.street);
		v.put("city", loc.city);
		v.put("state", loc.state);
		v.put("zip", loc.zip);
		v.put("country", loc.country);
		v.put("phone", loc.phone);
		v.put("lat", loc.lat);
		v.put("lon", loc.lon);
		v.put("code", loc.code);
		v.put("type", loc.type);
		v.put("saved", loc.saved ? 1 : 0);
		v.put("trip", loc.trip);
		v.put("notes", loc.notes);
		return v;
	}

	/** Adds the location and returns its id. */
	public long saveBWLocation(BWLocation loc) {
		ContentValues v = values(loc);
		if (loc.saved)
			v.put("saved_time", System.currentTimeMillis());
		return getWritableDatabase().insert(TABLE_LOC, null, v);
	}

	public void updateLocation(BWLocation loc) {
		getWritableDatabase().update(TABLE_LOC, values(loc), "id = ?", new String[] { String.valueOf(loc.id) });
	}

	public void updateLocation(int id, int type) {
		ContentValues v = new ContentValues();
		v.put("type", type);
		getWritableDatabase().update(TABLE_LOC, v, "id = ?", new String[] { String.valueOf(id) });
	}

	public void updateLocation(int id, String street, String city, String state, String zip) {
		ContentValues v = new ContentValues();
		v.put("street", street);
		v.put("city", city);
		v.put("state", state);
		v.put("zip", zip);
		getWritableDatabase().update(TABLE_LOC, v, "id = ?", new String[] { String.valueOf(id) });
	}

	public void setSaved(int id, int saved) {
		ContentValues v = new ContentValues();
		v.put("saved", saved);
		if (saved != 0)
			v.put("saved_time", System.currentTimeMillis());
		getWritableDatabase().update(TABLE_LOC, v, "id = ?", new String[] { String.valueOf(id) });
	}

	public void deleteLocation(int id) {
		getWritableDatabase().delete(TABLE_LOC, "id = ?", new String[] { String.valueOf(id) });
	}

	/** Renames a trip in every location of it. */
	public void updateTrip(String oldName, String newName) {
		ContentValues v = new ContentValues();
		v.put("trip", newName);
		getWritableDatabase().update(TABLE_LOC, v, "trip = ?", new String[] { oldName });
	}

	/** Ends a trip: its locations stay, outside any trip. */
	public void deleteTrip(String trip) {
		ContentValues v = new ContentValues();
		v.putNull("trip");
		getWritableDatabase().update(TABLE_LOC, v, "trip = ?", new String[] { trip });
	}
}
