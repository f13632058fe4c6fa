package com.calritia.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.widget.EditText;

import androidx.fragment.app.Fragment;

import app.build.HotelApp;
import app.build.MemberApp;
import app.build.ReservationDirections;
import app.strings.StringDecoder;

import com.calritia.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PasswordHelpFragmentTest {

    /**
     * Password help, from action_password: Send with a blank field shows the screen's own message;
     * an identifier typed in reaches PasswordResetViewModel, whose repository stops where the reset
     * request's HTTP client is built.
     */
    @Test
    public void aBlankFieldShowsItsMessageAndAnIdentifierStopsAtTheRequestsClient() {
        Fragment help = MemberApp.open(HotelApp.start(), ReservationDirections.Companion.actionPassword());

        help.requireView().findViewById(R.id.btn_send).performClick();
        assertEquals(StringDecoder.decode("65Nk"), ShadowToast.getTextOfLatestToast());

        EditText identifier = help.requireView().findViewById(R.id.edt_email_member_id);
        assertThrows(LinkageError.class, () -> identifier.setText("alice.walker@example.test"));
    }
}
