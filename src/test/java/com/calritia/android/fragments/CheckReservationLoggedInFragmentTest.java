package com.calritia.android.fragments;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.adapter.ReservationTab;
import app.auth.refresh.HotelUtils;
import app.booking.model2.ResortInfo;
import app.build.HotelApp;
import app.build.MemberApp;
import app.build.ScreenDump;
import app.build.ReservationDirections;
import app.build.TestBackend;
import app.navigation.dialogs.MainActivity;
import app.navigation.directions.models.Reservation;

import com.calritia.android.R;
import com.calritia.android.fragments.state.ReservationStateHolder;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CheckReservationLoggedInFragmentTest {

    /**
     * The Reservations tab of a signed-in member (action_reservations): Upcoming, Past and
     * Cancelled. Without a cached token (the token store's keys do not meet) nothing is fetched;
     * given no upcoming stay, as the fetch's answer would, the Upcoming page shows its
     * no-reservation card instead of the stay cards.
     */
    @Test
    public void theUpcomingPageShowsItsCardWhenThereIsNoUpcomingStay() {
        MainActivity main = HotelApp.start();
        CheckReservationLoggedInFragment tabs = openTabs(main);
        assertEquals(List.of("Upcoming", "Past", "Cancelled"),
                ScreenDump.texts(tabs.requireView().findViewById(R.id.st_check_reservation_logged_in_layout)));

        showStays(main, tabs, new ArrayList<>());

        View upcoming = tabs.getChildFragmentManager().findFragmentByTag("f" + ReservationTab.UPCOMING.ordinal()).requireView();
        assertEquals(View.VISIBLE, upcoming.findViewById(R.id.card_view_no_upcoming_reservation).getVisibility());
        assertEquals(View.GONE, upcoming.findViewById(R.id.upcoming_reservation_viewpager).getVisibility());
    }

    /** The Past tab shows 100 stays a page and adds the next 100 when scrolled to the end. */
    @Test
    public void thePastTabPagesItsStaysAHundredAtATime() {
        MainActivity main = HotelApp.start();
        CheckReservationLoggedInFragment tabs = openTabs(main);
        Gson gson = new Gson();
        ResortInfo hotel = gson.fromJson(MemberApp.get(TestBackend.start(), "booking/resort/05501/summary", ""), ResortInfo.class);
        List<Reservation> past = new ArrayList<>();
        for (int i = 0; i < 250; i++) {
            Reservation stay = gson.fromJson("{\"bookNumber\":" + (81000000 + i)
                    + ",\"resort\":\"05501\",\"checkinDate\":\"2024-03-01\",\"minNights\":2}", Reservation.class);
            stay.setResortSummary(hotel);
            past.add(stay);
        }
        showStays(main, tabs, past);
        ((ViewPager2) tabs.requireView().findViewById(R.id.vp_check_reservation_logged_in_layout))
                .setCurrentItem(ReservationTab.PAST.ordinal(), false);
        MemberApp.layOut(main);

        RecyclerView list = pastList(tabs);
        assertEquals(100, list.getAdapter().getItemCount());
        list.scrollBy(0, 1_000_000);
        HotelApp.idle();
        assertEquals(200, list.getAdapter().getItemCount());
    }

    /** A stay without a check-in date is grouped under Past, and its row there is bound. */
    @Test
    public void aStayWithoutACheckInDateIsListedUnderPast() {
        MainActivity main = HotelApp.start();
        CheckReservationLoggedInFragment tabs = openTabs(main);
        Gson gson = new Gson();
        Reservation stay = gson.fromJson("{\"bookNumber\":81000000,\"resort\":\"05501\",\"minNights\":2}", Reservation.class);
        stay.setResortSummary(gson.fromJson(MemberApp.get(TestBackend.start(), "booking/resort/05501/summary", ""), ResortInfo.class));
        List<Reservation> past = HotelUtils.groupReservationsByStatus(List.of(stay)).get(ReservationTab.PAST.ordinal());
        assertEquals(List.of(stay), past);

        showStays(main, tabs, past);
        ((ViewPager2) tabs.requireView().findViewById(R.id.vp_check_reservation_logged_in_layout))
                .setCurrentItem(ReservationTab.PAST.ordinal(), false);
        MemberApp.layOut(main);
        assertEquals(1, pastList(tabs).getChildCount());
    }

    private static CheckReservationLoggedInFragment openTabs(MainActivity main) {
        MemberApp.signIn(MemberApp.MEMBER);
        MemberApp.open(main, ReservationDirections.Companion.actionReservations());
        MemberApp.layOut(main);
        return (CheckReservationLoggedInFragment) HotelApp.screen(main);
    }

    /** What the tab does with the fetch's answer: the stays grouped by tab, then the pages filled. */
    private static void showStays(MainActivity main, CheckReservationLoggedInFragment tabs, List<Reservation> past) {
        Map<Integer, List<Reservation>> grouped = new HashMap<>();
        grouped.put(ReservationTab.UPCOMING.ordinal(), new ArrayList<>());
        grouped.put(ReservationTab.PAST.ordinal(), past);
        grouped.put(ReservationTab.CANCELLED.ordinal(), new ArrayList<>());
        ReservationStateHolder.INSTANCE.setReservationsMap((Map) grouped);
        tabs.checkDataProcessingCompleted();
        MemberApp.layOut(main);
    }

    private static RecyclerView pastList(Fragment tabs) {
        // FragmentStateAdapter tags its pages "f" + position
        Fragment page = tabs.getChildFragmentManager().findFragmentByTag("f" + ReservationTab.PAST.ordinal());
        return page.requireView().findViewById(R.id.rv_all_reservations);
    }
}
