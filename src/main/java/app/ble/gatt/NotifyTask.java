/*
 * Performs the posted part of GattClient.setNotification. It registers or removes the value-change
 * listener and switches local notification on or off. It then writes the client configuration
 * descriptor, using the time left of the original timeout as its deadline. Each early failure,
 * including a missing gatt, completes the pending notify callback through finishNotify.
 */
package app.ble.gatt;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import app.strings.StringDecoder;

class NotifyTask implements Runnable {
    final GattClient gattClient;
    final BluetoothGattCharacteristic characteristic;
    final boolean enable;
    final GattCharacteristicListener changedListener;
    final long timeoutMs;
    final long startTime;

    NotifyTask(GattClient gattClient, BluetoothGattCharacteristic characteristic, boolean enable,
               GattCharacteristicListener changedListener, long timeoutMs, long startTime) {
        this.gattClient  = gattClient;
        this.characteristic = characteristic;
        this.enable    = enable;
        this.changedListener   = changedListener;
        this.timeoutMs = timeoutMs;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        GattClient gattClient = this.gattClient;
        String tag = StringDecoder.decode("q63d1");
        if (gattClient.gatt == null) {
            gattClient.log(tag, StringDecoder.decode("q63dX"));
            gattClient.finishNotify(characteristic, ApiResult.cancelled());
            return;
        }

        // The change listener is registered before notifications are enabled, so values arriving
        // right after the descriptor write find it; disabling, or enabling without a listener,
        // removes any earlier one.
        if (enable && changedListener != null) {
            gattClient.putChangedCallback(characteristic, changedListener);
        } else {
            gattClient.removeChangedCallback(characteristic);
        }

        gattClient.log(tag, StringDecoder.decode("q63dk") + characteristic.getUuid().toString());
        boolean result = gattClient.gatt.setCharacteristicNotification(characteristic, enable);
        gattClient.log(tag, StringDecoder.decode("q63dz") + result);
        // A local refusal ends setup here without writing the descriptor, and the failure reaches
        // the listener through the notify wrapper.
        if (!result) {
            gattClient.finishNotify(characteristic, ApiResult.forMessage(StringDecoder.decode("q63d0")));
            return;
        }

        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(GattUuids.CLIENT_CHARACTERISTIC_CONFIGURATION_UUID);
        if (descriptor == null) {
            gattClient.finishNotify(characteristic, ApiResult.forMessage(StringDecoder.decode("q63dO")));
            return;
        }

        byte[] value = (enable) ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
        // Deducts the time spent waiting in the queue: for example, timeoutMs 5000 with 120 ms
        // elapsed gives the descriptor write a 4880 ms deadline. The result can be zero or
        // negative if the wait exceeded timeoutMs.
        long elapsedTime = System.currentTimeMillis() - startTime;
        long remainingTime = timeoutMs - elapsedTime;
        gattClient.writeDescriptor2(descriptor, value, remainingTime, new NotifyDescriptorCallback(this));
    }
}
