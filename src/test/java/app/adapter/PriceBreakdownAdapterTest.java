package app.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.booking.model2.ReservationItem;
import app.build.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PriceBreakdownAdapterTest {

    /** A stay's price lines: one row each with its label and amount; the nights column only on nightly rates. */
    @Test
    public void eachPriceLineIsARowAndOnlyNightlyRatesShowTheirNights() {
        List<ReservationItem> lines = List.of(
                new ReservationItem("Mar 1 - Mar 2", 2, "", true, 238.0, 1, "USD", "USD 238.00"),
                new ReservationItem("City tax", 0, "", false, 12.5, 1, "USD", "USD 12.50"));
        PriceBreakdownAdapter adapter = new PriceBreakdownAdapter(lines);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        assertEquals(2, adapter.getItemCount());
        View nightly = bind(adapter, parent, 0);
        View tax = bind(adapter, parent, 1);
        assertEquals("Mar 1 - Mar 2", text(nightly, R.id.price_type));
        assertEquals("USD 238.00", text(nightly, R.id.item_amount));
        assertEquals(View.VISIBLE, nightly.findViewById(R.id.no_night).getVisibility());
        assertEquals("USD 12.50", text(tax, R.id.item_amount));
        assertEquals(View.GONE, tax.findViewById(R.id.no_night).getVisibility());
    }

    private static View bind(PriceBreakdownAdapter adapter, FrameLayout parent, int position) {
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
