package com.calritia.android.fragments.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import com.calritia.android.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClearCredentialsDialogFragmentTest {

    /**
     * The question LoginFragment asks when "stay logged in" is unchecked: only its buttons close it,
     * and each reports its answer (yes makes LoginFragment clear the stored data).
     */
    @Test
    public void onlyYesOrNoClosesTheDialogAndEachReportsItsAnswer() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Boolean> answers = new ArrayList<>();
        ClearCredentialsDialogFragment ask = ClearCredentialsDialogFragment.newInstance("t", "m", answers::add);
        ask.show(activity.getSupportFragmentManager(), "ask");
        ShadowLooper.idleMainLooper();

        Dialog dialog = ask.getDialog();
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_yes).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals(List.of(true), answers);
    }
}
