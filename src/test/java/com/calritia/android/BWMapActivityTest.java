package com.calritia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Point;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;

import com.calritia.android.model.BWLocation;
import com.calritia.android.storage.LocationStore;
import com.google.android.maps.GeoPoint;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BWMapActivityTest {

    ActivityController<BWMapActivity> controller;
    BWMapActivity map;

    @BeforeClass
    public static void server() throws Exception {
        PlacesStandIn.start();
    }

    @Before
    public void openMap() throws Exception {
        BWContext.ShowPopups = false;
        controller = Robolectric.buildActivity(BWMapActivity.class).setup();
        map = controller.get();
        // the tips thread loads the markers after a second
        Thread.sleep(1200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static int e6(double degrees) {
        return (int) Math.round(degrees * 1e6);
    }

    @Test
    public void myPositionAndTheNearbyPlacesShowAndTappingOneOpensItsBalloon() {
        map.findViewById(R.id.current_loc).performClick();
        android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(41.8925);
        fix.setLongitude(-87.6163);
        shadowOf(map.mLocationManager).simulateLocation(fix);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(e6(41.8925), map.mMapView.getMapCenter().getLatitudeE6(), 2);

        BWLocation eat = new BWLocation();
        eat.name = "Deep Dish Corner";
        eat.type = 1;
        eat.lat = e6(41.8930);
        eat.lon = e6(-87.6170);
        eat.saved = true;
        LocationStore.instance().saveBWLocation(eat);
        BWLocation far = new BWLocation();
        far.type = 2;
        far.lat = e6(40.0);
        far.lon = e6(-87.6170);
        LocationStore.instance().saveBWLocation(far);
        controller.pause().resume();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, map.mOverlays.size());

        Point p = map.mMapView.getProjection().toPixels(new GeoPoint(eat.lat, eat.lon), null);
        long t = SystemClock.uptimeMillis();
        map.mMapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        map.mMapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
        Balloon balloon = (Balloon) ShadowDialog.getLatestDialog();
        assertTrue(balloon.isShowing());
        assertEquals("Deep Dish Corner", balloon.mName.getText().toString());
    }

    @Test
    public void searchingAnAddressCentresTheMapOnIt() throws Exception {
        map.mSearchBox.setText("500 Harbor Blvd");
        map.mSearchBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        PlacesStandIn.waitFor(() -> Math.abs(map.mMapView.getMapCenter().getLatitudeE6() - e6(32.7157)) < 10);
        assertEquals(e6(-117.1711), map.mMapView.getMapCenter().getLongitudeE6(), 10);

        // an address the geocoder does not know (602,0,0,0) leaves the map where it is
        map.mSearchBox.setText("Nowhere 999");
        map.mSearchBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Thread.sleep(300);
        PlacesStandIn.waitFor(() -> !map.mReverseGeocoder.isBusy());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(e6(32.7157), map.mMapView.getMapCenter().getLatitudeE6(), 10);
    }
}
