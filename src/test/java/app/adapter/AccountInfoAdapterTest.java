package app.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import app.address.StayTransaction;
import app.build.R;
import app.strings.StringDecoder;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountInfoAdapterTest {

    /** An activity row shows the stay's nights in the nights value, and a marked check-in as no data. */
    @Test
    public void aStayRowShowsItsNightsAndHidesAMarkedCheckIn() {
        Context context = RuntimeEnvironment.getApplication();
        StayTransaction stay = new StayTransaction("2024-05-01" + StringDecoder.decode("6oG"), "2024-05-04",
                "2024-05-04", "Three nights", 3, 0L, 0, 0L, 0L, 0L, 0, 0, "123", "STAY");
        AccountInfoAdapter adapter = new AccountInfoAdapter(context, Collections.singletonList(stay));

        AccountInfoAdapter.AccountViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, 0);
        View row = holder.itemView;

        assertEquals("Three nights", text(row, R.id.tv_rewards_activity_resort_name));
        assertEquals("3", text(row, R.id.tv_nights_value));
        assertEquals(context.getString(R.string.no_data_available_text), text(row, R.id.tv_check_in_value));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
