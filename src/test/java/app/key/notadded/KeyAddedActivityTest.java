package app.key.notadded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;

import app.build.R;
import app.build.TestBackend;

/**
 * The key list: its scan, its refresh and the dialog of a door that did not open. The screen
 * opens with no door (the list its openers put in the intent is read under other hidden keys), and
 * the phone has no granted door (authorizing stops at the SDK's hidden cipher name).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class KeyAddedActivityTest {

    private KeyAddedActivity activity;

    @Before
    public void setUp() {
        TestBackend.start();
        activity = Robolectric.buildActivity(KeyAddedActivity.class, new Intent()).setup().get();
    }

    private static void idleWhile(java.util.function.BooleanSupplier waiting) throws InterruptedException {
        for (int i = 0; i < 300 && waiting.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void scanWithoutBluetoothPermissionAsksForThePermission() {
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);

        // the first scan starts 2 s after the screen opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("the permission dialog of LocationPermissionHelper", dialog);
        assertTrue(dialog.isShowing());
        // its neutral button asks for the permission or opens the app's settings
        assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
    }

    @Test
    public void pullToRefreshWithNoGrantedDoorGoesToNoKeyYet() throws Exception {
        activity.onRefresh();
        idleWhile(() -> !activity.isFinishing());

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(KeyNotAddedActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void doorNotOpenedDialogClosesOnlyByItsButton() {
        activity.showUnableToOpenDoorDialog(activity.getString(R.string.unable_to_connect_Message));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = dialogOf(activity);
        assertTrue(dialog.isShowing());

        dialog.onBackPressed();
        assertTrue("back does not close it", dialog.isShowing());

        dialog.findViewById(R.id.close_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    private static Dialog dialogOf(KeyAddedActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                return ((DialogFragment) fragment).getDialog();
            }
        }
        throw new AssertionError("no dialog shown");
    }
}
