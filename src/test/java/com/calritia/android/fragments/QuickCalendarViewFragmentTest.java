package com.calritia.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.navigation.NavController;

import app.build.HotelApp;
import app.build.R;
import app.build.ReservationDirections;
import app.navigation.dialogs.MainActivity;
import app.shared.core.model.search.CalendarViewData;

import com.squareup.timessquare.CalendarPickerView;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class QuickCalendarViewFragmentTest {

    private static Date inDays(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, days);
        return day.getTime();
    }

    /** A stay of 92 days is not taken; one of 91 days (90 nights) is handed to the search and the picker closes. */
    @Test
    public void theCalendarTakesAtMostNinetyOneDays() {
        MainActivity main = HotelApp.start();
        NavController nav = HotelApp.nav(main);
        // what the search screen sets up in onCreate before it opens the calendar
        SearchWidgetFragment.Companion.setCalendarViewData(new CalendarViewData());
        SearchWidgetFragment.Companion.setDateFromCalendarView(false);
        nav.navigate(ReservationDirections.Companion.actionCalendarView());
        HotelApp.idle();
        CalendarPickerView calendar = main.findViewById(R.id.calendar_view);

        calendar.selectDate(inDays(1));
        calendar.selectDate(inDays(92));
        main.findViewById(R.id.btn_calendar_confirm).performClick();
        HotelApp.idle();
        assertFalse(SearchWidgetFragment.Companion.isDateFromCalendarView());
        assertEquals(R.id.quickCalendarViewFragment, nav.getCurrentDestination().getId());

        calendar.selectDate(inDays(1));
        calendar.selectDate(inDays(91));
        main.findViewById(R.id.btn_calendar_confirm).performClick();
        HotelApp.idle();
        assertTrue(SearchWidgetFragment.Companion.isDateFromCalendarView());
        CalendarViewData picked = SearchWidgetFragment.Companion.getCalendarViewData();
        assertEquals(90, Duration.between(LocalDateTime.parse(picked.getFromDate()), LocalDateTime.parse(picked.getToDate())).toDays());
        assertEquals(R.id.nav_home, nav.getCurrentDestination().getId());
    }
}
