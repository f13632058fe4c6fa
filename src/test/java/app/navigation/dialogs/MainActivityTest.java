package app.navigation.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import androidx.navigation.NavController;

import app.build.HotelApp;
import app.build.R;
import app.build.ReservationDirections;
import app.config.AppConfig;
import app.config.ConfigKey;
import app.services.RemoteConfigManager;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MainActivityTest {

    /** Signed out, the Offers and Account tabs open the login screen, which is told the tab (2, 3). */
    @Test
    public void offersAndAccountLeadToLoginWhenSignedOut() {
        MainActivity main = HotelApp.start();
        NavController nav = HotelApp.nav(main);

        main.findViewById(R.id.nav_offers).performClick();
        assertEquals(R.id.loginFragment, nav.getCurrentDestination().getId());
        assertTrue(HotelApp.argumentsOf(ReservationDirections.Companion.actionLogin(2, false), nav));

        main.findViewById(R.id.nav_account).performClick();
        assertEquals(R.id.loginFragment, nav.getCurrentDestination().getId());
        assertTrue(HotelApp.argumentsOf(ReservationDirections.Companion.actionLogin(3, false), nav));
    }

    /** The tracking question comes first; once answered, the push permission is asked for (request 124). */
    @Test
    public void answeringTheTrackingQuestionLeadsToThePushPermissionRequest() {
        Intent fromSplash = HotelApp.splash();
        RemoteConfigManager config = RemoteConfigManager.Companion.get();
        Map<ConfigKey, Object> flags = new HashMap<>(config.getAppConfig().getFlags());
        flags.put(ConfigKey.PUSH_NOTIFICATION, true);
        config.updateAppConfig(config.getAppConfig().copy(flags));
        MainActivity main = HotelApp.main(fromSplash);

        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.allow_track_message), shadowOf(question).getMessage().toString());
        assertNull(shadowOf(main).getLastRequestedPermission());

        question.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        HotelApp.idle();
        assertFalse(question.isShowing());
        assertEquals(MainActivity.REQUEST_PUSH_NOTIFICATION_PERMISSION,
                shadowOf(main).getLastRequestedPermission().requestCode);
    }

    /** startProgress shows one modal loading dialog however often it is called; stopProgress closes it. */
    @Test
    public void theLoadingDialogShowsUntilStopped() {
        MainActivity.stopProgress(); // a dialog an earlier test's screens left in the statics
        MainActivity main = HotelApp.start();

        MainActivity.startProgress(null);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertNotNull(loading.findViewById(R.id.imageViewLoading));
        assertFalse(shadowOf(loading).isCancelable());
        MainActivity.startProgress(null);
        assertSame(loading, ShadowDialog.getLatestDialog());

        MainActivity.stopProgress();
        assertFalse(loading.isShowing());
    }
}
