/*
 * Builds a Peripheral subtype from a scanned device, its RSSI and its scan record.
 */
package app.ble.gatt;

import android.bluetooth.BluetoothDevice;

interface DeviceFactory<T extends Peripheral> {
    T parse(BluetoothDevice device, int rssi, byte[] scanRecord);
}
