package com.calritia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;

import com.calritia.android.storage.DataStore;
import com.calritia.android.storage.LocationStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        PlacesStandIn.start();
    }

    @Test
    public void splashSyncsThePlacesThenOpensTheMap() throws Exception {
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();

        PlacesStandIn.waitFor(() -> DataStore.getData(BWContext.TimeStamp) != null);
        assertEquals(5, DatabaseUtils.queryNumEntries(LocationStore.instance().getReadableDatabase(), "location"));

        // after the 5 s splash, the instructions; Continue opens the map
        PlacesStandIn.waitFor(() -> splash.findViewById(R.id.cont) != null);
        splash.findViewById(R.id.cont).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(BWMapActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leavingTheSplashWithBackOpensNothingAfterTheDelay() throws Exception {
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        splash.onBackPressed();

        Thread.sleep(5500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(splash.findViewById(R.id.cont));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
