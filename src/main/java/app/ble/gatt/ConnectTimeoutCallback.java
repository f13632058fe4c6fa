/*
 * Runs when the delay between connection-check rounds ends and decides whether to start another
 * round. It stops when the client's connectListener has been cleared. It restarts
 * connectWithListener with the saved context, timeout and listener when the peripheral reports
 * Connected. Otherwise it only logs and lets the loop end.
 */
package app.ble.gatt;

import java.util.Locale;

import app.strings.StringDecoder;

class ConnectTimeoutCallback implements ScheduledTask.TimerListener {
    final ConnectTask task;
    final Peripheral peripheral;

    ConnectTimeoutCallback(ConnectTask task, Peripheral peripheral) {
        this.task = task;
        this.peripheral = peripheral;
    }

    @Override
    public void onTimer(ScheduledTask timer, Object state) {
        GattClient client = task.gattClient;
        String tag = StringDecoder.decode("q63J3");
        client.log(tag, String.format(Locale.US, StringDecoder.decode("q63J4"),
                peripheral.getAddress(), peripheral.getDeviceName()));
        ConnectTask connectTask = task;
        GattClient gattClient = connectTask.gattClient;
        // Checked first, so a clearConnectListener call made during the delay ends the loop even
        // though this timer still fired.
        if (gattClient.connectListener == null) {
            gattClient.log(tag, String.format(Locale.US, StringDecoder.decode("q63JJ"),
                    peripheral.getAddress(), peripheral.getAddress()));
            return;
        }
        // connectWithListener cancels the flow timer and starts a new RSSI read, whose ConnectTask
        // schedules this callback again.
        if (peripheral.getConnectionState(connectTask.context) == Peripheral.ConnectionState.Connected) {
            connectTask.gattClient.connectWithListener(
                    connectTask.context, connectTask.timeoutMs, connectTask.listener);
            return;
        }
        GattClient client3 = task.gattClient;
        client3.log(tag, String.format(Locale.US, StringDecoder.decode("q63Ja"),
                peripheral.getAddress(), peripheral.getDeviceName()));
    }
}
