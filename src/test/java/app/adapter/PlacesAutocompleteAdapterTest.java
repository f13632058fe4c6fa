package app.adapter;

import static org.junit.Assert.assertEquals;

import app.build.HotelApp;
import app.build.R;
import app.build.TestBackend;
import app.data.result.model.search.PlaceDetails;

import android.widget.Filter;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PlacesAutocompleteAdapterTest {

    /** Typed text brings the places that hold it, each with its place id, as selectable place rows. */
    @Test
    public void typedTextBringsMatchingPlaces() throws Exception {
        TestBackend.start();
        PlacesAutocompleteAdapter adapter =
                new PlacesAutocompleteAdapter(RuntimeEnvironment.getApplication(), R.layout.row_places, new ArrayList<>());

        // Robolectric filters on the calling thread; the places lookup waits for its answer, which
        // on a device runs on the filter's worker thread, so it is typed from a worker here
        Filter filter = adapter.getFilter();
        Thread typing = new Thread(() -> filter.filter("san d"));
        typing.start();
        typing.join();
        PlaceDetails place = HotelApp.await(() -> adapter.getCount() == 0 ? null : adapter.getItem(0));

        assertEquals(1, adapter.getCount());
        assertEquals("standin-san-diego", place.getPlaceID());
        assertEquals(0, adapter.getItemViewType(0));
    }
}
