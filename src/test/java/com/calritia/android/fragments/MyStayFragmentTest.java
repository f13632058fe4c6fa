package com.calritia.android.fragments;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.auth.refresh.HotelUtils;
import app.booking.model2.Reservation2;
import app.booking.model2.RoomBooking;
import app.booking.model2.RoomDescription;
import app.booking.model2.RoomReservation;
import app.build.HotelApp;
import app.build.MemberApp;
import app.build.ReservationDirections;
import app.navigation.dialogs.MainActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MyStayFragmentTest {

    /**
     * My Stay (action_mystay) stops while its view is built, where the info icon is placed at a
     * hidden marker text in the room description.
     */
    @Test
    public void myStayStopsWhereItPlacesTheInfoIconAtAHiddenMarker() {
        MainActivity main = HotelApp.start();
        MemberApp.signIn(MemberApp.MEMBER);
        IndexOutOfBoundsException stop = assertThrows(IndexOutOfBoundsException.class,
                () -> MemberApp.open(main, ReservationDirections.Companion.actionMystay(null, new Reservation2(), null, 0)));
        assertTrue(passes(stop, HotelUtils.class, "addImage"));
    }

    /**
     * Room details and cancelling (action_room_details, action_cancel_reservation_review) stop as
     * they are created: their arguments are written under one hidden key and read under another.
     */
    @Test
    public void roomDetailsAndTheCancelReviewStopWhereTheirArgumentsDoNotArrive() {
        MainActivity main = HotelApp.start();
        MemberApp.signIn(MemberApp.MEMBER);
        NullPointerException room = assertThrows(NullPointerException.class, () -> MemberApp.open(main,
                ReservationDirections.Companion.actionRoomDetails(0, new RoomBooking[0], new RoomReservation[0],
                        new RoomDescription[0], new Reservation2(), null, null)));
        assertTrue(passes(room, RoomDetailsFragment.class, "onCreate"));

        MainActivity again = HotelApp.start();
        MemberApp.signIn(MemberApp.MEMBER);
        NullPointerException cancel = assertThrows(NullPointerException.class, () -> MemberApp.open(again,
                ReservationDirections.Companion.actionCancelReservationReview(new RoomReservation[0],
                        new RoomDescription[0], new Reservation2())));
        assertTrue(passes(cancel, CancelReservationReviewFragment.class, "onCreate"));
    }

    static boolean passes(Throwable stop, Class<?> where, String method) {
        return Arrays.stream(stop.getStackTrace()).anyMatch(f ->
                f.getClassName().equals(where.getName()) && f.getMethodName().equals(method));
    }
}
