package com.calritia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.calritia.android.model.BWLocation;
import com.calritia.android.storage.LocationStore;
import com.facebook.android.Facebook;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareTest {

    @BeforeClass
    public static void server() throws Exception {
        PlacesStandIn.start();
    }

    /** The mail text of the chooser the activity started last. */
    static String mailOf(Activity a) {
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
    }

    static void choose(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    @Test
    public void placesAreMailedFromTheListAndFromOnePlaceWhichIsSharedOnFacebookAndThenDeleted() {
        BWContext.handler = new Handler(Looper.getMainLooper()); // as the program's start does
        BWContext.SelectedFilterType = -1;
        var controller = Robolectric.buildActivity(Locations.class).setup();
        Locations list = controller.get();
        BWLocation cafe = new BWLocation();
        cafe.name = "Cafe $1";
        cafe.notes = "Lunch for $5";
        cafe.type = 1;
        cafe.saved = true;
        int id = (int) LocationStore.instance().saveBWLocation(cafe);
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();

        list.findViewById(R.id.share).performClick();
        choose(R.id.email);
        String mail = mailOf(list);
        assertTrue(mail, mail.contains("Cafe $1 (Eat)") && mail.contains("Lunch for $5"));

        ListView rows = list.findViewById(R.id.list);
        shadowOf(rows).populateItems();
        LocationsTest.tap(rows.getChildAt(0));
        Location place = LocationsTest.open(Location.class, shadowOf(list).getNextStartedActivity());
        place.findViewById(R.id.share).performClick();
        choose(R.id.email);
        assertTrue(mailOf(place).contains("Cafe $1 (Eat)"));

        // Facebook: the first share signs in, saves the session and posts; the second posts
        // through the saved session.
        int before = Facebook.posts().size();
        place.findViewById(R.id.share).performClick();
        choose(R.id.facebook);
        place.findViewById(R.id.share).performClick();
        choose(R.id.facebook);
        List<Bundle> posts = Facebook.posts().subList(before, Facebook.posts().size());
        assertEquals(2, posts.size());
        assertEquals("stream.publish", posts.get(0).getString("action"));
        assertTrue(posts.get(0).getString("attachment"), posts.get(0).getString("attachment").contains("Cafe $1"));
        assertEquals(posts.get(0).getString("access_token"), posts.get(1).getString("access_token"));

        place.findViewById(R.id.delete).performClick();
        assertEquals("Deleting location. Are you sure?",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.conf_text)).getText().toString());
        choose(R.id.ok);
        assertTrue(place.isFinishing());
        assertNull(LocationStore.instance().getBWLocation(id, new BWLocation()).name);
    }

    @Test
    public void aPlaceWithoutATypeIsMailedFromTheListAndFromItsOwnScreen() {
        BWContext.handler = new Handler(Looper.getMainLooper());
        BWContext.SelectedFilterType = -1;
        var controller = Robolectric.buildActivity(Locations.class).setup();
        BWLocation park = new BWLocation(); // no type chosen yet: -1
        park.name = "Harbor Park";
        park.saved = true;
        int id = (int) LocationStore.instance().saveBWLocation(park);
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();

        controller.get().findViewById(R.id.share).performClick();
        choose(R.id.email);
        String mail = mailOf(controller.get());
        assertTrue(mail, mail.contains("Harbor Park") && mail.contains("Sent from CalriTia Places."));

        Location place = Robolectric.buildActivity(Location.class, new Intent().putExtra("ID", id)).setup().get();
        place.findViewById(R.id.share).performClick();
        choose(R.id.email);
        assertTrue(mailOf(place).contains("Harbor Park"));
        LocationStore.instance().deleteLocation(id);
    }

    @Test
    public void theBrandPageOpensItsLinksInTheBrowserAndShowsAbout() {
        CalriTia brand = Robolectric.buildActivity(CalriTia.class).setup().get();
        brand.findViewById(R.id.blog).performClick();
        WebActivity web = LocationsTest.open(WebActivity.class, shadowOf(brand).getNextStartedActivity());
        assertEquals("http://blog.hotel.example/", shadowOf(web.mWebView).getLastLoadedUrl());

        brand.findViewById(R.id.about).performClick();
        assertTrue(brand.mAbout.isShown());
        brand.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(brand.mCalriTia.isShown());
    }
}
