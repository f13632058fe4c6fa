package com.google.android.maps;

import android.graphics.drawable.Drawable;

/** Stand-in for the Google Maps v1 add-on's OverlayItem: one marker of an ItemizedOverlay. */
public class OverlayItem {

    protected final GeoPoint mPoint;
    protected final String mTitle;
    protected final String mSnippet;

    public OverlayItem(GeoPoint point, String title, String snippet) {
        mPoint = point;
        mTitle = title;
        mSnippet = snippet;
    }

    public GeoPoint getPoint() {
        return mPoint;
    }

    /** Null: the overlay's default marker is drawn. */
    public Drawable getMarker(int stateBitset) {
        return null;
    }
}
