package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

/** Stand-in for the Google Maps v1 add-on's Overlay: drawn over the map, told of touches and taps. */
public abstract class Overlay {

    /** Called twice per frame, first with shadow true. */
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }

    public boolean onTouchEvent(MotionEvent event, MapView mapView) {
        return false;
    }

    public boolean onTap(GeoPoint p, MapView mapView) {
        return false;
    }

    /** Draws the drawable with its bounds moved by (x, y); the stand-in draws no shadows. */
    protected static void drawAt(Canvas canvas, Drawable drawable, int x, int y, boolean shadow) {
        if (shadow)
            return;
        Rect bounds = drawable.copyBounds();
        drawable.setBounds(bounds.left + x, bounds.top + y, bounds.right + x, bounds.bottom + y);
        drawable.draw(canvas);
        drawable.setBounds(bounds);
    }
}
