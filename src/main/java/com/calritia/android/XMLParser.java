/*
 * Imports placemark records from an XML pull parser into the location table. handleData first runs
 * DELETE_LOC_UNSAVED and collects the codes of the rows that remain. It then walks the document,
 * filling the shared BWLocation current from child tags. At each PLACEMARK end tag it updates the
 * row with that code or inserts a new one. Because next() is called directly, the parser's input
 * must already be set. After the document ends, the timestamps are saved through DataStore and
 * locations are marked dirty.
 */
package com.calritia.android;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.calritia.android.model.BWLocation;
import com.calritia.android.storage.DataStore;
import com.calritia.android.storage.LocationStore;

import java.util.HashMap;

import org.kxml2.io.KXmlParser;

public class XMLParser extends KXmlParser {

	/**
	 * Synchronized so that concurrent first calls still create a single instance.
	 */
	public static synchronized XMLParser ins()
	{
		if (instance == null)
			instance = new XMLParser();
		return instance;
	}

	private XMLParser()
	{
	}

	void reset() {
		current.reset();
	}

	/**
	 * Reused for every placemark and reset at each PLACEMARK start tag.
	 */
	BWLocation current = new BWLocation();
	private static XMLParser instance;
	
	/**
	 * Synchronized on the singleton, so one import runs at a time.
	 */
	public synchronized void handleData() {
		
		SQLiteDatabase db = LocationStore.instance().getWritableDatabase();
		// Deleting first means the code set built below holds only the surviving rows, and those
		// are updated in place rather than inserted again.
		db.execSQL(LocationStore.DELETE_LOC_UNSAVED);
		HashMap<String, String> saved = new HashMap<String, String>();

		Cursor c = null;
		try {		
			c = db.rawQuery("select code from location", null);
			c.moveToFirst();	
			int count = c.getCount();		
			for (int i = 0; i < count; i++) {
				// Only the keys matter; the map serves as a set of existing codes.
				saved.put(c.getString(0), "");
				c.moveToNext();
			}
		} finally {
			if (c != null)
				c.close();			
		}
		
		ContentValues buffer = new ContentValues();
		String argArr[] = new String[1];
		SQLiteStatement locstmt = db.compileStatement(LocationStore.INSERT_LOC);

		// 0 is START_DOCUMENT in XmlPullParser, so the first pass matches no case and goes
		// straight to next().
		int event = 0;
		try {
			while(event != END_DOCUMENT) {
				// errors within a single element are logged and parsing continues
				try {
					switch(event){
					case START_TAG:	
						String tag = getName();
						if("PLACEMARK".equalsIgnoreCase(tag))
						{
							reset();
						} else if("NAME".equalsIgnoreCase(tag))
						{
							// next() moves onto the element's text. For an empty element, getText
							// returns null, which trimmed passes through.
							next();
							current.name  = trimmed(getText());
						} else if("STREET".equalsIgnoreCase(tag))
						{
							next();
							current.street  = trimmed(getText());
						} else if("CITY".equalsIgnoreCase(tag))
						{
							next();
							current.city  = trimmed(getText());
						} else if("STATE".equalsIgnoreCase(tag))
						{
							next();
							current.state  = trimmed(getText());
						} else if("ZIP".equalsIgnoreCase(tag))
						{
							next();
							current.zip  = trimmed(getText());
						} else if("COUNTRY".equalsIgnoreCase(tag))
						{
							next();
							current.country  = trimmed(getText());
						} else if("PHONE".equalsIgnoreCase(tag))
						{
							next();
							current.phone  = trimmed(getText());
						} else if("LONGITUDE".equalsIgnoreCase(tag))
						{
							next();
							try{
								// Degrees are scaled by 1E6 and truncated, so 12.3456789 becomes
								// 12345678. A parse failure keeps the value left by reset.
								current.lon  = (int)(Double.parseDouble(getText().trim()) * 1E6);							
							}catch (Exception ex){ ex.printStackTrace();}
						} else if("LATITUDE".equalsIgnoreCase(tag))
						{
							next();
							try{
								current.lat  = (int)(Double.parseDouble(getText().trim()) * 1E6);				
							}catch (Exception ex){ ex.printStackTrace();}
						} else if("PROPERTYCODE".equalsIgnoreCase(tag))
						{
							next();
							current.code  = trimmed(getText());
						} 					
						break;
					case END_TAG:
						tag = getName();
						if("PLACEMARK".equalsIgnoreCase(tag)){						
							buffer.clear();
							
							if (current.name != null)
								buffer.put("name", current.name);
							if (current.street != null)
								buffer.put("street", current.street);
							if (current.city != null)
								buffer.put("city", current.city);
							if (current.state != null)
								buffer.put("state", current.state);
							if (current.zip != null)
								buffer.put("zip", current.zip);
							if (current.country != null)
								buffer.put("country", current.country);
							if (current.phone != null)
								buffer.put("phone", current.phone);
							// A coordinate of exactly 0 is treated as absent and is not written on
							// update.
							if (current.lat != 0)
								buffer.put("lat", current.lat);
							if (current.lon != 0)
								buffer.put("lon", current.lon);							

							// A known code updates the existing row by code. An unknown code
							// inserts a new row with 12 bound values, the last two being 0.
							if (saved.containsKey(current.code)) {
								argArr[0] = current.code;							
								db.update(LocationStore.TABLE_LOC, 
										buffer, "code=?", argArr);
							} else {
								LocationStore.bindStringOrNull(locstmt, 1, current.name);
								LocationStore.bindStringOrNull(locstmt, 2, current.street);
								LocationStore.bindStringOrNull(locstmt, 3, current.city);
								LocationStore.bindStringOrNull(locstmt, 4, current.state);
								LocationStore.bindStringOrNull(locstmt, 5, current.zip);
								LocationStore.bindStringOrNull(locstmt, 6, current.country);
								LocationStore.bindStringOrNull(locstmt, 7, current.phone);
								locstmt.bindLong(8, current.lat);
								locstmt.bindLong(9, current.lon);
								LocationStore.bindStringOrNull(locstmt, 10, current.code);
								locstmt.bindLong(11, 0);
								locstmt.bindLong(12, 0);
								locstmt.executeInsert();	
							}
						}
						break;
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					Log.i(XMLParser.class.getName(), "Exception while parsing: "+ex.getMessage());
				}
				// next() sits outside the inner try, so a parse error here ends the import through
				// the outer catch without calling saveData.
				event = next();
			}
			DataStore.saveData(BWContext.TimeStamp, BWContext.LastModified);
				
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(XMLParser.class.getName(), "Exception while parsing: "+e.getMessage());
		}
		// Runs after both normal completion and the outer catch.
		locstmt.close();
		BWContext.IsLocationDirty = true;
	}	
	
	String trimmed(String val) {
		return val == null ? null : val.trim();
	}

	/**
	 * Null maps to 0; a non-numeric string throws NumberFormatException.
	 */
	int intValue(String val) {
		return val == null ? 0 : Integer.parseInt(val);
	}
}
