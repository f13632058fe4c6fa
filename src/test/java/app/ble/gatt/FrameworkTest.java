package app.ble.gatt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import lockcloud.LockCloudServer;

/**
 * The lock SDK's jobs as far as they go with the hidden texts served as placeholders: the
 * authorization's request cannot be encrypted (the cipher's name is hidden) and the credential
 * tables are not kept (the schema's index names a hidden table, and its failure rolls the create
 * back), so no door is stored; the framework's own rules around them hold.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FrameworkTest {

    private Context context;
    private LockCloudServer cloud;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        cloud = LockCloudServer.start();
        System.setProperty(Framework.BASE_URL_PROPERTY, cloud.baseUrl());
        assertNull(Framework.initFramework(context, "framework-id"));
    }

    @After
    public void tearDown() {
        Framework.destroyFramework(context);
        System.clearProperty(Framework.BASE_URL_PROPERTY);
        cloud.stop();
    }

    private static <T> T await(AtomicReference<T> result) throws InterruptedException {
        for (int i = 0; i < 400 && result.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return result.get();
    }

    @Test
    public void authorizeReportsTheStopAndListsNoDoor() throws Exception {
        AtomicReference<ApiResult[]> authorized = new AtomicReference<>();
        Framework.getInstance().setAuthorizationCode(cloud.codes().get(0), "app", "1234", error -> authorized.set(new ApiResult[] { error }));
        assertNotNull("the request's encryption needs the hidden cipher name", await(authorized)[0]);

        AtomicReference<ArrayList<Device>> doors = new AtomicReference<>();
        Framework.getInstance().listAuthorizedDevices((devices, error) -> doors.set(devices));
        assertEquals(0, await(doors).size());
    }

    @Test
    public void syncReportsItsOutcomeAndFreesTheActiveSlot() throws Exception {
        AtomicReference<ApiResult[]> synced = new AtomicReference<>();
        SyncRequest request = SyncRequest.ofType(SyncType.TRSyncTypeFull);
        request.setSyncCompletedCallback(error -> synced.set(new ApiResult[] { error }));
        Framework.getInstance().requestSyncWithServer(request);

        assertNotNull("an unauthorized phone gets an error", await(synced)[0]);
        assertNull(Framework.getInstance().getActiveSyncRequest());
        assertTrue(request.getSyncEndTime() >= request.getSyncBeginTime());
    }

    @Test
    public void theSyncTimerRunsWhileTheFrameworkDoes() {
        assertNotNull(ScheduledTask.get("TRFrameworkAutoSync"));
        Framework.destroyFramework(context);
        assertNull(ScheduledTask.get("TRFrameworkAutoSync"));
    }

    @Test
    public void destroyDeletesTheDatabaseAndAFreshInitWorks() {
        assertTrue(Arrays.asList(context.databaseList()).contains(TrDatabase.sharedInstance().getDatabaseName()));

        assertNull(Framework.destroyFramework(context));

        assertNull(Framework.getInstance());
        assertFalse(Arrays.asList(context.databaseList()).contains(new TrDatabase().getDatabaseName()));
        assertNull(Framework.initFramework(context, "framework-id"));
        assertNotNull(Framework.getInstance());
    }
}
