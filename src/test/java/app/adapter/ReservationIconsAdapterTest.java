package app.adapter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;
import app.navigation.directions.models.Reservation;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReservationIconsAdapterTest {

    /**
     * Without a resort phone the "message the hotel" icon (4) is turned off; a row recycled for
     * "my stay" (1) must take taps again.
     */
    @Test
    public void aRowTurnedOffForMessagingIsClickableAgainForMyStay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReservationIconsAdapter adapter = new ReservationIconsAdapter(activity, activity,
                Arrays.asList(4, 1), new Reservation(), item -> { });
        ReservationIconsAdapter.IconViewHolder holder =
                adapter.onCreateViewHolder(new FrameLayout(activity), 0);

        adapter.onBindViewHolder(holder, 0);
        assertFalse(holder.getLayoutIcons().isClickable());

        adapter.updateIcons(Collections.singletonList(1), null);
        adapter.onBindViewHolder(holder, 0);
        assertTrue(holder.getLayoutIcons().isClickable());
    }
}
