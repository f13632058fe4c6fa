package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Maps v1 add-on's MapView (its tiles came from a retired service): a
 * plain View that keeps a centre and a zoom level in Web Mercator (256 << zoom pixels around the
 * world), fills its area with one plain colour instead of tiles, draws its overlays, pans when
 * dragged, and hands touches and taps to the overlays.
 */
public class MapView extends View {

    static final int MIN_ZOOM = 1, MAX_ZOOM = 21;
    private static final int BACKGROUND = 0xFFE8EDE0;

    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);
    private final Projection projection = new MercatorProjection();
    private int zoom = MIN_ZOOM;
    private double centerX = 0.5, centerY = 0.5;   // centre as a share of the world's width
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, String apiKey) {
        super(context);
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public Projection getProjection() {
        return projection;
    }

    public GeoPoint getMapCenter() {
        return new GeoPoint(toLatE6(centerY), toLonE6(centerX));
    }

    /** Microdegrees between the top and bottom edges. */
    public int getLatitudeSpan() {
        double half = getHeight() / 2.0 / worldSize();
        return toLatE6(centerY - half) - toLatE6(centerY + half);
    }

    /** Microdegrees between the left and right edges. */
    public int getLongitudeSpan() {
        return (int) Math.round(getWidth() / worldSize() * 360e6);
    }

    int setZoom(int level) {
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, level));
        postInvalidate();
        return zoom;
    }

    void setCenter(GeoPoint p) {
        centerX = toX(p.getLongitudeE6());
        centerY = toY(p.getLatitudeE6());
        postInvalidate();
    }

    private double worldSize() {
        return 256.0 * (1 << zoom);
    }

    private static double toX(int lonE6) {
        return (lonE6 / 1e6 + 180.0) / 360.0;
    }

    private static double toY(int latE6) {
        double lat = Math.toRadians(Math.max(-85.05, Math.min(85.05, latE6 / 1e6)));
        return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2;
    }

    private static int toLonE6(double x) {
        return (int) Math.round((x * 360.0 - 180.0) * 1e6);
    }

    private static int toLatE6(double y) {
        return (int) Math.round(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))) * 1e6);
    }

    private class MercatorProjection implements Projection {
        @Override
        public Point toPixels(GeoPoint in, Point out) {
            if (out == null)
                out = new Point();
            out.x = (int) Math.round((toX(in.getLongitudeE6()) - centerX) * worldSize() + getWidth() / 2.0);
            out.y = (int) Math.round((toY(in.getLatitudeE6()) - centerY) * worldSize() + getHeight() / 2.0);
            return out;
        }

        @Override
        public GeoPoint fromPixels(int x, int y) {
            double wx = centerX + (x - getWidth() / 2.0) / worldSize();
            double wy = centerY + (y - getHeight() / 2.0) / worldSize();
            return new GeoPoint(toLatE6(wy), toLonE6(wx));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(BACKGROUND);
        for (Overlay o : overlays)
            o.draw(canvas, this, true);
        for (Overlay o : overlays)
            o.draw(canvas, this, false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (overlays.get(i).onTouchEvent(event, this))
                return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(event.getX() - downX, event.getY() - downY)
                        > ViewConfiguration.get(getContext()).getScaledTouchSlop())
                    dragging = true;
                if (dragging) {
                    centerX -= (event.getX() - lastX) / worldSize();
                    centerY -= (event.getY() - lastY) / worldSize();
                    lastX = event.getX();
                    lastY = event.getY();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    GeoPoint p = projection.fromPixels((int) event.getX(), (int) event.getY());
                    for (int i = overlays.size() - 1; i >= 0; i--) {
                        if (overlays.get(i).onTap(p, this))
                            break;
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
