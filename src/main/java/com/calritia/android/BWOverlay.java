package com.calritia.android;

import android.graphics.drawable.Drawable;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;

public class BWOverlay extends OverlayItem {
	
	String code;
	int type;
	int id;
	
	public BWOverlay(GeoPoint point, String title, String snippet) {
		super(point, title, snippet);
	}
	
	/**
	 * Title and snippet stay empty. When code is null, type must be a valid index into
	 * Type_Icons_Map (0..8).
	 */
	public BWOverlay(GeoPoint point, int id, int type, String code) {
		super(point, "", "");
		this.id = id;
		this.type = type;
		this.code = code;
	}
	
	// items with a code get no marker; otherwise the icon for the type is used
	@Override
	public Drawable getMarker(int stateBitset) {
		Drawable marker = null;
		if(code == null)
			marker = BWContext.Type_Icons_Map[type];
		return marker;
	}
}
