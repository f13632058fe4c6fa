package app.ble.gatt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

/**
 * A BLE device a scan reported: the platform device, its signal strength and the raw scan record;
 * and, while a GATT link to it is open, that link and what was negotiated on it.
 */
class Peripheral {

    /** The link states of BluetoothProfile, in their order (STATE_DISCONNECTED … STATE_DISCONNECTING). */
    enum ConnectionState {
        Disconnected,
        Connecting,
        Connected,
        Disconnecting
    }

    private final BluetoothDevice device;
    private final byte[] scanRecord;
    private int rssi;
    private BluetoothGatt gatt;
    private Integer mtu;
    private Integer txPhy;
    private Integer rxPhy;

    Peripheral(BluetoothDevice device, int rssi, byte[] scanRecord) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    BluetoothDevice getDevice() {
        return device;
    }

    String getAddress() {
        return device != null ? device.getAddress() : null;
    }

    /** The name the device reports; null when it has none or the connect permission is missing. */
    String getDeviceName() {
        try {
            return device != null ? device.getName() : null;
        } catch (SecurityException e) {
            return null;
        }
    }

    int getRssi() {
        return rssi;
    }

    void setRssi(int rssi) {
        this.rssi = rssi;
    }

    void setGatt(BluetoothGatt gatt) {
        this.gatt = gatt;
    }

    void setMtu(Integer mtu) {
        this.mtu = mtu;
    }

    void setTxPhy(Integer txPhy) {
        this.txPhy = txPhy;
    }

    void setRxPhy(Integer rxPhy) {
        this.rxPhy = rxPhy;
    }

    /** Whether a GATT link has been handed to this peripheral. */
    ConnectionState getStatus() {
        return gatt != null ? ConnectionState.Connected : ConnectionState.Disconnected;
    }

    /** The GATT link state the system reports for this device. */
    ConnectionState getConnectionState(Context context) {
        BluetoothManager manager = context != null ? (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE) : null;
        if (manager == null || device == null) {
            return ConnectionState.Disconnected;
        }
        try {
            int state = manager.getConnectionState(device, BluetoothProfile.GATT);
            return state >= 0 && state < ConnectionState.values().length ? ConnectionState.values()[state] : ConnectionState.Disconnected;
        } catch (SecurityException e) {
            return ConnectionState.Disconnected;
        }
    }

    @Override
    public String toString() {
        return String.valueOf(getAddress());
    }
}
