package com.calritia.android.storage;

import com.calritia.android.BWContext;

/** Text values kept in the program's preferences (BWContext.data). */
public class DataStore {

	/** The value saved under key, or null. */
	public static String getData(String key) {
		return BWContext.data.getString(key, null);
	}

	public static void saveData(String key, String value) {
		BWContext.data.edit().putString(key, value).commit();
	}
}
