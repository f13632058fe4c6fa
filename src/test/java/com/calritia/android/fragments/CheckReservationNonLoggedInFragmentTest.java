package com.calritia.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.graphics.Color;

import app.build.HotelApp;
import app.build.MemberApp;
import app.build.ReservationDirections;
import app.navigation.dialogs.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CheckReservationNonLoggedInFragmentTest {

    /**
     * Finding a booking without signing in (action_reservations, signed out): the form stops while
     * it is built, where the check button's colour is parsed from a hidden text.
     */
    @Test
    public void theFindABookingFormStopsWhereItsButtonColourIsParsedFromAHiddenText() {
        MainActivity main = HotelApp.start();
        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class,
                () -> MemberApp.open(main, ReservationDirections.Companion.actionReservations()));
        assertEquals(Color.class.getName(), stop.getStackTrace()[0].getClassName());
    }
}
