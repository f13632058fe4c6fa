package com.calritia.android.fragments.dialogs;

import static org.junit.Assert.assertNotNull;

import androidx.fragment.app.FragmentActivity;

import app.build.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ChatMessageRetryBottomSheetTest {

    /** A retry sheet that is showing comes back when its screen is recreated, as on a rotation. */
    @Test
    public void theRetrySheetComesBackWhenItsScreenIsRecreated() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class);
        screen.get().setTheme(R.style.AppTheme);
        screen.setup();
        new ChatMessageRetryBottomSheet(() -> kotlin.Unit.INSTANCE).show(screen.get().getSupportFragmentManager(), "retry");
        ShadowLooper.idleMainLooper();

        screen.recreate();
        ShadowLooper.idleMainLooper();
        assertNotNull(screen.get().getSupportFragmentManager().findFragmentByTag("retry"));
    }
}
