package app.build;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import app.navigation.dialogs.MainActivity;
import app.navigation.dialogs.SplashActivity;

import app.auth.refresh.HotelUtils;

import com.app.build.MainApplication;
import com.calritia.android.BWContext;
import com.calritia.android.PlacesStandIn;
import com.calritia.android.storage.DataStore;
import com.datadog.android.Datadog;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The README's start command: each program from its launcher, with what its first screen shows
 * printed and drawn to a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStartTest {

    @Test
    public void hotelAppGoesFromTheSplashToTheHomeTabs() throws Exception {
        TestBackend.start();
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("the splash started nothing", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ScreenDump.print(main, "hotel-app");
        assertTrue(ScreenDump.controls(main).contains("nav_reservations"));

        // the process start ran to its end: date utilities, the remote config's refresher (it
        // fetched once the app came to the foreground), the token refresher; no analytics without
        // a stored permission
        assertNotNull(HotelUtils.INSTANCE.getDateUtils());
        assertEquals(FirebaseRemoteConfig.LAST_FETCH_STATUS_SUCCESS,
                FirebaseRemoteConfig.getInstance().getInfo().getLastFetchStatus());
        assertNotNull(MainApplication.Companion.getForegroundTokenRefresh());
        assertFalse(Datadog.isInitialized());
    }

    @Test
    public void placesProgramSyncsItsListAndShowsItsStartScreen() throws Exception {
        // the hotel app reads its setting once, when it is created: with the hotel back end
        TestBackend.start();
        RuntimeEnvironment.getApplication();
        PlacesStandIn.start();

        com.calritia.android.MainActivity start = Robolectric.buildActivity(com.calritia.android.MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        PlacesStandIn.waitFor(() -> DataStore.getData(BWContext.TimeStamp) != null);
        ScreenDump.print(start, "places-program");
    }
}
