package com.calritia.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.calritia.android.model.BWLocation;
import com.calritia.android.storage.LocationStore;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationsTest {

    @BeforeClass
    public static void server() throws Exception {
        PlacesStandIn.start();
    }

    ActivityController<Locations> controller;
    Locations list;
    BWLocation cafe;

    @Before
    public void savedPlaces() {
        BWContext.handler = new Handler(Looper.getMainLooper()); // as the program's start does
        BWContext.SelectedFilterType = -1;
        controller = Robolectric.buildActivity(Locations.class).setup();
        list = controller.get();
        cafe = save("Cafe Uno", 1, "Chicago", "IL");
        save("Bistro Deux", 1, "New York", "NY");
        save("Zoo", 8, "Chicago", "IL");
        controller.pause().resume();
    }

    BWLocation save(String name, int type, String city, String state) {
        BWLocation loc = new BWLocation();
        loc.name = name;
        loc.type = type;
        loc.city = city;
        loc.state = state;
        loc.saved = true;
        loc.id = (int) LocationStore.instance().saveBWLocation(loc);
        return loc;
    }

    static ArrayList<String> shown() {
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<String> names = new ArrayList<String>();
        for (Object item : LocationListAdapter.instance().getItems())
            names.add(item instanceof BWLocation ? ((BWLocation) item).name : "[" + item + "]");
        return names;
    }

    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T open(Class<T> type, Intent started) {
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    @Test
    public void aTripIsAFolderThatCanBeRenamedAndDeleted() {
        Intent pick = new Intent(list, TripList.class).putExtra("Holder", cafe);
        TripList trips = open(TripList.class, pick);
        EditText newTrip = trips.findViewById(R.id.trip_edit);
        newTrip.setText("Summer");
        newTrip.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Summer", ((BWLocation) shadowOf(trips).getResultIntent().getSerializableExtra("Holder")).trip);

        controller.pause().resume();
        assertEquals("[[Summer], Bistro Deux, Zoo]", shown().toString());
        ListView rows = list.findViewById(R.id.list);
        shadowOf(rows).populateItems();
        tap(rows.getChildAt(0));
        assertEquals("[Cafe Uno]", shown().toString());

        list.findViewById(R.id.edit_trip).performClick();
        ((EditText) list.mEditTripView.findViewById(R.id.edit_trip)).setText("Autumn");
        list.mEditTripView.findViewById(R.id.done).performClick();
        assertEquals("[Cafe Uno]", shown().toString());
        assertEquals("[No Trip Selected, Autumn]", LocationStore.instance().getTrips(true).toString());

        list.findViewById(R.id.edit_trip).performClick();
        list.mEditTripView.findViewById(R.id.delete_trip).performClick();
        assertEquals("[Cafe Uno, Bistro Deux, Zoo]", shown().toString());
    }

    /** A SINGLE_TOP start of the open list: pause, new intent, resume. */
    void bringBack(Intent i) {
        controller.pause().newIntent(i).resume();
    }

    @Test
    public void filtersByCategoryAndByCity() {
        list.findViewById(R.id.filter).performClick();
        FilterOptions filters = open(FilterOptions.class, shadowOf(list).getNextStartedActivity());
        filters.findViewById(R.id.categories).performClick();
        CategoriesList categories = open(CategoriesList.class, shadowOf(filters).getNextStartedActivity());
        categories.findViewById(R.id.eat).performClick();
        Intent back = shadowOf(categories).getNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags());
        bringBack(back);
        assertEquals("[Cafe Uno, Bistro Deux]", shown().toString());

        filters.findViewById(R.id.location).performClick();
        LocationList cities = open(LocationList.class, shadowOf(filters).getNextStartedActivity());
        ListView rows = cities.findViewById(R.id.locations);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(rows).populateItems();
        tap(rows.getChildAt(1)); // "Chicago, IL"
        bringBack(shadowOf(cities).getNextStartedActivity());
        assertEquals("[Cafe Uno, Zoo]", shown().toString());
    }
}
