package com.calritia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.calritia.android.http.HttpManager;
import com.calritia.android.model.BWLocation;
import com.calritia.android.storage.ImageStore;
import com.calritia.android.storage.LocationStore;
import com.google.android.maps.GeoPoint;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationTest {

    BWMapActivity map;

    @BeforeClass
    public static void server() throws Exception {
        PlacesStandIn.start();
    }

    @Before
    public void openMap() throws Exception {
        BWContext.ShowPopups = false;
        HttpManager.instance().init(); // as the program's start does
        map = Robolectric.buildActivity(BWMapActivity.class).setup().get();
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        map.mController.animateTo(new GeoPoint(41892500, -87616300));
    }

    static <T extends Activity> T open(Class<T> type, Intent started) {
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    @Test
    public void theMapCentreIsSavedTypedAddressedNamedAndPhotographed() throws Exception {
        map.findViewById(R.id.add_loc).performClick();
        CategoriesList categories = open(CategoriesList.class, shadowOf(map).getNextStartedActivity());
        categories.findViewById(R.id.eat).performClick();
        Location place = open(Location.class, shadowOf(categories).getNextStartedActivity());
        int id = place.mHolder.id;
        assertEquals("Eat", ((Button) place.findViewById(R.id.type)).getText().toString());
        PlacesStandIn.waitFor(() -> "100 Lake Shore Dr".equals(LocationStore.instance().getBWLocation(id, new BWLocation()).street));

        place.findViewById(R.id.name).performClick();
        Intent toEditor = shadowOf(place).getNextStartedActivity();
        Editor editor = open(Editor.class, toEditor);
        ((EditText) editor.findViewById(R.id.edit)).setText("  Picnic spot ");
        editor.findViewById(R.id.done).performClick();
        shadowOf(place).receiveResult(toEditor, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertTrue(((Button) place.findViewById(R.id.name)).getText().toString().endsWith("Picnic spot"));
        assertEquals("Picnic spot", LocationStore.instance().getBWLocation(id, new BWLocation()).name);

        place.findViewById(R.id.add_photo).performClick();
        Intent camera = shadowOf(place).getNextStartedActivity();
        Intent shot = new Intent().putExtra("data", Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888));
        shadowOf(place).receiveResult(camera, Activity.RESULT_OK, shot);
        assertEquals(72, ImageStore.loadImage(String.valueOf(id)).getWidth());
    }

    @Test
    public void savingATappedHotelOpensItsPlaceWhenThePhotoIsNotThere() throws Exception {
        BWLocation hotel = new BWLocation();
        hotel.type = 0;
        hotel.code = "CT001";
        hotel.lat = 41892500;
        hotel.lon = -87616300;
        int id = (int) LocationStore.instance().saveBWLocation(hotel);
        BWContext.TappedLocation = new BWOverlay(new GeoPoint(hotel.lat, hotel.lon), id, 0, "CT001");
        map.showDialog(8);
        ((Balloon) ShadowDialog.getLatestDialog()).findViewById(R.id.balloon_details).performClick();
        ((SaveDetailPrompt) ShadowDialog.getLatestDialog()).findViewById(R.id.save).performClick();

        PlacesStandIn.waitFor(() -> shadowOf(map).peekNextStartedActivity() != null);
        Intent started = shadowOf(map).getNextStartedActivity();
        assertEquals(id, started.getIntExtra("ID", -1));
        assertNotNull(open(Location.class, started));
        assertTrue(LocationStore.instance().getBWLocation(id, new BWLocation()).saved);
    }
}
