/*
 * Drives one BluetoothGatt connection for one Peripheral and turns each asynchronous GATT request
 * into a callback-plus-deadline pair. A request method stores a wrapper callback, keyed by UUID or
 * in a single field. It then schedules a named ScheduledTask as the deadline and posts the GATT
 * call through Dispatcher2. GattEventHandler takes the stored callback, clears it and invokes it,
 * and the wrapper cancels the deadline. Deadlines for connect, reads, writes, descriptor writes,
 * notification setup and discovery call startDisconnect, which ends in resetConnection reporting
 * to the connect callback. Requests report cancelled until connectGatt2 has opened a gatt.
 */
package app.ble.gatt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

import app.strings.StringDecoder;

/**
 * Manages one BluetoothGatt for one Peripheral. Each pending request keeps its callback either in
 * a per-UUID map or in a single slot, and is guarded by a named ScheduledTask. The GATT calls
 * themselves are posted to the main thread through Dispatcher2.
 */
class GattClient {

    /**
     * Pending characteristic-read callbacks keyed by characteristicKey, so there is one entry per
     * UUID: a second read on a characteristic with the same UUID replaces the first one's callback
     * before it completes.
     */
    private final HashMap<String, GattCharacteristicListener> readCallbacks = new HashMap<>();
    /**
     * Pending write callbacks keyed the same way; finishWrite removes an entry before invoking it.
     */
    private final HashMap<String, GattCharacteristicListener> writeCallbacks = new HashMap<>();
    /**
     * Value-change listeners. Unlike the other maps, entries persist across events:
     * dispatchChanged never removes one, and only NotifyTask adds or removes them.
     */
    private final HashMap<String, GattCharacteristicListener> changedCallbacks = new HashMap<>();
    /**
     * Pending notification-setup callbacks, completed through finishNotify when the descriptor
     * write ends, when NotifyTask fails early, or never if the deadline disconnects first.
     */
    private final HashMap<String, GattCharacteristicListener> notifyCallbacks = new HashMap<>();
    private final HashMap<String, GattDescriptorCallback> descriptorReadCallbacks = new HashMap<>();
    private final HashMap<String, GattDescriptorCallback> descriptorWriteCallbacks = new HashMap<>();
    /**
     * Single-slot callbacks are taken and cleared before being invoked, so whichever of the result
     * event or the deadline arrives first wins, and the other finds null and does nothing.
     */
    private ResultCallback mtuCallback;
    /**
     * Non-null while the repeating connection check started by connectWithListener is active;
     * ConnectTask and ConnectTimeoutCallback read it to decide whether to continue, and
     * clearConnectListener nulls it.
     */
    ProgressListener connectListener;
    /**
     * Set by connectGatt2 and deliberately kept after the connected event, so resetConnection can
     * later report the disconnect status through onResultDetailed.
     */
    private ResultListener connectCallback;
    private ResultCallback discoverCallback;
    private ResultCallback phyCallback;
    private ResultCallback rssiCallback;
    private ResultCallback disconnectCallback;
    private final Peripheral peripheral;
    private final BluetoothGattCallback gattCallback;
    /**
     * Null before connectGatt2's posted runnable runs and again after closeGatt; the posted
     * request runnables test it and report cancelled instead of calling the framework.
     */
    BluetoothGatt gatt;
    /**
     * Delay for the fallback reset timer in startDisconnect, copied from connectGatt2's
     * timeoutMillis; it stays 0 until a connect call sets it.
     */
    private long timeoutMillis = 0;
    /**
     * Status recorded by startDisconnect, so the disconnected event that follows reports why the
     * disconnect was started rather than the raw GATT code; cleared when a new connection is
     * opened.
     */
    private ApiResult lastStatus;
    /**
     * Counters shared by all instances: connectCount rises once per connectGatt call, and
     * closeCount once per close that returned without throwing.
     */
    static int connectCount = 0;
    static int closeCount = 0;

    GattClient(Peripheral peripheral) {
        this.peripheral = peripheral;
        // A single handler instance is created per client and passed to the connectGatt call, so
        // every framework event for this connection comes back to this client's slots and maps.
        this.gattCallback = new GattEventHandler();
    }

    void removeChangedCallback(BluetoothGattCharacteristic characteristic) {
        changedCallbacks.remove(characteristicKey(characteristic));
    }

    private void putNotifyCallback(BluetoothGattCharacteristic characteristic, GattCharacteristicListener listener) {
        notifyCallbacks.put(characteristicKey(characteristic), listener);
    }

    /**
     * Keys depend only on the UUID as normalized by normalizeUuid, so characteristics that share a
     * UUID in different services share map entries; a null characteristic maps to one fixed key.
     */
    private String characteristicKey(BluetoothGattCharacteristic characteristic) {
        return characteristic != null ? normalizeUuid(characteristic.getUuid()) : StringDecoder.decode("q63sT");
    }

    /**
     * An exception thrown by a listener is caught and handed to logError, which discards it, so it
     * never propagates into the GattEventHandler method or posted runnable that triggered the
     * callback.
     */
    private void invokeCharacteristicCallback(GattCharacteristicListener callback, BluetoothGattCharacteristic characteristic, ApiResult status) {
        if (callback == null) {
            return;
        }

        try {
            callback.onCharacteristicEvent(peripheral, characteristic, status);
        } catch (Exception e) {
            logError(StringDecoder.decode("q637j"), e);
        }
    }

    private void invokeDescriptorCallback(GattDescriptorCallback callback, BluetoothGattDescriptor descriptor, ApiResult status) {
        if (callback == null) {
            return;
        }

        try {
            callback.onDescriptorWrite(peripheral, descriptor, status);
        } catch (Exception e) {
            logError(StringDecoder.decode("q63su"), e);
        }
    }

    /**
     * Shared by every single-slot callback path; callers take and clear their slot first, then
     * pass the value here, so a null slot is skipped.
     */
    private void invokeOperationCallback(ResultCallback callback, ApiResult status) {
        if (callback == null) {
            return;
        }

        try {
            callback.onResult(peripheral, status);
        } catch (Exception e) {
            logError(StringDecoder.decode("q63sU"), e);
        }
    }

    /**
     * Called for the successful connected event: it hands the open gatt to the peripheral and
     * calls connectCallback.onResult, whose wrapper cancels the connect deadline. connectCallback
     * is not cleared here, so the later disconnect can still be reported.
     */
    private void onConnectFailed(String message) {
        try {
            log(StringDecoder.decode("q63s3"), StringDecoder.decode("q63sJ") + message);
            peripheral.setGatt(gatt);
            invokeConnectCallback(connectCallback);
        } catch (Exception e) {
            logError(StringDecoder.decode("q63s3"), e);
        }
    }

    /**
     * Looks up, removes, then invokes, so the entry is gone before the user callback runs, and a
     * new write started from inside that callback is not erased afterward. With no entry pending
     * it does nothing.
     */
    private void finishWrite(BluetoothGattCharacteristic characteristic, ApiResult status) {
        GattCharacteristicListener callback = getWriteCallback(characteristic);
        removeWriteCallback(characteristic);
        invokeCharacteristicCallback(callback, characteristic, status);
    }

    private void finishRead(BluetoothGattCharacteristic characteristic, ApiResult status) {
        GattCharacteristicListener callback = getReadCallback(characteristic);
        removeReadCallback(characteristic);
        invokeCharacteristicCallback(callback, characteristic, status);
    }

    /**
     * Package-visible because NotifyTask and NotifyDescriptorCallback complete notification setup
     * through it, with the characteristic as the key.
     */
    void finishNotify(BluetoothGattCharacteristic characteristic, ApiResult status) {
        GattCharacteristicListener callback = getNotifyCallback(characteristic);
        removeNotifyCallback(characteristic);
        invokeCharacteristicCallback(callback, characteristic, status);
    }

    private void finishDescriptorWrite(BluetoothGattDescriptor descriptor, ApiResult status) {
        GattDescriptorCallback callback = getDescriptorWriteCallback(descriptor);
        removeDescriptorWriteCallback(descriptor);
        invokeDescriptorCallback(callback, descriptor, status);
    }

    /**
     * Passes a null status and leaves the entry in place, because one registration serves every
     * later notification for that UUID.
     */
    private void dispatchChanged(BluetoothGattCharacteristic characteristic) {
        GattCharacteristicListener callback = getChangedCallback(characteristic);
        invokeCharacteristicCallback(callback, characteristic, null);
    }

    /**
     * Asks the existing gatt object to reconnect, used by the status 133 branch; if gatt is null,
     * the resulting exception is caught and only logged.
     */
    private void connect() {
        try {
            boolean response = gatt.connect();
            log(StringDecoder.decode("q63sQ"), StringDecoder.decode("q63sr") + response);
        } catch (Exception e) {
            logError(StringDecoder.decode("q63sQ"), e);
        }
    }

    private void disconnect() {
        try {
            log(StringDecoder.decode("q63sa"), StringDecoder.decode("q63so") + peripheral);
            if (gatt != null) {
                gatt.disconnect();
            } else {
                log(StringDecoder.decode("q63sa"), "Bluetooth Gatt is null. Unable to disconnect");
            }
        } catch (Exception e) {
            logError(StringDecoder.decode("q63sa"), e);
        }
    }

    /**
     * Posts the disconnect through Dispatcher2, so it runs the same way as the other posted GATT
     * calls.
     */
    private void disconnectAsync() {
        Dispatcher2.post(new Runnable() {
            @Override
            public void run() {
                disconnect();
            }
        });
    }

    /**
     * The finally block nulls gatt even when close throws, so later requests see no connection and
     * report cancelled; closeCount counts only closes that returned normally.
     */
    private void closeGatt() {
        final String methodName = StringDecoder.decode("q63sK");
        try {
            if (gatt != null) {
                gatt.close();
                closeCount += 1;
            }
        } catch (Exception e) {
            logError("closeGatt", e);
        } finally {
            gatt = null;
            trace(methodName);
        }
    }

    /**
     * Returns false when gatt is null or the call throws; otherwise it returns the framework's
     * answer to the CONNECTION_PRIORITY_HIGH request.
     */
    private boolean requestHighPriority() {
        final String methodName = StringDecoder.decode("q63sw");
        try {
            if (gatt != null) {
                log(methodName, "Requesting connection priority 1");
                boolean response = gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
                log(methodName, StringDecoder.decode("q63sE") + response);
                return response;
            }
        } catch (Exception e) {
            logError(methodName, e);
        }
        return false;
    }

    /**
     * There are three outcomes. No gatt gives cancelled at once, and a rejected requestMtu gives a
     * failure built from methodName at once. An accepted request leaves mtuCallback waiting for
     * onMtuChanged or the MTU deadline.
     */
    private void applyMtu(int mtu) {
        final String methodName = StringDecoder.decode("q637O");
        if (gatt == null) {
            log(methodName, StringDecoder.decode("q637R"));
            invokeMtuCallback(ApiResult.cancelled());
            return;
        }

        log(methodName, StringDecoder.decode("q637n") + mtu + StringDecoder.decode("q6378") + peripheral);
        final boolean response = gatt.requestMtu(mtu);
        log(methodName, StringDecoder.decode("q637B") + response);
        if (!response) {
            invokeMtuCallback(ApiResult.forMessage(methodName));
        }
    }

    /**
     * Records status in lastStatus, arms a reset timer for timeoutMillis, then requests a
     * disconnect. If the disconnected event comes first, onConnectionStateChange resets with
     * lastStatus. If the timer comes first, it resets with the same status itself and disconnects
     * again. For example, with timeoutMillis 3000 and no disconnected event within 3000 ms, the
     * timer closes the gatt and reports status to the connect callback. The random id only pairs
     * this log line with the timer's log line.
     */
    void startDisconnect(final ApiResult status) {
        this.lastStatus = status;
        final String cancelKey = resetTimerKey();
        final long resetTimeout = this.timeoutMillis;
        final String randomId = UUID.randomUUID().toString();
        log(StringDecoder.decode("q63sY"), StringDecoder.decode("q63sd") + (status != null ? status.toString() : StringDecoder.decode("q63sL")) + StringDecoder.decode("q63sc") + resetTimeout + StringDecoder.decode("q63sb") + randomId);
        ScheduledTask.schedule(cancelKey, resetTimeout, peripheral, new ScheduledTask.TimerListener() {
            @Override
            public void onTimer(ScheduledTask timer, Object state) {
                log(StringDecoder.decode("q635v"), StringDecoder.decode("q635O") + peripheral + StringDecoder.decode("q635R") + randomId + StringDecoder.decode("q635n") + (connectCallback != null ? StringDecoder.decode("q6358") : StringDecoder.decode("q635B")));
                // resetConnection clears connectCallback before invoking it, so if the
                // disconnected event already reset the connection, this call reports nothing and
                // only clears gatt again.
                resetConnection(status);
                disconnectAsync();
            }
        });
        disconnectAsync();
    }

    /**
     * Runs the priority request through Dispatcher2 and reports its boolean result to callback; a
     * null callback is skipped.
     */
    void requestConnectionPriority(final BooleanListener callback) {
        Dispatcher2.post(new Runnable() {
            @Override
            public void run() {
                boolean result = requestHighPriority();
                invokeBooleanCallback(callback, result);
            }
        });
    }

    private void removeReadCallback(BluetoothGattCharacteristic characteristic) {
        readCallbacks.remove(characteristicKey(characteristic));
    }

    private String discoverTimerKey() {
        return formatLog(StringDecoder.decode("q63sF"));
    }

    private String notifyTimerKey(BluetoothGattCharacteristic characteristic) {
        return formatCharacteristicLog(characteristic, StringDecoder.decode("q63sy"));
    }

    void writeCharacteristicNoResponse(BluetoothGattCharacteristic characteristic, byte[] value, long timeoutMillis, GattCharacteristicListener callback) {
        writeCharacteristicWithType(characteristic, value, timeoutMillis, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE, callback);
    }

    private String readTimerKey(BluetoothGattCharacteristic characteristic) {
        return formatCharacteristicLog(characteristic, StringDecoder.decode("q63sI"));
    }

    /**
     * Deadline handler for MTU requests: it reports timeout through the take-and-clear slot and
     * keeps the connection, unlike the read, write and descriptor deadlines, which disconnect.
     */
    private void onTimeout(ScheduledTask timer, Object state) {
        log(StringDecoder.decode("q637t"), StringDecoder.decode("q637v") + peripheral);
        invokeMtuCallback(ApiResult.timeout());
    }

    /**
     * Lowercasing makes the same UUID produce the same key regardless of its text case; a null
     * UUID falls back to a fixed string, which is lowercased too.
     */
    private String normalizeUuid(UUID uuid) {
        String value = uuid != null ? uuid.toString() : null;
        return (value != null ? value : StringDecoder.decode("q6370")).toLowerCase();
    }

    private void removeNotifyCallback(BluetoothGattCharacteristic characteristic) {
        notifyCallbacks.remove(characteristicKey(characteristic));
    }

    /**
     * Take-and-clear: for example, a timeout at the deadline followed by a late onMtuChanged
     * delivers only the timeout, because the late event finds mtuCallback already null.
     */
    private void invokeMtuCallback(ApiResult status) {
        ResultCallback callback = mtuCallback;
        mtuCallback = null;

        invokeOperationCallback(callback, status);
    }

    private void invokeConnectCallback(ResultListener callback) {
        if (callback == null) {
            return;
        }

        try {
            callback.onResult(peripheral);
        } catch (Exception e) {
            logError(StringDecoder.decode("q63s6"), e);
        }
    }

    private void invokeConnectCallbackWithStatus(ResultListener callback, ApiResult status) {
        if (callback == null) {
            return;
        }

        try {
            callback.onResultDetailed(peripheral, status);
        } catch (Exception e) {
            logError(StringDecoder.decode("q63sq"), e);
        }
    }

    private void invokeBooleanCallback(BooleanListener callback, boolean value) {
        if (callback == null) {
            return;
        }

        try {
            callback.onStateChanged(peripheral, value);
        } catch (Exception e) {
            logError(StringDecoder.decode("q63sM"), e);
        }
    }

    /**
     * Package-visible for ConnectTask, which reports each successful connection-check round
     * through it.
     */
    void invokeServiceCallback(ProgressListener callback) {
        if (callback == null) {
            return;
        }

        try {
            callback.onUpdate(peripheral);
        } catch (Exception e) {
            logError(StringDecoder.decode("q63sD"), e);
        }
    }

    /**
     * Starts or restarts the repeating connection check. It stores callback as connectListener,
     * cancels any next round already scheduled under the flow key, and reads RSSI with a timeout
     * of -1 and a ConnectTask. That task reports the result and schedules the following round;
     * clearConnectListener ends the loop.
     */
    void connectWithListener(Context context, long timeoutMillis, final ProgressListener callback) {
        this.connectListener = callback;

        final String timerKey = connectFlowKey();
        ScheduledTask.cancel(timerKey);
        this.readRemoteRssi2(-1, new ConnectTask(this, timerKey, timeoutMillis, context, callback));
    }

    private String connectKey() {
        return formatLog(StringDecoder.decode("q63s4"));
    }

    private String connectFlowKey() {
        return formatLog(StringDecoder.decode("q63sN"));
    }

    private void putWriteCallback(BluetoothGattCharacteristic characteristic, GattCharacteristicListener callback) {
        writeCallbacks.put(characteristicKey(characteristic), callback);
    }

    private void putReadCallback(BluetoothGattCharacteristic characteristic, GattCharacteristicListener callback) {
        readCallbacks.put(characteristicKey(characteristic), callback);
    }

    void putChangedCallback(BluetoothGattCharacteristic characteristic, GattCharacteristicListener callback) {
        changedCallbacks.put(characteristicKey(characteristic), callback);
    }

    private GattCharacteristicListener getReadCallback(BluetoothGattCharacteristic characteristic) {
        return readCallbacks.get(characteristicKey(characteristic));
    }

    private GattCharacteristicListener getNotifyCallback(BluetoothGattCharacteristic characteristic) {
        return notifyCallbacks.get(characteristicKey(characteristic));
    }

    private GattCharacteristicListener getWriteCallback(BluetoothGattCharacteristic characteristic) {
        return writeCallbacks.get(characteristicKey(characteristic));
    }

    private void removeWriteCallback(BluetoothGattCharacteristic characteristic) {
        writeCallbacks.remove(characteristicKey(characteristic));
    }

    private GattCharacteristicListener getChangedCallback(BluetoothGattCharacteristic characteristic) {
        return changedCallbacks.get(characteristicKey(characteristic));
    }

    /**
     * Registers a wrapper that removes itself, cancels the write deadline and forwards to
     * callback. It schedules a deadline that disconnects with a timeout status, then posts the
     * write. A false return from writeCharacteristic completes at once through finishWrite, while
     * true waits for onCharacteristicWrite.
     */
    private void writeCharacteristicWithType(final BluetoothGattCharacteristic characteristic, final byte[] value, final long timeoutMillis, final int writeType, final GattCharacteristicListener callback) {
        final String cancelKey = writeTimerKey(characteristic);
        putWriteCallback(characteristic, new GattCharacteristicListener() {
            @Override
            public void onCharacteristicEvent(Peripheral peripheral, BluetoothGattCharacteristic characteristic, ApiResult status) {
                log(StringDecoder.decode("q63p6"), StringDecoder.decode("q63Pt") + peripheral + StringDecoder.decode("q63Pj") + status + StringDecoder.decode("q63pM") + TextUtils2.bytesToHex(characteristic.getValue()));
                removeWriteCallback(characteristic);
                ScheduledTask.cancel(cancelKey);
                callback.onCharacteristicEvent(peripheral, characteristic, status);
            }
        });

        // Scheduled before the post, so the deadline covers the time waiting in the Dispatcher2
        // queue as well as the GATT operation itself.
        ScheduledTask.schedule(cancelKey, timeoutMillis, peripheral, new ScheduledTask.TimerListener() {
            @Override
            public void onTimer(ScheduledTask timer, Object state) {
                log(StringDecoder.decode("q63bK"), StringDecoder.decode("q63b9") + peripheral);
                startDisconnect(ApiResult.timeout());
            }
        });

        Dispatcher2.post(new Runnable() {
            @Override
            public void run() {
                if (gatt == null) {
                    log(StringDecoder.decode("q636wU"), StringDecoder.decode("q636wu"));
                    finishWrite(characteristic, ApiResult.cancelled());
                    return;
                }

                log(StringDecoder.decode("q636wU"), StringDecoder.decode("q636w7") + characteristic.getUuid() + StringDecoder.decode("q636ws") + TextUtils2.bytesToHex(value));
                log(StringDecoder.decode("q636wU"), StringDecoder.decode("q636wm") + BluetoothUtil.describePermissions(characteristic.getProperties()) + StringDecoder.decode("q636w9") + characteristic.getProperties() + StringDecoder.decode("q636wK"));
                log(StringDecoder.decode("q636wU"), StringDecoder.decode("q636w4") + BluetoothUtil.describeProperties(characteristic.getPermissions()) + StringDecoder.decode("q636w9") + characteristic.getPermissions() + StringDecoder.decode("q636wK"));

                // Value and write type are stored on the characteristic object just before the
                // call, because writeCharacteristic(characteristic) sends whatever the object
                // holds at that moment.
                characteristic.setValue(value);
                characteristic.setWriteType(writeType);
                boolean response = gatt.writeCharacteristic(characteristic);
                log(StringDecoder.decode("q636wU"), StringDecoder.decode("q636w3") + response);
                if (!response) {
                    finishWrite(characteristic, ApiResult.forMessage(StringDecoder.decode("q636wU")));
                }
            }
        });
    }

    private String writeTimerKey(BluetoothGattCharacteristic characteristic) {
        return formatCharacteristicLog(characteristic, StringDecoder.decode("q63sW"));
    }

    /**
     * Used by isConnected: the connect deadline stays scheduled until the connected event cancels
     * it or all timers are cancelled.
     */
    private boolean hasConnectTimer() {
        return ScheduledTask.get(connectKey()) != null;
    }

    private String rssiTimerKey() {
        return formatLog(StringDecoder.decode("q63sh"));
    }

    void log(String methodName, String message) {
        // No-op.
    }

    private static void logError(String method, Throwable throwable) {
        // No-op.
    }

    private String getDescriptorKey(BluetoothGattDescriptor descriptor) {
        return descriptor != null ? normalizeUuid(descriptor.getUuid()) : StringDecoder.decode("q63sV");
    }

    private GattDescriptorCallback getDescriptorReadCallback(BluetoothGattDescriptor descriptor) {
        return descriptorReadCallbacks.get(getDescriptorKey(descriptor));
    }

    private GattDescriptorCallback getDescriptorWriteCallback(BluetoothGattDescriptor descriptor) {
        return descriptorWriteCallbacks.get(getDescriptorKey(descriptor));
    }

    private void putDescriptorWriteCallback(BluetoothGattDescriptor descriptor, GattDescriptorCallback callback) {
        descriptorWriteCallbacks.put(getDescriptorKey(descriptor), callback);
    }

    /**
     * Same pattern as a write: the wrapper is keyed by UUID, the deadline disconnects on timeout,
     * and the posted call either fails at once through finishRead or waits for
     * onCharacteristicRead.
     */
    void readCharacteristic2(final BluetoothGattCharacteristic characteristic, final long timeoutMillis, final GattCharacteristicListener callback) {
        final String cancelKey = readTimerKey(characteristic);
        putReadCallback(characteristic, new GattCharacteristicListener() {
            @Override
            public void onCharacteristicEvent(Peripheral peripheral, BluetoothGattCharacteristic characteristic, ApiResult status) {
                log(StringDecoder.decode("q636h7"), StringDecoder.decode("q636hD") + peripheral + StringDecoder.decode("q636hU") + status + StringDecoder.decode("q636hu") + TextUtils2.bytesToHex(characteristic.getValue()));
                // Cancelling before forwarding stops the deadline from disconnecting after a read
                // has already completed.
                ScheduledTask.cancel(cancelKey);
                removeReadCallback(characteristic);
                callback.onCharacteristicEvent(peripheral, characteristic, status);
            }
        });

        ScheduledTask.schedule(cancelKey, timeoutMillis, peripheral, new ScheduledTask.TimerListener() {
            @Override
            public void onTimer(ScheduledTask timer, Object state) {
                log(StringDecoder.decode("q636Uk"), StringDecoder.decode("q636UX") + peripheral);
                startDisconnect(ApiResult.timeout());
            }
        });

        Dispatcher2.post(new Runnable() {
            @Override
            public void run() {
                if (gatt == null) {
                    log(StringDecoder.decode("q63UM"), StringDecoder.decode("q63U6"));
                    finishRead(characteristic, ApiResult.cancelled());
                    return;
                }

                log(StringDecoder.decode("q63UM"), StringDecoder.decode("q63Uq") + characteristic.getUuid());
                boolean response = gatt.readCharacteristic(characteristic);
                log(StringDecoder.decode("q63UM"), StringDecoder.decode("q63UD") + response);
                if (!response) {
                    finishRead(characteristic, ApiResult.forMessage(StringDecoder.decode("q63UM")));
                }
            }
        });
    }

    private String descriptorTimerKey(BluetoothGattDescriptor descriptor) {
        return formatDescriptorLog(descriptor, StringDecoder.decode("q63sZ"));
    }

    private void removeDescriptorWriteCallback(BluetoothGattDescriptor descriptor) {
        descriptorWriteCallbacks.remove(getDescriptorKey(descriptor));
    }

    /**
     * Unlike the characteristic requests, the MTU deadline calls onTimeout, which reports timeout
     * to the callback but leaves the connection up; the wrapper in mtuCallback cancels the
     * deadline through finishOperation.
     */
    void requestMtu(long timeoutMillis, final int mtu, final ResultCallback callback) {
        final String cancelKey = mtuTimerKey();
        mtuCallback = (peripheral, status) -> finishOperation(cancelKey, callback, peripheral, status);
        ScheduledTask.schedule(cancelKey, timeoutMillis, peripheral, (timer, state) -> onTimeout(timer, state));
        Dispatcher2.post(() -> applyMtu(mtu));
    }

    /**
     * Same pattern as characteristic writes: the wrapper is keyed by descriptor UUID, the deadline
     * disconnects, then the write is posted. NotifyTask also calls this for the client
     * configuration descriptor, passing the time left of the notify timeout.
     */
    void writeDescriptor2(BluetoothGattDescriptor descriptor, byte[] value, long timeoutMillis, final GattDescriptorCallback listener) {
        final BluetoothGattDescriptor currentDescriptor = descriptor;
        final byte[] descriptorValue = value;
        final String cancelKey = descriptorTimerKey(currentDescriptor);
        putDescriptorWriteCallback(currentDescriptor, new GattDescriptorCallback() {
            @Override
            public void onDescriptorWrite(Peripheral peripheral, BluetoothGattDescriptor descriptor, ApiResult status) {
                log(StringDecoder.decode("q6379"), StringDecoder.decode("q6377") + peripheral + StringDecoder.decode("q637s") + status + StringDecoder.decode("q637m") + TextUtils2.bytesToHex(descriptor.getValue()));
                removeDescriptorWriteCallback(descriptor);
                ScheduledTask.cancel(cancelKey);
                listener.onDescriptorWrite(peripheral, descriptor, status);
            }
        });

        ScheduledTask.schedule(cancelKey, timeoutMillis, peripheral, new ScheduledTask.TimerListener() {
            @Override
            public void onTimer(ScheduledTask timer, Object state) {
                log(StringDecoder.decode("q63bb"), StringDecoder.decode("q63bc") + peripheral);
                startDisconnect(ApiResult.timeout());
            }
        });

        Dispatcher2.post(new Runnable() {
            @Override
            public void run() {
                if (gatt == null) {
                    log(StringDecoder.decode("q636QR"), StringDecoder.decode("q636Qn"));
                    finishDescriptorWrite(currentDescriptor, ApiResult.cancelled());
                    return;
                }

                currentDescriptor.setValue(descriptorValue);
                boolean response = gatt.writeDescriptor(currentDescriptor);
                log(StringDecoder.decode("q636QR"), StringDecoder.decode("q636Q8") + response);
                if (!response) {
                    finishDescriptorWrite(currentDescriptor, ApiResult.forMessage(StringDecoder.decode("q636QR")));
                }
            }
        });
    }

    private String mtuTimerKey() {
        return formatLog(StringDecoder.decode("q63sg"));
    }

    /**
     * Two deadlines run during notification setup: this one under the notify key, and the
     * descriptor-write one that NotifyTask schedules. finishNotify reaches the notify wrapper,
     * which cancels this one. startedAt lets NotifyTask give the descriptor write only the time
     * that remains.
     */
    void setNotification(final BluetoothGattCharacteristic characteristic, final boolean enable, final long timeoutMillis, final GattCharacteristicListener onChange, final GattCharacteristicListener listener) {
        final String cancelKey = notifyTimerKey(characteristic);
        putNotifyCallback(characteristic, new GattCharacteristicListener() {
            @Override
            public void onCharacteristicEvent(Peripheral peripheral, BluetoothGattCharacteristic characteristic, ApiResult status) {
                log(StringDecoder.decode("q63P0"), StringDecoder.decode("q63PX") + peripheral + StringDecoder.decode("q63Pk") + status + StringDecoder.decode("q63Pz") + TextUtils2.bytesToHex(characteristic.getValue()));
                removeNotifyCallback(characteristic);
                ScheduledTask.cancel(cancelKey);
                listener.onCharacteristicEvent(peripheral, characteristic, status);
            }
        });

        ScheduledTask.schedule(cancelKey, timeoutMillis, peripheral, new ScheduledTask.TimerListener() {
            @Override
            public void onTimer(ScheduledTask timer, Object state) {
                log(StringDecoder.decode("q636Dt"), StringDecoder.decode("q636Dv") + peripheral);
                startDisconnect(ApiResult.timeout());
            }
        });

        final long startedAt = System.currentTimeMillis();
        Dispatcher2.post(new NotifyTask(this, characteristic, enable, onChange, timeoutMillis, startedAt));
    }

    /**
     * Maps framework callbacks onto the pending slots and maps. Handlers that complete a request
     * build the status with ApiResult.forCodeAndMessage from the handler's method name and the
     * GATT status code.
     */
    private class GattEventHandler extends BluetoothGattCallback {

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            final String methodName = StringDecoder.decode("q631D");
            log(methodName, String.format(Locale.US, StringDecoder.decode("q631q"), formatGattStatus(status)));
            // The discovery result goes through invokePhyCallback, which takes discoverCallback,
            // the slot that discoverServices2 fills.
            invokePhyCallback(ApiResult.forCodeAndMessage(methodName, status));
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            final String methodName = StringDecoder.decode("q63ip");
            log(methodName, StringDecoder.decode("q63ix") + peripheral.getAddress() + StringDecoder.decode("q63iA") + mtu + StringDecoder.decode("q63iP") + status);
            // Cleared first, so a failed change leaves the peripheral's MTU null rather than the
            // previous value.
            peripheral.setMtu(null);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                peripheral.setMtu(mtu);
            }
            invokeMtuCallback(ApiResult.forCodeAndMessage(methodName, status));
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            final String methodName = StringDecoder.decode("q63ij");
            log(methodName, StringDecoder.decode("q63iB") + peripheral.getAddress() + StringDecoder.decode("q63iv") + rssi + StringDecoder.decode("q63it") + status);
            // Only a successful read updates the stored RSSI; on failure the earlier value stays.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                peripheral.setRssi(rssi);
            }
            invokeRssiCallback(ApiResult.forCodeAndMessage(methodName, status));
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            // Only logged; no pending callback is completed by this event.
            log(StringDecoder.decode("q6316"), StringDecoder.decode("q631M") + status);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            final String methodName = StringDecoder.decode("q63i2");
            log(methodName, StringDecoder.decode("q63iY") + getDescriptorKey(descriptor) + StringDecoder.decode("q63iG") + formatGattStatus(status) + StringDecoder.decode("q63il") + TextUtils2.bytesToHex(descriptor.getValue()));
            finishDescriptorRead(descriptor, ApiResult.forCodeAndMessage(methodName, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            final String methodName = StringDecoder.decode("q63iS");
            log(methodName, StringDecoder.decode("q63i5") + getDescriptorKey(descriptor) + StringDecoder.decode("q63ie") + formatGattStatus(status) + StringDecoder.decode("q63iC") + TextUtils2.bytesToHex(descriptor.getValue()));
            finishDescriptorWrite(descriptor, ApiResult.forCodeAndMessage(methodName, status));
        }

        @Override
        public void onPhyRead(BluetoothGatt gatt, int tx, int rx, int status) {
            final String methodName = StringDecoder.decode("q63iz");
            log(methodName, StringDecoder.decode("q63ii") + peripheral.getAddress() + StringDecoder.decode("q63i1") + tx + StringDecoder.decode("q63iX") + rx + StringDecoder.decode("q63ik") + status);
            // Cleared before the status check, so a failed read leaves both PHY values null; the
            // result is delivered to the disconnectCallback slot.
            peripheral.setTxPhy(null);
            peripheral.setRxPhy(null);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                peripheral.setTxPhy(tx);
                peripheral.setRxPhy(rx);
            }

            invokeDisconnectCallback(ApiResult.forCodeAndMessage(methodName, status));
        }

        @Override
        public void onPhyUpdate(BluetoothGatt gatt, int tx, int rx, int status) {
            final String methodName = StringDecoder.decode("q63i8");
            log(methodName, StringDecoder.decode("q63i0") + peripheral.getAddress() + StringDecoder.decode("q63iO") + tx + StringDecoder.decode("q63iR") + rx + StringDecoder.decode("q63in") + status);
            // Unlike onPhyRead, a failed update keeps the previous PHY values; the result goes to
            // invokeDiscoverCallback, which takes phyCallback.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                peripheral.setTxPhy(tx);
                peripheral.setRxPhy(rx);
            }

            invokeDiscoverCallback(ApiResult.forCodeAndMessage(methodName, status));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            final String methodName = StringDecoder.decode("q63iE");
            log(methodName, StringDecoder.decode("q63ir") + characteristicKey(characteristic) + StringDecoder.decode("q63iW") + formatGattStatus(status) + StringDecoder.decode("q63iw") + TextUtils2.bytesToHex(characteristic.getValue()));
            // finishRead reaches the wrapper registered by readCharacteristic2, which cancels the
            // read deadline before calling the user's listener.
            finishRead(characteristic, ApiResult.forCodeAndMessage(methodName, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            final String methodName = StringDecoder.decode("q63id");
            log(methodName, StringDecoder.decode("q63ig") + characteristicKey(characteristic) + StringDecoder.decode("q63iF") + formatGattStatus(status) + StringDecoder.decode("q63iH") + TextUtils2.bytesToHex(characteristic.getValue()));
            // finishWrite reaches the wrapper from writeCharacteristicWithType; the wrapper
            // removes the entry again, which is harmless because finishWrite has already removed
            // it.
            finishWrite(characteristic, ApiResult.forCodeAndMessage(methodName, status));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            log(StringDecoder.decode("q63iQ"), StringDecoder.decode("q63iT") + characteristicKey(characteristic) + StringDecoder.decode("q63iy") + TextUtils2.bytesToHex(characteristic.getValue()));
            // Notifications need no pending request; the listener registered by NotifyTask for
            // this UUID is called with a null status.
            dispatchChanged(characteristic);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            final String methodName = StringDecoder.decode("q63ic");
            log(methodName, String.format(Locale.US, StringDecoder.decode("q63iL"), formatGattStatus(status), BluetoothUtil.describeStatus(newState), newState));

            // The order of the branches matters: the disconnected state is checked before 133, so
            // status 133 with STATE_DISCONNECTED resets the connection, and only 133 with any
            // other state reconnects.
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                // The connect callback's onResult cancels the connect deadline here, after which
                // isConnected returns true.
                onConnectFailed(StringDecoder.decode("q63ib"));
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // A status recorded by startDisconnect takes priority over the GATT code. For
                // example, a read deadline calls startDisconnect(timeout), and the disconnected
                // event that follows reports timeout.
                ApiResult status2 = lastStatus;
                if (status2 == null) {
                    status2 = ApiResult.forCodeAndMessage(methodName, status);
                }
                if (status2 == null) {
                    status2 = ApiResult.ok();
                }

                resetConnection(status2);
            } else if (status == 133) {
                // GATT_ERROR: retry the connection
                connect();
            }
        }
    }

    /**
     * Builds timer names from the peripheral address and an action string, giving each kind of
     * single-slot request one timer name per peripheral.
     */
    private String formatLog(String action) {
        return String.format(Locale.US, StringDecoder.decode("q637z"), peripheral.getAddress(), action);
    }

    private String resetTimerKey() {
        return formatLog(StringDecoder.decode("q63sf"));
    }

    /**
     * Characteristic timer names also include characteristicKey, so each UUID gets its own read,
     * write and notify deadline.
     */
    private String formatCharacteristicLog(BluetoothGattCharacteristic characteristic, String action) {
        return String.format(Locale.US, StringDecoder.decode("q637X"), peripheral.getAddress(), characteristicKey(characteristic), action);
    }

    /**
     * Descriptor timer names include the descriptor key in the same way, keeping a notification's
     * descriptor deadline apart from its notify deadline.
     */
    private String formatDescriptorLog(BluetoothGattDescriptor descriptor, String action) {
        return String.format(Locale.US, StringDecoder.decode("q637k"), peripheral.getAddress(), getDescriptorKey(descriptor), action);
    }

    static void trace(String label) {
        // No-op.
    }

    private void invokeRssiCallback(ApiResult status) {
        ResultCallback callback = rssiCallback;
        rssiCallback = null;

        invokeOperationCallback(callback, status);
    }

    /**
     * Same look-up, remove, invoke order as the characteristic paths, so no stale entry outlives
     * its completion.
     */
    private void finishDescriptorRead(BluetoothGattDescriptor descriptor, ApiResult status) {
        GattDescriptorCallback callback = getDescriptorReadCallback(descriptor);
        removeDescriptorReadCallback(descriptor);
        this.invokeDescriptorCallback(callback, descriptor, status);
    }

    private void removeDescriptorReadCallback(BluetoothGattDescriptor descriptor) {
        descriptorReadCallbacks.remove(getDescriptorKey(descriptor));
    }

    /**
     * Take-and-clear on the disconnectCallback slot, which is where onPhyRead delivers its result.
     */
    private void invokeDisconnectCallback(ApiResult status) {
        ResultCallback callback = disconnectCallback;
        disconnectCallback = null;

        invokeOperationCallback(callback, status);
    }

    /**
     * Take-and-clear on the phyCallback slot, which is where onPhyUpdate delivers its result.
     */
    private void invokeDiscoverCallback(ApiResult status) {
        ResultCallback callback = phyCallback;
        phyCallback = null;

        invokeOperationCallback(callback, status);
    }

    /**
     * Opens a new GATT connection to the peripheral.
     *
     * @param context       context passed to connectGatt
     * @param value         autoConnect flag passed to connectGatt
     * @param timeout       connect timeout in milliseconds
     * @param timeoutMillis timeout used when the connection is reset
     * @param event         notified when the connection completes or fails
     */
    void connectGatt2(final Context context, boolean value, long timeout, long timeoutMillis, final ResultListener event) {
        final boolean autoConnect = value;
        final String timerName = connectKey();
        // onResult cancels only the connect deadline and leaves connectCallback set for the later
        // disconnect report. onResultDetailed, reached through resetConnection, cancels every
        // timer for this peripheral before forwarding.
        this.connectCallback = new ResultListener() {
            @Override
            public void onResult(Peripheral peripheral) {
                log(StringDecoder.decode("q637J"), StringDecoder.decode("q6373") + peripheral);
                ScheduledTask.cancel(timerName);
                event.onResult(peripheral);
            }

            @Override
            public void onResultDetailed(Peripheral peripheral, ApiResult status) {
                log(StringDecoder.decode("q637V"), StringDecoder.decode("q637a") + peripheral + StringDecoder.decode("q637o") + status);
                cancelPendingTimers();
                event.onResultDetailed(peripheral, status);
            }
        };

        // If no connected event arrives in time, this starts a disconnect with a timeout status,
        // and the reset path then reports it through onResultDetailed.
        ScheduledTask.schedule(timerName, timeout, peripheral, new ScheduledTask.TimerListener() {
            @Override
            public void onTimer(ScheduledTask timer, Object state) {
                log(StringDecoder.decode("q63Z9"), StringDecoder.decode("q63Zm") + peripheral);
                startDisconnect(ApiResult.timeout());
            }
        });

        // Stored for startDisconnect, which uses it as the delay before forcing a reset.
        this.timeoutMillis = timeoutMillis;
        Dispatcher2.post(new Runnable() {
            @Override
            public void run() {
                log(StringDecoder.decode("q637u"), StringDecoder.decode("q637D") + peripheral + StringDecoder.decode("q637U") + autoConnect);
                // Cleared so that a status left by the previous connection's startDisconnect is
                // not reported for this connection's disconnect.
                lastStatus = null;

                // connectGatt returns immediately; the outcome arrives later in
                // onConnectionStateChange through gattCallback.
                gatt = peripheral.getDevice().connectGatt(context, autoConnect, gattCallback, BluetoothDevice.TRANSPORT_LE);
                connectCount += 1;
                trace(StringDecoder.decode("q637u"));
            }
        });
    }

    /**
     * The RSSI deadline reports timeout to the callback without disconnecting. The framework
     * result arrives in onReadRemoteRssi, which stores the RSSI only on success and completes the
     * slot through invokeRssiCallback.
     */
    void readRemoteRssi2(long timeoutMillis, final ResultCallback callback) {
        final String cancelKey = rssiTimerKey();
        rssiCallback = new ResultCallback() {
            @Override
            public void onResult(Peripheral peripheral, ApiResult status) {
                log(StringDecoder.decode("q63K6"), StringDecoder.decode("q639j") + peripheral + StringDecoder.decode("q63KM") + status);
                ScheduledTask.cancel(cancelKey);
                callback.onResult(peripheral, status);
            }
        };

        ScheduledTask.schedule(cancelKey, timeoutMillis, peripheral, new ScheduledTask.TimerListener() {
            @Override
            public void onTimer(ScheduledTask timer, Object state) {
                log(StringDecoder.decode("q63U1"), StringDecoder.decode("q63Ui") + peripheral);
                invokeRssiCallback(ApiResult.timeout());
            }
        });

        Dispatcher2.post(new Runnable() {
            @Override
            public void run() {
                if (gatt == null) {
                    log(StringDecoder.decode("q638v"), StringDecoder.decode("q638t"));
                    invokeRssiCallback(ApiResult.cancelled());
                    return;
                }

                log(StringDecoder.decode("q638v"), StringDecoder.decode("q638j") + peripheral);
                boolean response = gatt.readRemoteRssi();
                log(StringDecoder.decode("q638v"), StringDecoder.decode("q63BM") + response);
                if (!response) {
                    invokeRssiCallback(ApiResult.forMessage(StringDecoder.decode("q63B6")));
                }
            }
        });
    }

    /**
     * The deadline here disconnects with a timeout status. The framework result arrives in
     * onServicesDiscovered, which, like the early-failure paths below, completes the
     * discoverCallback slot through invokePhyCallback.
     */
    void discoverServices2(long timeoutMillis, final ResultCallback callback) {
        final String cancelKey = discoverTimerKey();
        this.discoverCallback = new ResultCallback() {
            @Override
            public void onResult(Peripheral peripheral, ApiResult status) {
                log(StringDecoder.decode("q63Jy"), StringDecoder.decode("q63Jh") + peripheral + StringDecoder.decode("q63JT") + status);
                ScheduledTask.cancel(cancelKey);
                callback.onResult(peripheral, status);
            }
        };

        ScheduledTask.schedule(cancelKey, timeoutMillis, peripheral, new ScheduledTask.TimerListener() {
            @Override
            public void onTimer(ScheduledTask timer, Object state) {
                log(StringDecoder.decode("q636wD"), StringDecoder.decode("q636wq") + peripheral);
                startDisconnect(ApiResult.timeout());
            }
        });

        Dispatcher2.post(new Runnable() {
            @Override
            public void run() {
                if (gatt == null) {
                    log(StringDecoder.decode("q636wQ"), StringDecoder.decode("q636wr"));
                    // The cancelled and rejected cases complete through invokePhyCallback because
                    // that is the method that takes discoverCallback.
                    invokePhyCallback(ApiResult.cancelled());
                    return;
                }

                log(StringDecoder.decode("q636wQ"), StringDecoder.decode("q636wW") + peripheral);
                boolean response = gatt.discoverServices();
                log(StringDecoder.decode("q636wQ"), StringDecoder.decode("q636ww") + response);
                if (!response) {
                    invokePhyCallback(ApiResult.forMessage(StringDecoder.decode("q636wQ")));
                }
            }
        });
    }

    /**
     * Closes and drops the gatt and detaches it from the peripheral. It then takes and clears
     * connectCallback before calling onResultDetailed, so only the first reset after a connect
     * reports a status.
     */
    private void resetConnection(ApiResult status) {
        closeGatt();
        peripheral.setGatt(null);
        ResultListener callback = this.connectCallback;
        this.connectCallback = null;
        invokeConnectCallbackWithStatus(callback, status);
    }

    /**
     * True only once gatt exists and the connect deadline is no longer scheduled. That deadline is
     * cancelled by the connected event, so between connectGatt2 and that event this returns false.
     */
    boolean isConnected() {
        return gatt != null && !hasConnectTimer();
    }

    private void invokePhyCallback(ApiResult status) {
        ResultCallback callback = discoverCallback;
        discoverCallback = null;

        invokeOperationCallback(callback, status);
    }

    /**
     * Shared completion for the MTU slot: it cancels the deadline first so it cannot also fire,
     * then forwards the status.
     */
    private void finishOperation(String cancelKey, ResultCallback callback, Peripheral peripheral, ApiResult status) {
        log(StringDecoder.decode("q63sm"), StringDecoder.decode("q63s7") + peripheral + StringDecoder.decode("q63ss") + status);
        ScheduledTask.cancel(cancelKey);
        callback.onResult(peripheral, status);
    }

    /**
     * Cancels every ScheduledTask whose name starts with the peripheral address. A null peripheral
     * or address skips the loop, and any exception stops it and is only logged.
     */
    public void cancelPendingTimers() {
        final String methodName = StringDecoder.decode("q63sH");
        try {
            if (peripheral != null) {
                ArrayList<ScheduledTask> entries = ScheduledTask.getAll();
                String address = peripheral.getAddress();
                if (address != null) {
                    for (ScheduledTask timer : entries) {
                        if (timer.getName().startsWith(address)) {
                            log(methodName, "Cancelling peripheral timer: " + timer.getName());
                            timer.cancel();
                        }
                    }
                }
            }
        } catch (Exception e) {
            logError(methodName, e);
        }
    }

    /**
     * Write type 2 is BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT, the write that expects a
     * response from the peripheral.
     */
    void writeCharacteristic2(BluetoothGattCharacteristic characteristic, byte[] value, long timeoutMillis, GattCharacteristicListener event) {
        writeCharacteristicWithType(characteristic, value, timeoutMillis, 2, event);
    }

    /**
     * Returns the current gatt instance, or null if none is open.
     */
    BluetoothGatt getGatt() {
        return this.gatt;
    }

    /**
     * Ends the repeating connection check. A round already waiting on its timer is cancelled, and
     * a ConnectTask or ConnectTimeoutCallback already running sees the null listener and stops.
     */
    void clearConnectListener() {
        this.connectListener = null;
        ScheduledTask.cancel(connectFlowKey());
    }

    /**
     * Combines BluetoothUtil's description of the code with the raw number, used only in log
     * messages.
     */
    private String formatGattStatus(int value) {
        return String.format(Locale.US, StringDecoder.decode("q63s9"), BluetoothUtil.describeError(value), value);
    }
}
