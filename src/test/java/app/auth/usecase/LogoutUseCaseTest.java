package app.auth.usecase;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import app.build.HotelApp;
import app.build.MemberApp;
import app.build.R;
import app.build.ReservationDirections;
import app.navigation.dialogs.MainActivity;

import com.app.build.MainApplication;
import com.calritia.android.fragments.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LogoutUseCaseTest {

    /**
     * Sign out from the Menu tab: LogoutUseCase with AuthManager's repository signs out,
     * HotelUtils.clearUserData drops the signed-in state and the profile, and the app returns to its
     * start.
     */
    @Test
    public void signingOutFromTheMenuTabEndsTheSessionAndReturnsToTheStart() {
        MainActivity main = HotelApp.start();
        MemberApp.signIn(MemberApp.MEMBER);
        Fragment menu = MemberApp.open(main, ReservationDirections.Companion.actionMenu());
        menu.requireView().findViewById(R.id.logout_button).performClick();
        HotelApp.idle();

        assertFalse(MainActivity.isUserLoggedIn);
        assertNull(MainApplication.Companion.getAccountDetails());
        assertTrue(HotelApp.screen(main) instanceof HomeFragment);
    }
}
