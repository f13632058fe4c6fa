package app.ble.gatt;

import android.bluetooth.BluetoothGattDescriptor;

/**
 * The outcome of a descriptor read or write on a peripheral.
 */
interface GattDescriptorCallback {
    void onDescriptorWrite(Peripheral peripheral, BluetoothGattDescriptor descriptor, ApiResult status);
}
