package app.ble.gatt;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * The outcome of a characteristic read, write or notification change on a peripheral; a null
 * status is a value the peripheral sent by itself.
 */
interface GattCharacteristicListener {
    void onCharacteristicEvent(Peripheral peripheral, BluetoothGattCharacteristic characteristic, ApiResult status);
}
