package com.calritia.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import app.build.HotelApp;
import app.build.R;
import app.navigation.dialogs.MainActivity;
import app.navigation.dialogs.SplashActivity;

import com.jakewharton.processphoenix.ProcessPhoenix;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LanguageMenuFragmentTest {

    /** Menu → Preferences → Language: another language, once confirmed, restarts the app from its launcher. */
    @Test
    public void aConfirmedLanguageRestartsTheApp() {
        MainActivity main = HotelApp.start();
        main.findViewById(R.id.nav_menu).performClick();
        HotelApp.idle();
        ((ListView) main.findViewById(R.id.listview_menu)).performItemClick(null, 1, 1);
        HotelApp.idle();
        ((ListView) main.findViewById(R.id.secondary_menu_listview)).performItemClick(null, 0, 0);
        HotelApp.idle();

        Button confirm = main.findViewById(R.id.confirm_language_change_button);
        assertFalse(confirm.isEnabled());
        main.findViewById(R.id.radio_button_french).performClick();
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        HotelApp.idle();

        Intent rebirth = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing was started", rebirth);
        assertEquals(ProcessPhoenix.class.getName(), rebirth.getComponent().getClassName());
        ArrayList<Intent> restart = rebirth.getParcelableArrayListExtra("phoenix_restart_intents");
        assertEquals(SplashActivity.class.getName(), restart.get(0).getComponent().getClassName());
    }
}
