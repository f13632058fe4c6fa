package com.calritia.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;

import app.build.HotelApp;
import app.build.R;
import app.build.ReservationDirections;
import app.navigation.dialogs.MainActivity;

import com.calritia.android.fragments.dialogs.ForceUpgradeDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HomeFragmentTest {

    /**
     * Signed out, home asks for no upgrade while the remote settings name no minimum version and
     * starts with its offline banner hidden; its login button opens the login screen (from home: 0)
     * and its search field the hotel search.
     */
    @Test
    public void homeSignedOutLeadsToLoginAndToTheHotelSearch() {
        MainActivity main = HotelApp.start();
        NavController nav = HotelApp.nav(main);
        assertTrue(HotelApp.screen(main) instanceof HomeFragment);
        for (Fragment shown : HotelApp.screen(main).getParentFragmentManager().getFragments()) {
            assertFalse(shown instanceof ForceUpgradeDialogFragment);
        }

        assertEquals(View.GONE, main.findViewById(R.id.app_offline_textview).getVisibility());

        main.findViewById(R.id.login_logout_button).performClick();
        assertEquals(R.id.loginFragment, nav.getCurrentDestination().getId());
        assertTrue(HotelApp.argumentsOf(ReservationDirections.Companion.actionLogin(0, false), nav));

        main.findViewById(R.id.search_edit_text).performClick();
        assertEquals(R.id.quickSearchWidgetFragment, nav.getCurrentDestination().getId());
    }
}
