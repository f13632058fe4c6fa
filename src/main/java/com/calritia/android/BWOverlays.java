/*
 * Shows map markers for points of interest and reloads them from LocationStore whenever the
 * visible map area leaves the area already loaded. Touch events and updatePOIs compute the bounds,
 * and run() queries the store, replaces mOverlays and calls populate() so ItemizedOverlay rebuilds
 * its items through createItem. run() executes on BWContext.handler, either posted at once or
 * after 3000 ms from populateX. setMapView must be called before draw, onTouchEvent, updatePOIs or
 * the setFixed methods, because they use mMapView. In fixed mode, touches and the no-argument
 * updatePOIs do nothing, and setFixedOverlays or setFixedOverlay supply the items.
 */
package com.calritia.android;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;

import com.calritia.android.storage.LocationStore;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;

import java.util.ArrayList;

public class BWOverlays extends ItemizedOverlay<BWOverlay> implements Runnable {
	
	/**
	 * Backs createItem and size; after every change populate() must run, or ItemizedOverlay keeps
	 * reading stale indices.
	 */
	private ArrayList<BWOverlay> mOverlays = new ArrayList<BWOverlay>();
	
	/**
	 * Loaded bounds in E6 microdegrees, already widened by the buffer; mLatLeft and mLatRight hold
	 * the lower and upper latitude, mLonTop and mLonBottom the lower and upper longitude. They
	 * start at zero, so the first ACTION_UP over any non-zero span always falls outside and
	 * triggers a load.
	 */
	int mLatLeft;
	int mLatRight;
	int mLonTop;
	int mLonBottom;
	
	/**
	 * Set once the spot picker's bounds have been computed, so the bounds are not recalculated if
	 * the map view is later resized.
	 */
	boolean mBounded;
	boolean mShowSpot;
	boolean mFixedLocationMode;
	
	MapView mMapView;
	Drawable mSpotPicker;

	public BWOverlays(Drawable base, Drawable spot) {
		// boundCenterBottom anchors the default marker's bottom centre on its GeoPoint.
		super(boundCenterBottom(base));
		
		// Clears focus and populates the empty list, so the overlay starts with size 0.
		setLastFocusedIndex(-1);
		populate();
		
		mSpotPicker = spot;
		mSpotPicker = boundCenter(mSpotPicker);
		
		// These calls overwrite the shared static array entries, so every other user of
		// Type_Icons_Map, indices 0 to 8, sees the centred bounds.
		BWContext.Type_Icons_Map[0] = boundCenter(BWContext.Type_Icons_Map[0]);
		BWContext.Type_Icons_Map[8] = boundCenter(BWContext.Type_Icons_Map[8]);
		BWContext.Type_Icons_Map[1] = boundCenter(BWContext.Type_Icons_Map[1]);
		BWContext.Type_Icons_Map[2] = boundCenter(BWContext.Type_Icons_Map[2]);
		BWContext.Type_Icons_Map[3] = boundCenter(BWContext.Type_Icons_Map[3]);
		BWContext.Type_Icons_Map[4] = boundCenter(BWContext.Type_Icons_Map[4]);
		BWContext.Type_Icons_Map[5] = boundCenter(BWContext.Type_Icons_Map[5]);
		BWContext.Type_Icons_Map[6] = boundCenter(BWContext.Type_Icons_Map[6]);
		BWContext.Type_Icons_Map[7] = boundCenter(BWContext.Type_Icons_Map[7]);
	}

	public void addOverlay(BWOverlay overlay) {
	    mOverlays.add(overlay);
	    populate();
	}
	
	@Override
	protected BWOverlay createItem(int i) {
	    return mOverlays.get(i);
	}
	
	/**
	 * Unlike updatePOIs, this defers the reload by 3000 ms and keeps the current bounds.
	 */
	public void populateX() {
		BWContext.handler.postDelayed(this, 3000);
	}
	
	public void setMapView(MapView mv) {
		mMapView = mv;
	}
	
	public void toggleShowSpot() {
		mShowSpot = !mShowSpot;
	}
	
	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		
		// The spot picker is drawn only on the non-shadow pass and after super.draw, so it sits
		// above the markers.
		if (!shadow) {
			super.draw(canvas, mapView, shadow);

			if (mShowSpot) {
				if (!mBounded) {
					mBounded = true;
				
					// center the spot picker on the map view
					int iw = mSpotPicker.getIntrinsicWidth() / 2;
					int ih = mSpotPicker.getIntrinsicHeight() / 2;
				
					int w = mMapView.getMeasuredWidth() / 2;
					int h = mMapView.getMeasuredHeight() / 2;
					
					// Example: a 480 by 800 view and a 40 by 40 icon give bounds (220, 380, 260,
					// 420), centred on the view.
					mSpotPicker.setBounds(w - iw, h - ih, w + iw, h + ih);
				}
				
				mSpotPicker.draw(canvas);
			}
		}
	}
	
    public int size() {
		return mOverlays.size();
	}
    
    public void setFixedMode(boolean fixed) {
    	mFixedLocationMode = fixed;
    }
    
    public void setFixedOverlays(ArrayList<BWOverlay> overlays) {
	    mOverlays.clear();
	    mOverlays.addAll(overlays);
	    // Focus is reset because the old focused index may not exist in the new list.
	    setLastFocusedIndex(-1);
	    populate();
	    mMapView.postInvalidate();
    }
    
    public void setFixedOverlay(BWOverlay overlay) {
	    mOverlays.clear();
	    mOverlays.add(overlay);
	    setLastFocusedIndex(-1);
	    populate();
	    mMapView.postInvalidate();
    }
	
	@Override
	protected boolean onTap(int index) {
		
		Log.w("on tap", "at:" + mOverlays.get(index).id);
		
		BWContext.TappedLocation = mOverlays.get(index);
		BWContext.context.showDialog(8);
		
		return true;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event, MapView mapView) {
		
		// reload the POIs once the visible area leaves the loaded bounds
		if (!mFixedLocationMode && (event.getAction() == MotionEvent.ACTION_UP)) {
			GeoPoint gp = mMapView.getMapCenter();
			
			// Half spans around the centre give the visible box; a centre latitude of 40,000,000
			// and a span of 20,000 give 39,990,000 to 40,010,000.
			int lathalf = mMapView.getLatitudeSpan() / 2;
			int lonhalf = mMapView.getLongitudeSpan() / 2;
	
			int latleft = gp.getLatitudeE6() - lathalf;
			int latright = gp.getLatitudeE6() + lathalf;
			int lontop = gp.getLongitudeE6() - lonhalf;
			int lonbottom = gp.getLongitudeE6() + lonhalf;
			
			// A reload happens only when some edge of the visible box passes a loaded bound, so
			// small pans within the buffer cost nothing.
			if (latleft < mLatLeft || latright > mLatRight || lontop < mLonTop || lonbottom > mLonBottom) {
				updatePOIs(latleft, latright, lontop, lonbottom);
			}
			
			// Returning false leaves the event to the MapView, so panning still works.
			return false;
		}
		
		return false;
	}
	
	public void updatePOIs() {
		if (!mFixedLocationMode) {
			GeoPoint gp = mMapView.getMapCenter();
			
			int lathalf = mMapView.getLatitudeSpan() / 2;
			int lonhalf = mMapView.getLongitudeSpan() / 2;
	
			int latleft = gp.getLatitudeE6() - lathalf;
			int latright = gp.getLatitudeE6() + lathalf;
			int lontop = gp.getLongitudeE6() - lonhalf;
			int lonbottom = gp.getLongitudeE6() + lonhalf;
			
			updatePOIs(latleft, latright, lontop, lonbottom);
		}
	}
	
	// widen the bounds by LocationSpanBuffer on each side
	public void updatePOIs(int latleft, int latright, int lontop, int lonbottom) {
		mLatLeft = latleft - BWContext.LocationSpanBuffer;
		mLatRight = latright + BWContext.LocationSpanBuffer;
		mLonTop = lontop - BWContext.LocationSpanBuffer;
		mLonBottom = lonbottom + BWContext.LocationSpanBuffer;
		
		// The query and the list swap happen later, in run() on the handler's thread, not inside
		// this call.
		BWContext.handler.post(this);
	}

	@Override
	public void run() {
		
		// Uses the bounds stored by the last updatePOIs; the result replaces the whole list rather
		// than being merged.
		ArrayList<BWOverlay> overlays = LocationStore.instance().getBWMiniLocations(mLatLeft, mLatRight, mLonTop, mLonBottom);

		Log.w("locs returned", new StringBuilder().append(overlays.size()).toString());
		
		mOverlays.clear();
		mOverlays.addAll(overlays);
		
		setLastFocusedIndex(-1);
		populate();
		
		// postInvalidate requests a redraw and may be called from a thread other than the UI
		// thread.
		mMapView.postInvalidate();
	}
}
