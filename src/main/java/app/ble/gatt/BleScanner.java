/*
 * Runs Bluetooth LE scans in one of three ways and hands each found device to a ScanListener: a
 * ScanCallback scan, the adapter's startLeScan path that calls back into onLeScan, or a
 * PendingIntent scan delivered to a broadcast receiver. Every start first tears down all running
 * scans through resetAll. It then stores the filters, parser and listener that later results use.
 * Raw results are dropped early when scanning has stopped or the device address is in the seen
 * map. Otherwise they are parsed on the dispatcher, run through the PeripheralFilter list, and
 * delivered only if the scanner is still scanning. The seen map, listener and pendingIntent are
 * read from scan callbacks and written by the start and stop methods.
 */
package app.ble.gatt;

import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.ParcelUuid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import app.strings.StringDecoder;

/**
 * Implements LeScanCallback so that startLegacyScan can register this object with the adapter and
 * receive results in onLeScan.
 */
class BleScanner implements BluetoothAdapter.LeScanCallback {
    private final Dispatcher dispatcher;
    private BluetoothAdapter adapter;
    /**
     * Chooses the path startScanning takes: true (the default) uses the ScanCallback scan, false
     * the startLeScan path. It has no effect on startScanWithReceiver.
     */
    private boolean useBleScanner = true;
    private BluetoothLeScanner scanner;
    private PendingIntent pendingIntent;
    private ScanCallback scanCallback;
    /**
     * Non-null while a callback or legacy scan is active. isScanning reads it, resetAll clears it,
     * and onLeScan and onBatchResults pass on its value at call time.
     */
    private ScanListener listener;
    /**
     * Applied in list order by isAllowed; null means every parsed peripheral is accepted.
     */
    private ArrayList<PeripheralFilter> filters;
    private DeviceFactory parser;
    /**
     * Addresses whose results are dropped before parsing. Only the key matters, since the value is
     * always TRUE. Cleared at each scan start and by clearSeen.
     */
    private final HashMap<String, Boolean> seenAddresses = new HashMap<>();

    /**
     * If the system service is unavailable, adapter stays null. The legacy stop then only logs,
     * and the callback start fails inside its own catch block.
     */
    public BleScanner(Context context) {
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(StringDecoder.decode("q63Lq"));
        if (bluetoothManager != null) {
            adapter = bluetoothManager.getAdapter();
        }
        dispatcher = new Dispatcher(StringDecoder.decode("q63LD"));
    }

    /**
     * Uses a fixed default flag value; the three-argument overload does the work.
     */
    static <ReceiverType extends BroadcastReceiver> PendingIntent createPendingIntent(Context context, Class<ReceiverType> receiverClass) {
        return createPendingIntent(context, receiverClass, 402653184);
    }

    /**
     * The same constant is used as the extra's value and as the request code, so intents built
     * here for one receiver class share one request code. On API 31 and above one more flag bit is
     * ORed in before the PendingIntent is requested.
     */
    static <ReceiverType extends BroadcastReceiver> PendingIntent createPendingIntent(Context context, Class<ReceiverType> receiverClass, int flags) {
        Intent intent = new Intent(context, receiverClass);
        intent.putExtra(StringDecoder.decode("q63LU"), 95097611);
        if (Build.VERSION.SDK_INT >= 31) {
            flags |= 33554432;
        }
        return PendingIntent.getBroadcast(context, 95097611, intent, flags);
    }

    /**
     * Caller-supplied settings are used as they are, including their own scan mode. Only when
     * scanSettings is null is a default built with scanMode, so startPendingScan (mode 0) and
     * startCallbackScan (mode 2) differ only in that case.
     */
    private static ScanSettings buildScanSettings(ScanSettings scanSettings, int scanMode) {
        if (scanSettings == null) {
            ScanSettings.Builder builder = new ScanSettings.Builder();
            builder.setCallbackType(1);
            builder.setMatchMode(2);
            builder.setNumOfMatches(3);
            builder.setReportDelay(0L);
            builder.setScanMode(scanMode);
            builder.setLegacy(false);
            scanSettings = builder.build();
        }
        return scanSettings;
    }

    private static void logDebug(String tag, String message) {
    }

    private static synchronized void logError(String tag, Throwable throwable) {
    }

    /**
     * Legacy-path counterpart of parseScanResult, run on the dispatcher: it parses the raw record,
     * applies the filters, then delivers.
     */
    private void parseAndNotify(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord, ScanListener scanListener) {
        Peripheral peripheral = parser.parse(bluetoothDevice, rssi, scanRecord);
        if (isAllowed(peripheral)) {
            handlePeripheral(peripheral, scanListener);
        }
    }

    /**
     * Worker for startScan. resetAll must run first because it clears listener; the new listener
     * is set afterwards, so isScanning turns true only for the new scan. A null parser falls back
     * to DefaultPeripheralFactory before any result can be parsed.
     */
    private void startScanning(ArrayList filterList, DeviceFactory deviceParser, ScanListener scanListener, UUID[] serviceUuids, ScanSettings scanSettings) {
        resetAll();
        filters = filterList;
        parser = deviceParser;

        synchronized (seenAddresses) {
            seenAddresses.clear();
        }
        listener = scanListener;
        if (parser == null) {
            parser = new DefaultPeripheralFactory();
        }
        // canUseBleScanner only reflects useBleScanner, so calling setUseBleScanner(false) before
        // startScan selects the legacy adapter scan.
        if (canUseBleScanner()) {
            startCallbackScan(serviceUuids, scanSettings, scanListener);
        } else {
            startLegacyScan(serviceUuids, scanListener);
        }
    }

    /**
     * isScanning is checked again here because the scan may have stopped between posting the
     * result and parsing it. A late result triggers resetAll instead of delivery.
     */
    private void handlePeripheral(Peripheral peripheral, ScanListener scanListener) {
        boolean scanning = isScanning();
        String tag = StringDecoder.decode("q63Ls");
        if (scanning) {
            logDebug(tag, new StringBuilder(StringDecoder.decode("q63Lm")).append(peripheral).toString());
            deliverPeripheral(peripheral, scanListener);
            return;
        }
        logDebug(tag, new StringBuilder(StringDecoder.decode("q63L9")).append(peripheral).toString());
        resetAll();
    }

    /**
     * Example with filters [A, B]: if A returns IgnoreOnce, B is never consulted and the result is
     * rejected, but the device can be reported on its next advertisement. If A returns
     * IgnoreForever, the address goes into seenAddresses and later results are dropped before
     * parsing until the next start or clearSeen. Any other decision moves on to the next filter,
     * and passing all of them accepts the peripheral.
     */
    private boolean isAllowed(Peripheral peripheral) {
        if (filters != null) {
            Iterator<PeripheralFilter> it = filters.iterator();
            while (it.hasNext()) {
                PeripheralFilter.FilterDecision decision = it.next().accept(peripheral);
                if (decision == PeripheralFilter.FilterDecision.IgnoreForever) {
                    markSeen(peripheral.getDevice());
                    return false;
                } else if (decision == PeripheralFilter.FilterDecision.IgnoreOnce) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * ScanCallback-path worker run on the dispatcher. The record bytes are null when the result
     * carries no scan record.
     */
    private void parseScanResult(ScanResult scanResult, ScanListener scanListener) {
        BluetoothDevice device = scanResult.getDevice();

        int rssi = scanResult.getRssi();

        byte[] scanRecord = getScanRecordBytes(scanResult);

        Peripheral peripheral = parser.parse(device, rssi, scanRecord);
        if (isAllowed(peripheral)) {
            handlePeripheral(peripheral, scanListener);
        }
    }

    /**
     * Listener exceptions are caught and logged so they do not propagate out of the dispatcher
     * task.
     */
    private void deliverPeripheral(Peripheral peripheral, ScanListener scanListener) {
        if (scanListener != null && peripheral != null) {
            try {
                scanListener.onPeripheralFound(this, peripheral);
            } catch (Exception e) {
                logError(StringDecoder.decode("q63L3"), e);
            }
        }
    }

    /**
     * A null device counts as seen, so results without a device are dropped.
     */
    private synchronized boolean isSeen(BluetoothDevice bluetoothDevice) {
        return bluetoothDevice == null || seenAddresses.containsKey(bluetoothDevice.getAddress());
    }

    /**
     * Same as createPendingIntent but with a different fixed flag value; the API 31 bit is still
     * added.
     */
    static <ReceiverType extends BroadcastReceiver> PendingIntent createOneShotIntent(Context context, Class<ReceiverType> receiverClass) {
        return createPendingIntent(context, receiverClass, 536870912);
    }

    private byte[] getScanRecordBytes(ScanResult scanResult) {
        if (scanResult != null) {
            ScanRecord scanRecord = scanResult.getScanRecord();
            if (scanRecord != null) {
                return scanRecord.getBytes();
            }
        }
        return null;
    }

    /**
     * Stops all three scan kinds, each guarded by its own try block, so a failure in one does not
     * skip the others. Clearing listener last makes isScanning false, since stopPassiveScan has
     * already nulled pendingIntent.
     */
    private void resetAll() {
        stopLegacyScan();
        stopCallbackScan();
        stopPassiveScan();
        listener = null;
    }

    private void stopLegacyScan() {
        String tag = StringDecoder.decode("q63LJ");
        try {
            if (adapter != null) {
                adapter.stopLeScan(this);
            } else {
                logDebug(tag, "Bluetooth adapter is null, nothing to do.");
            }
        } catch (Exception e) {
            logError(tag, e);
        }
    }

    /**
     * scanCallback is nulled in finally even if stopScan throws. As a result, startCallbackScan
     * always builds a fresh callback bound to its own listener.
     */
    private void stopCallbackScan() {
        try {
            if (scanner != null && scanCallback != null) {
                scanner.stopScan(scanCallback);
            }
        } catch (Exception e) {
            logError("stopScan", e);
        } finally {
            scanCallback = null;
        }
    }

    /**
     * Lets previously ignored devices be reported again without restarting the scan.
     */
    public synchronized void clearSeen() {
        seenAddresses.clear();
    }

    /**
     * Delivery never marks a device seen, so a device keeps being reported on each result unless a
     * filter returns IgnoreForever or this is called.
     */
    public synchronized void markSeen(BluetoothDevice bluetoothDevice) {
        seenAddresses.put(bluetoothDevice.getAddress(), Boolean.TRUE);
    }

    /**
     * Starts a PendingIntent scan whose results go to receiverClass; the setup is handed to
     * Dispatcher2.execute.
     */
    public <PeripheralType extends Peripheral, ReceiverType extends ScanResultReceiver> void startScanWithReceiver(Class<ReceiverType> receiverClass, Context context, DeviceFactory<PeripheralType> deviceParser, UUID[] serviceUuids, ScanSettings scanSettings, ArrayList<PeripheralFilter> filterList, ScanListener scanListener) {
        Dispatcher2.execute(() -> startPendingScan(filterList, deviceParser, scanListener, serviceUuids, scanSettings, context, receiverClass));
    }

    /**
     * Unlike startScanning, it never checks useBleScanner and always takes the PendingIntent path.
     * If the adapter or its LE scanner is missing, it returns before building filters.
     */
    private void startPendingScan(ArrayList filterList, DeviceFactory deviceParser, ScanListener scanListener, UUID[] serviceUuids, ScanSettings scanSettings, Context context, Class receiverClass) {
        resetAll();
        filters = filterList;
        parser = deviceParser;
        synchronized (seenAddresses) {
            seenAddresses.clear();
        }
        listener = scanListener;
        if (parser == null) {
            parser = new DefaultPeripheralFactory();
        }
        scanner = adapter != null ? adapter.getBluetoothLeScanner() : null;
        if (scanner == null) {
            return;
        }
        ArrayList<ScanFilter> scanFilters = new ArrayList<>();

        // Each UUID becomes its own ScanFilter; a null array gives an empty filter list.
        if (serviceUuids != null) {
            for (UUID uuid : serviceUuids) {
                ScanFilter.Builder builder = new ScanFilter.Builder();
                builder.setServiceUuid(new ParcelUuid(uuid));
                scanFilters.add(builder.build());
            }
        }
        ScanSettings buildScanSettings = buildScanSettings(scanSettings, 0);
        // pendingIntent is set before startScan, so isScanning and isPassiveScanning already
        // report true from here on.
        pendingIntent = createPendingIntent(context, receiverClass);
        scanner.startScan(scanFilters, buildScanSettings, pendingIntent);
    }

    /**
     * Feeds a batch through dispatchScanResult with the listener field's current value; a null
     * list is ignored.
     */
    public void onBatchResults(ArrayList<ScanResult> results) {
        if (results != null) {
            Iterator<ScanResult> it = results.iterator();
            while (it.hasNext()) {
                dispatchScanResult(it.next(), listener);
            }
        }
    }

    public <T extends Peripheral> void startScan(DeviceFactory<T> deviceParser, UUID[] serviceUuids, ScanSettings scanSettings, ArrayList<PeripheralFilter> filterList, ScanListener scanListener) {
        Dispatcher2.execute(() -> startScanning(filterList, deviceParser, scanListener, serviceUuids, scanSettings));
    }

    public void setUseBleScanner(boolean useBleScanner) {
        this.useBleScanner = useBleScanner;
    }

    public boolean isPassiveScanning() {
        return pendingIntent != null;
    }

    public boolean isScanning() {
        return listener != null || pendingIntent != null;
    }

    boolean canUseBleScanner() {
        return isUseBleScanner();
    }

    public void stopPassiveScan() {
        String tag = StringDecoder.decode("q63La");
        try {
            if (scanner != null && pendingIntent != null) {
                logDebug(tag, "Stopping passive scan");
                scanner.stopScan(pendingIntent);
            }
        } catch (Exception e) {
            logError(tag, e);
        } finally {
            pendingIntent = null;
        }
    }

    /**
     * resetAll runs through Dispatcher2.execute, the same route the start methods use.
     */
    public void stopAllScans() {
        Dispatcher2.execute(() -> resetAll());
    }

    public boolean isUseBleScanner() {
        return useBleScanner;
    }

    /**
     * stopCallbackScan at the top clears scanCallback, so the check below always creates a new
     * callback that captures this call's scanListener. Any exception, including one from a null
     * adapter, is caught and logged, and no scan is started.
     */
    private void startCallbackScan(UUID[] serviceUuids, ScanSettings scanSettings, ScanListener scanListener) {
        stopCallbackScan();

        try {
            ArrayList<ScanFilter> serviceFilters = new ArrayList<>();

            if (serviceUuids != null) {
                for (UUID filterUUID : serviceUuids) {
                    ScanFilter.Builder builder = new ScanFilter.Builder();
                    builder.setServiceUuid(new ParcelUuid(filterUUID));
                    serviceFilters.add(builder.build());
                }
            }

            ScanSettings buildScanSettings = buildScanSettings(scanSettings, 2);

            scanner = adapter.getBluetoothLeScanner();

            if (scanCallback == null) {
                scanCallback = new ScanCallback() {
                    @Override
                    public void onScanFailed(int errorCode) {
                        String sb = new StringBuilder(StringDecoder.decode("q63JI")).append(errorCode).toString();
                        logDebug(StringDecoder.decode("q63JZ"), sb);
                    }

                    @Override
                    public void onScanResult(int callbackType, ScanResult result) {
                        dispatchScanResult(result, scanListener);
                    }

                    @Override
                    public void onBatchScanResults(List<ScanResult> results) {
                        StringBuilder sb = new StringBuilder(StringDecoder.decode("q63Jo"));
                        sb.append(results.size()).append(StringDecoder.decode("q63JV"));
                        String message = sb.toString();
                        String tag = StringDecoder.decode("q63Jf");
                        logDebug(tag, message);
                        for (ScanResult scanResult : results) {
                            logDebug(tag, results.toString());

                            dispatchScanResult(scanResult, scanListener);
                        }
                    }
                };
            }

            if (scanner != null) {
                scanner.startScan(serviceFilters, buildScanSettings, scanCallback);
            }

        } catch (Exception e) {
            logError(StringDecoder.decode("q63LK"), e);
        }
    }

    /**
     * Registers this object with the adapter. Results arrive in onLeScan, which reads the listener
     * field rather than the scanListener argument.
     */
    private void startLegacyScan(UUID[] serviceUuids, ScanListener scanListener) {
        stopLegacyScan();

        try {
            adapter.startLeScan(serviceUuids, this);
        } catch (Exception e) {
            logError(StringDecoder.decode("q63L4"), e);
        }
    }

    /**
     * Only cheap checks run on the scan callback's thread; parsing and filtering are posted to
     * dispatcher. A device already in seenAddresses is dropped here without being parsed.
     */
    private void dispatchScanResult(ScanResult result, ScanListener scanListener) {
        try {
            if (!isScanning() || isSeenResult(result)) {
                return;
            }

            dispatcher.post(() -> parseScanResult(result, scanListener));
        } catch (Exception e) {
            logError(StringDecoder.decode("q63L7"), e);
        }
    }

    private boolean isSeenResult(ScanResult result) {
        return result == null || isSeen(result.getDevice());
    }

    @Override
    public void onLeScan(final BluetoothDevice bluetoothDevice, final int rssi, final byte[] scanRecord) {
        onDeviceFound(bluetoothDevice, rssi, scanRecord, listener);
    }

    private void onDeviceFound(final BluetoothDevice bluetoothDevice, final int rssi, final byte[] scanRecord, final ScanListener scanListener) {
        try {
            if (!isScanning() || isSeen(bluetoothDevice)) {
                return;
            }

            dispatcher.post(() -> parseAndNotify(bluetoothDevice, rssi, scanRecord, scanListener));

        } catch (Exception e) {
            logError(StringDecoder.decode("q63Lu"), e);
        }
    }

    /**
     * Fallback parser used when a scan starts with a null DeviceFactory. It wraps the raw device,
     * rssi and record without reading them.
     */
    private static class DefaultPeripheralFactory implements DeviceFactory<Peripheral> {
        @Override
        public Peripheral parse(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
            return new Peripheral(bluetoothDevice, rssi, scanRecord);
        }
    }

    /**
     * Called from the dispatcher task with this scanner, so a listener can call markSeen or
     * stopAllScans on it.
     */
    interface ScanListener {
        void onPeripheralFound(BleScanner bleScanner, Peripheral peripheral);
    }
}
