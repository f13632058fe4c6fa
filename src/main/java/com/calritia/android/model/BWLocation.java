package com.calritia.android.model;

import java.io.Serializable;

/**
 * One place: a hotel from the places feed (type 0, with its property code) or a location the user
 * saved. Coordinates are in microdegrees; type -1 means no type chosen yet.
 */
public class BWLocation implements Serializable {

	private static final long serialVersionUID = 1L;

	public int id;
	public int type = -1;
	public int lat;
	public int lon;
	public String name;
	public String street;
	public String city;
	public String state;
	public String zip;
	public String country;
	public String phone;
	public String code;
	public String trip;
	public String notes;
	public boolean saved;

	public void reset() {
		id = 0;
		type = -1;
		lat = 0;
		lon = 0;
		name = null;
		street = null;
		city = null;
		state = null;
		zip = null;
		country = null;
		phone = null;
		code = null;
		trip = null;
		notes = null;
		saved = false;
	}
}
