package com.calritia.android.fragments;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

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
public class ReservationHotelInfoFragmentTest {

    /** Hotel information and contact (action_reservation_hotel_info) stop where the booking's HTTP client is built. */
    @Test
    public void hotelInfoStopsWhereTheBookingsClientIsBuilt() {
        MainActivity main = HotelApp.start();
        MemberApp.signIn(MemberApp.MEMBER);
        LinkageError stop = assertThrows(LinkageError.class, () -> MemberApp.open(main,
                ReservationDirections.Companion.actionReservationHotelInfo(71000001L, 8, false)));
        assertTrue(MyStayFragmentTest.passes(stop, ReservationHotelInfoFragment.class, "getReservation"));
    }
}
