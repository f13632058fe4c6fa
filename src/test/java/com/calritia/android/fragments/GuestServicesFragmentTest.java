package com.calritia.android.fragments;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.build.HotelApp;
import app.build.MemberApp;
import app.build.ReservationDirections;
import app.navigation.dialogs.MainActivity;
import app.navigation.directions.models.Reservation;

import com.calritia.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class GuestServicesFragmentTest {

    /**
     * Guest services (action_guest_service): the stay does not arrive (argument keys do not meet), so
     * no hotel number is known and every request by text message is switched off.
     */
    @Test
    public void withoutTheHotelsNumberEveryRequestIsOff() {
        MainActivity main = HotelApp.start();
        MemberApp.signIn(MemberApp.MEMBER);
        Fragment services = MemberApp.open(main, ReservationDirections.Companion.actionGuestService(new Reservation()));
        int[] requests = {R.id.btn_request_send_wifi_password, R.id.btn_request_house_keeping,
                R.id.btn_request_bath_towels, R.id.btn_request_more_pillows, R.id.btn_request_more_coffee_supplies,
                R.id.btn_request_additional_blankets, R.id.btn_request_need_something_else};
        for (int id : requests) {
            View request = services.requireView().findViewById(id);
            assertTrue(request.isShown());
            assertFalse(request.isEnabled());
        }
    }
}
