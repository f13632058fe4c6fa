/*
 * Routes the result of the notification descriptor write into GattClient.finishNotify for the
 * saved characteristic, which completes the pending notification-setup callback and cancels its
 * deadline.
 */
package app.ble.gatt;

import android.bluetooth.BluetoothGattDescriptor;

class NotifyDescriptorCallback implements GattDescriptorCallback {
    final NotifyTask task;

    NotifyDescriptorCallback(NotifyTask task) {
        this.task = task;
    }

    @Override
    public void onDescriptorWrite(Peripheral peripheral, BluetoothGattDescriptor descriptor, ApiResult status) {
        NotifyTask taskObject = task;
        taskObject.gattClient.finishNotify(taskObject.characteristic, status);
    }
}
