package ca.ui.homesearch;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import app.data.result.model.search.HotelSearch;
import app.search.service.LastSearchStore;
import java.time.LocalDateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeSearchViewModelTest {

    private final HotelSearch saved = new HotelSearch();
    private final HomeSearchViewModel model = new HomeSearchViewModel(new LastSearchStore() {
        @Override public HotelSearch retrieveLastSearch() { return saved; }
        @Override public void saveLastSearch(HotelSearch search) { }
    });

    /** The calendar's picked range and night count become the search's dates. */
    @Test
    public void theCalendarsDatesBecomeTheSearchsDates() {
        LocalDateTime in = LocalDateTime.of(2030, 5, 3, 0, 0);
        LocalDateTime out = LocalDateTime.of(2030, 5, 5, 0, 0);
        model.dispatchIntent(new HomeSearchViewModel.SearchIntent.CheckInChanged(in));
        model.dispatchIntent(new HomeSearchViewModel.SearchIntent.CheckOutChanged(out));
        model.dispatchIntent(new HomeSearchViewModel.SearchIntent.ChangeNights(2));

        HotelSearch search = model.getUiState().getValue();
        assertEquals(in, search.getCheckInDate());
        assertEquals(out, search.getCheckOutDate());
        assertEquals(2, search.getNights());
    }

    /** Adding a guest gives a new state and leaves the one before it (here the saved search) as it was. */
    @Test
    public void addingAnAdultLeavesTheEarlierStateAsItWas() {
        model.dispatchIntent(new HomeSearchViewModel.SearchIntent.AddAdults(1));

        assertEquals(2, model.getUiState().getValue().getRooms().get(1).getAdults());
        assertEquals(1, saved.getRooms().get(1).getAdults());
    }
}
