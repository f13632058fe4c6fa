package com.calritia.android;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.calritia.android.model.BWLocation;
import com.calritia.android.storage.DataStore;
import com.calritia.android.storage.LocationStore;

import java.io.StringReader;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationStoreTest {

    @BeforeClass
    public static void server() throws Exception {
        PlacesStandIn.start();
    }

    LocationStore store;

    @Before
    public void store() {
        BWContext.context = Robolectric.buildActivity(Activity.class).setup().get();
        BWContext.data = BWContext.context.getSharedPreferences(BWContext.DATA_STORE, Context.MODE_PRIVATE);
        store = LocationStore.instance();
    }

    static void feed(String stamp, String placemarks) throws Exception {
        BWContext.LastModified = stamp;
        XMLParser.ins().setInput(new StringReader("<PLACEMARKS>" + placemarks + "</PLACEMARKS>"));
        XMLParser.ins().handleData();
    }

    static String hotel(String code, String name, String lat) {
        return "<PLACEMARK><PROPERTYCODE>" + code + "</PROPERTYCODE><NAME> " + name + " </NAME><LATITUDE>" + lat
                + "</LATITUDE><LONGITUDE>-87.5</LONGITUDE></PLACEMARK>";
    }

    BWLocation byCode(String code) {
        for (BWOverlay o : store.getBWMiniLocations(-90000000, 90000000, -180000000, 180000000))
            if (code.equals(o.code))
                return store.getBWLocation(o.id, new BWLocation());
        return null;
    }

    @Test
    public void aNewFeedReplacesUnsavedHotelsAndUpdatesSavedOnesInPlace() throws Exception {
        feed("t1", hotel("CT1", "One", "41.1") + hotel("CT2", "Two", "41.2"));
        BWLocation saved = byCode("CT2");
        store.setSaved(saved.id, 1);
        saved.saved = true;
        saved.notes = "pool";
        store.updateLocation(saved);

        feed("t2", hotel("CT2", "Two Renamed", "0") + hotel("CT3", "Three", "41.3"));
        BWLocation updated = byCode("CT2");
        assertEquals(saved.id, updated.id);
        assertEquals("Two Renamed", updated.name);
        assertEquals("pool", updated.notes);
        assertEquals(41200000, updated.lat);
        assertEquals(null, byCode("CT1"));
        assertEquals(0, byCode("CT3").type);
        assertEquals("t2", DataStore.getData(BWContext.TimeStamp));
    }

    static String names(ArrayList<Object> locs) {
        StringBuilder s = new StringBuilder();
        for (Object o : locs)
            s.append(((BWLocation) o).name).append(';');
        return s.toString();
    }

    @Test
    public void savedLocationsSortByNameTypeOrTimeSaved() throws Exception {
        String[][] rows = { { "walk", "2" }, { "Attraction", "8" }, { "eat", "1" } };
        for (String[] r : rows) {
            BWLocation loc = new BWLocation();
            loc.name = r[0];
            loc.type = Integer.parseInt(r[1]);
            loc.saved = true;
            store.saveBWLocation(loc);
            Thread.sleep(2);
        }
        assertEquals("Attraction;eat;walk;", names(store.getSavedLocations(-1, null, null, null, true, false, false)));
        assertEquals("eat;walk;Attraction;", names(store.getSavedLocations(-1, null, null, null, false, false, true)));
        assertEquals("eat;Attraction;walk;", names(store.getSavedLocations(-1, null, null, null, false, true, false)));
    }
}
