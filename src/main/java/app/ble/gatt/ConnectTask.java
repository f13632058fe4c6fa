/*
 * Completes one round of a repeating connection check. It receives the result of an RSSI read
 * started by GattClient.connectWithListener and reports a success to the client's connectListener.
 * While that listener is still set, it schedules a ConnectTimeoutCallback under timerKey to run
 * after timeoutMs, which can start the next round.
 */
package app.ble.gatt;

import android.content.Context;

import java.util.Locale;

import app.strings.StringDecoder;

class ConnectTask implements ResultCallback {
    final GattClient gattClient;
    final String timerKey;
    final long timeoutMs;
    final Context context;
    final ProgressListener listener;

    ConnectTask(GattClient gattClient, String timerKey, long timeoutMs, Context context, ProgressListener listener) {
        this.gattClient = gattClient;
        this.timerKey   = timerKey;
        this.timeoutMs  = timeoutMs;
        this.context    = context;
        this.listener   = listener;
    }

    @Override
    public void onResult(Peripheral peripheral, ApiResult status) {
        GattClient gattClient = this.gattClient;
        String tag = StringDecoder.decode("q63In");
        gattClient.log(tag, String.format(Locale.US, StringDecoder.decode("q63IR"),
                peripheral.getStatus(), peripheral.getAddress(), peripheral.getDeviceName(), status));
        ProgressListener connectListener = gattClient.connectListener;
        // A null status is the success path here: only then is connectListener told of the update,
        // and any other status is just logged.
        if (status == null) {
            gattClient.invokeServiceCallback(connectListener);
        } else {
            gattClient.log(StringDecoder.decode("q63IB"), StringDecoder.decode("q63I8") + status);
        }
        // Rearming reads the client's current connectListener rather than this task's listener
        // field, so a clearConnectListener call made while the RSSI read was pending ends the loop
        // here.
        if (connectListener != null) {
            ScheduledTask.schedule(timerKey, timeoutMs, peripheral, new ConnectTimeoutCallback(this, peripheral));
        }
    }
}
