package app.ble.gatt;

import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Receives the results of a PendingIntent scan (BleScanner.startScanWithReceiver) and hands them
 * to the scanner that started it; a subclass names that scanner.
 */
abstract class ScanResultReceiver extends BroadcastReceiver {

    /** The scanner the results belong to, or null when there is none. */
    protected abstract BleScanner getScanner(Context context);

    @Override
    public void onReceive(Context context, Intent intent) {
        ArrayList<ScanResult> results = intent.getParcelableArrayListExtra(BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT);
        BleScanner scanner = getScanner(context);
        if (scanner != null) {
            scanner.onBatchResults(results);
        }
    }
}
