/*
 * Map view that draws a spot-picker image centred over the map after its children, recentring it
 * through onSizeChanged whenever the view resizes.
 */
package com.calritia.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.google.android.maps.MapView;

public class BWMapView extends MapView {
	Drawable mSpotPicker;
	
	public BWMapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BWMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BWMapView(Context context, String apiKey) {
		super(context, apiKey);
	}
	
	public void setSpotDrawable(Drawable spot) {
		mSpotPicker = spot;
		// A 480-pixel-wide view and a 40-pixel image give left 220, centring the image
		// horizontally.
		int left = (getWidth() - mSpotPicker.getIntrinsicWidth()) / 2;
		int top = (getHeight() - mSpotPicker.getIntrinsicHeight()) / 2;
		mSpotPicker.setBounds(left, top, left + mSpotPicker.getIntrinsicWidth(), top + mSpotPicker.getIntrinsicHeight());
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mSpotPicker != null) {
			setSpotDrawable(mSpotPicker);
		}
	}
	
	@Override
	public void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		System.out.println("on draw");
		// Drawn after the map's children, so setSpotDrawable must be called before the first draw.
		mSpotPicker.draw(canvas);
	}
}
