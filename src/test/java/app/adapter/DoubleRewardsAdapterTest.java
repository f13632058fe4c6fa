package app.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import app.build.R;
import award.progress.model.NightOfferStatus;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DoubleRewardsAdapterTest {

    /** The indicator marks the next night to complete; with every night done it stays on the last one. */
    @Test
    public void theIndicatorMarksTheNextNightOrTheLastWhenAllAreDone() {
        assertEquals("IVII", indicators(1));
        assertEquals("IIIV", indicators(4));
    }

    private static String indicators(int completed) {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<NightOfferStatus> nights = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            nights.add(new NightOfferStatus(i < completed, completed, 500));
        }
        DoubleRewardsAdapter adapter = new DoubleRewardsAdapter(context, nights);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            View row = adapter.getView(i, null, new FrameLayout(context));
            int visibility = row.findViewById(R.id.cl_indication_double_points).getVisibility();
            shown.append(visibility == View.VISIBLE ? 'V' : 'I');
        }
        return shown.toString();
    }
}
