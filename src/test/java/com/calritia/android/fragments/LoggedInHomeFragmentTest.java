package com.calritia.android.fragments;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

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
public class LoggedInHomeFragmentTest {

    /**
     * The signed-in home: action_home with a member signed in leads from HomeFragment to
     * LoggedInHomeFragment, which stops as it is created, where the profile service's HTTP client is
     * built for RewardsViewModel (the bot-protection interceptor).
     */
    @Test
    public void theSignedInHomeStopsWhereItsProfileClientIsBuilt() {
        MainActivity main = HotelApp.start();
        MemberApp.signIn(MemberApp.MEMBER);
        LinkageError stop = assertThrows(LinkageError.class,
                () -> MemberApp.open(main, ReservationDirections.Companion.actionHome()));
        assertTrue(Arrays.stream(stop.getStackTrace()).anyMatch(f ->
                f.getClassName().equals(LoggedInHomeFragment.class.getName()) && f.getMethodName().equals("onCreate")));
    }

    /** Donating points (action_donate_points) stops where DonationViewModel's HTTP client is built. */
    @Test
    public void donatingPointsStopsWhereItsClientIsBuilt() {
        MainActivity main = HotelApp.start();
        MemberApp.signIn(MemberApp.MEMBER);
        LinkageError stop = assertThrows(LinkageError.class,
                () -> MemberApp.open(main, ReservationDirections.Companion.actionDonatePoints()));
        assertTrue(Arrays.stream(stop.getStackTrace()).anyMatch(f ->
                f.getClassName().equals(DonatePointsFragment.class.getName())));
    }
}
