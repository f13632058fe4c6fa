package app.ble.gatt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceTest {

    /**
     * A door without a system code or signal is read back from its parcel, as the key screens pass
     * doors on.
     */
    @Test
    public void aDoorWithoutSystemCodeOrSignalComesBackFromItsParcel() {
        Parcel parcel = Parcel.obtain();
        new Device().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Device door = Device.CREATOR.createFromParcel(parcel);
        assertNull(door.getSystemCode());
        assertNull(door.getRssi());
        assertEquals(-1, door.getDistance(), 0);
    }
}
