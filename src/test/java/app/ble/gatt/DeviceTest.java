package app.ble.gatt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

    /**
     * A stored credential of a type that sets no auth type (as types 1, 2, 6 and 7 do) is neither
     * variant; listing the phone's doors reads both.
     */
    @Test
    public void aCredentialWithoutAuthTypeIsNeitherVariant() {
        CredentialRecord credential = new CredentialRecord();
        credential.setCredentialType(6);
        assertFalse(credential.isVariant51());
        assertFalse(credential.isVariant52());
    }
}
