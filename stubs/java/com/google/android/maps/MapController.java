package com.google.android.maps;

/** Stand-in for the Google Maps v1 add-on's MapController: moves and zooms its MapView. */
public class MapController {

    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    /** Returns the zoom level set, kept within the map's levels. */
    public int setZoom(int zoomLevel) {
        return mapView.setZoom(zoomLevel);
    }

    /** Centres the map on the point (at once: the stand-in has no animation). */
    public void animateTo(GeoPoint point) {
        mapView.setCenter(point);
    }
}
