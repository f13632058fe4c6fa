package app.adapter;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;

import app.build.R;
import app.build.TestBackend;
import app.data.result.model.search.RoomOccupancy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RoomOccupancyAdapterTest {

    /** A room's buttons change its guests only within 1–6 adults and 0–5 children. */
    @Test
    public void guestsStayWithinTheRoomsLimits() {
        TestBackend.start();
        List<String> asked = new ArrayList<>();
        RoomOccupancyAdapter adapter = new RoomOccupancyAdapter(
                Map.of(1, new RoomOccupancy(6, 0)),
                room -> { asked.add("-adult " + room); return kotlin.Unit.INSTANCE; },
                room -> { asked.add("-child " + room); return kotlin.Unit.INSTANCE; },
                room -> { asked.add("+adult " + room); return kotlin.Unit.INSTANCE; },
                room -> { asked.add("+child " + room); return kotlin.Unit.INSTANCE; });
        RoomOccupancyAdapter.RoomViewHolder row =
                adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(row, 0);

        row.itemView.findViewById(R.id.room_add_adults_button).performClick();
        row.itemView.findViewById(R.id.room_subtract_children_button).performClick();
        row.itemView.findViewById(R.id.room_subtract_adults_button).performClick();
        row.itemView.findViewById(R.id.room_add_children_button).performClick();

        assertEquals(List.of("-adult 1", "+child 1"), asked);
    }
}
