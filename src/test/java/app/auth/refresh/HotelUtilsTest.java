package app.auth.refresh;

import static org.junit.Assert.assertEquals;

import app.adapter.ReservationTab;
import app.build.HotelApp;
import app.build.MemberApp;
import app.build.TestBackend;
import app.navigation.directions.models.LoyaltyReservations;
import app.navigation.directions.models.Reservation;

import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HotelUtilsTest {

    /**
     * The reservation tabs' grouping of the member's stays: a stay with a cancel number is listed
     * under Cancelled whatever its dates; every other stay under Upcoming or Past.
     */
    @Test
    public void aCancelledStayIsGroupedAsCancelledAndTheRestByDate() {
        HotelApp.start();
        String json = MemberApp.get(TestBackend.start(), "booking/reservation/loyaltyid/" + MemberApp.MEMBER, "");
        List<Reservation> stays = new Gson().fromJson(json, LoyaltyReservations.class).getResvList();

        Map<Integer, List<Reservation>> grouped = HotelUtils.groupReservationsByStatus(stays);

        List<Reservation> cancelled = grouped.get(ReservationTab.CANCELLED.ordinal());
        assertEquals(1, cancelled.size());
        assertEquals(71000004L, cancelled.get(0).getBookNumber());
        assertEquals(stays.size() - 1,
                grouped.get(ReservationTab.UPCOMING.ordinal()).size() + grouped.get(ReservationTab.PAST.ordinal()).size());
    }
}
