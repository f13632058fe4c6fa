package app.key.notadded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.build.R;
import app.build.TestBackend;

/**
 * "No key yet": the sync asks the lock SDK for the doors this phone may open, and the link leads
 * to unregistering. No door is ever granted in this build (authorizing stops at the SDK's hidden
 * cipher name), so the sync finds none.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class KeyNotAddedActivityTest {

    private KeyNotAddedActivity activity;

    @Before
    public void setUp() {
        TestBackend.start();
        activity = Robolectric.buildActivity(KeyNotAddedActivity.class, new Intent()).setup().get();
    }

    @Test
    public void syncWithBluetoothOnFindsNoDoorAndStays() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);

        activity.findViewById(R.id.image_key_not_selected).performClick();
        // the SDK lists the doors on its worker thread and answers on the main thread
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertNotNull("no door: the screen says so", ShadowToast.getLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void unregisterLinkAndItsSuccessLeadBackToRegistration() {
        activity.findViewById(R.id.text_un_registered).performClick();
        ShadowActivity.IntentForResult unregister = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UnregisterActivity.class.getName(), unregister.intent.getComponent().getClassName());

        shadowOf(activity).receiveResult(unregister.intent, KeyNotAddedActivity.SUCCESS_CODE, null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceRegistrationActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
