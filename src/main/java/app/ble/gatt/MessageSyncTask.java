/*
 * Runs a permission-delivery session over GATT. The key exchange announces the PERMISSION key type
 * and clears the queue, readTimeSlot loads cached permission records for the scan window into
 * pendingMessages, and postResult sends them one at a time. Each message first sends a command
 * taken from its metadata, then sends its data in a PERMISSION_DATA packet. A reply code on the
 * retryable list moves on to the next queued message, and any other code ends the run.
 */
package app.ble.gatt;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.SimpleTimeZone;

import app.strings.StringDecoder;

class MessageSyncTask extends GattSession {

    /**
     * Filled by readTimeSlot, cleared by performKeyExchange, and drained from the front by
     * dispatchNext.
     */
    private final ArrayList<CredentialRecord> pendingMessages = new ArrayList<>();

    protected MessageSyncTask(BeaconAdvertisement sensorHub) {
        super(sensorHub);
    }

    private void uploadPending(StatusCallback callback) {
        requestAccess(callback);
    }

    private void syncHistory(StatusCallback callback) {
        sendMessage(callback);
    }

    private void queryAndRespond(String data, StatusCallback _callback) {
        // The command's reply buffer goes to handleResponse, which forwards it as a request when
        // the status is 0.
        sendCommand(data, (CompletionCallback2) (status, response) -> handleResponse(_callback, status, response));
    }

    private void sendMessage(StatusCallback _callback, CredentialRecord message, int responseStatus) {
        if (responseStatus != 0) {
            _callback.onStatus(responseStatus);
            return;
        }
        byte[] commandData = message.getData();
        CommandBuffer requestData = new CommandBuffer(PacketType.PERMISSION_DATA);
        requestData.append(commandData);
        sendRequest(requestData, responseStatus2 -> handleStatus2(_callback, responseStatus2));
    }

    /**
     * baseStatus is reported when the queue is already empty: 39443 on the first call, or else the
     * last retryable code. Example: with two queued messages both answered 36902, the second call
     * sends message two and the third call reports 36902.
     */
    private void dispatchNext(int baseStatus, StatusCallback _callback) {
        if (pendingMessages.isEmpty()) {
            _callback.onStatus(baseStatus);
            return;
        }
        CredentialRecord message = pendingMessages.remove(0);
        HashMap<String, String> metaData = message.getMetaData();
        // The session's fallback tag becomes the command when the message metadata has no entry
        // under this key.
        String defaultCommand = sessionState.fallbackTag;
        String command = metaData.getOrDefault(StringDecoder.decode("q63i9"), defaultCommand);

        // Records this message's permission id and queues it on the device before its command is
        // sent.
        session.updatedAt = message.getPermissionId();
        session.sensorHub.request.device.enqueue(message);

        // The status of the command round trip decides whether sendMessage follows it with the
        // message data.
        queryAndRespond(command, status -> sendMessage(_callback, message, status));
    }

    private void handleResponse(StatusCallback _callback, int status, CommandBuffer data) {
        if (status != 0) {
            invokeSafely(_callback, status);
            return;
        }
        // On success the reply buffer goes out as the next request, and that request's status
        // reaches the given callback.
        sendRequest(data, _callback);
    }

    private void handleStatus2(StatusCallback _callback, int status2) {
        // Codes accepted by isRetryableError move on to the next queued message. Any other code,
        // including 0, is final.
        if (isRetryableError(status2)) {
            dispatchNext(status2, _callback);
            return;
        }
        _callback.onStatus(status2);
    }

    private boolean isRetryableError(int status2) {
        boolean result;
        switch (status2) {
            case 36902:
            case 36906:
            case 36982:
            case 36984:
            case 36985:
            case 36986:
            case 36989:
                result = true;
                break;
            default:
                result = false;
        }
        return result;
    }

    @Override
    protected int readTimeSlot(long scanStart, long scanEnd) {

        KeyCache cacheManager = KeyCache.getInstance();
        // Loads the records for the scan window, filtered by the session's raw status and mode.
        ArrayList<CredentialRecord> permissions = cacheManager.getPermissions(scanStart, scanEnd, session.rawStatus, session.mode);
        if (permissions != null && !permissions.isEmpty()) {
            DeviceRequest request = session.sensorHub.request;
            boolean primary = request instanceof PrimaryOpenRequest;
            boolean secondary = request instanceof SecondaryAuthRequest;
            for (CredentialRecord message : permissions) {
                if (message == null) {
                    continue;
                }
                byte[] instructionBuffer = message.getData();
                if (instructionBuffer == null) {
                    continue;
                }
                HashMap<String, String> metaData = message.getMetaData();
                String messageType = metaData.getOrDefault(StringDecoder.decode("q63iK"), null);
                if (TextUtils2.isNotEmpty(messageType)) {
                    // A message tagged for one request kind is skipped when the current request is
                    // not that kind. Untagged messages pass.
                    if ((StringDecoder.decode("q63i4").equals(messageType) && !primary) || (StringDecoder.decode("q63i3").equals(messageType) && !secondary)) {
                        continue;
                    }
                }
                String baseKey = metaData.getOrDefault(StringDecoder.decode("q63iJ"), null);
                if (secondary) {
                    AuthContext authentication = request.authentication;
                    // A secondary request with installer authentication of type 2 needs a base
                    // key, so messages without one are skipped.
                    if (authentication.type == 2 && authentication.installer && TextUtils2.isEmpty(baseKey)) {
                        continue;
                    }
                }
                pendingMessages.add(message);
                int subtype = message.getSubtype();
                int rawBase = session.rawStatus;
                // Only a message whose subtype equals the session's raw status supplies the key
                // bytes. If several match, the last one wins, and the same holds for the label.
                if (subtype == rawBase) {
                    sessionState.uptime = CredentialRecord.readKeyBytes(instructionBuffer);
                }
                if (TextUtils2.isNotEmpty(baseKey)) {
                    sessionState.label = baseKey;
                }
            }
        }
        int errorStatus;
        // The checks run in order: no usable messages gives 39443, messages but no matching key
        // bytes gives 39459, and otherwise 0. Each result passes through resolveError.
        if (pendingMessages.isEmpty()) {
            errorStatus = resolveError(39443);
        } else if (sessionState.uptime == null) {
            errorStatus = resolveError(39459);
        } else {
            errorStatus = resolveError(0);
        }
        return errorStatus;
    }

    @Override
    protected void writeTimestamp(CommandBuffer childBuf, long now) {
        int databaseFlags = 0;
        boolean serverDate = true;
        boolean grandparent = false;
        // Flag position 1 is set and position 2 is cleared in the flags value, which is appended
        // first.
        databaseFlags = BinaryCodec.applyFlag(databaseFlags, 1, serverDate);
        databaseFlags = BinaryCodec.applyFlag(databaseFlags, 2, grandparent);
        childBuf.append(databaseFlags);

        long defaultTimeout = getDefaultTimeout();
        String id = StringDecoder.decode("q63ia");
        // The zone's raw offset is the default timeout in milliseconds, so the six date bytes hold
        // the time shifted by that offset.
        SimpleTimeZone timeZone = new SimpleTimeZone((int) defaultTimeout, id);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(timeZone);
        calendar.setTimeInMillis(now);
        SessionStart startDate = new SessionStart(calendar);
        byte[] raw = new byte[6];
        startDate.writeTo(raw, 0);
        childBuf.append(raw);
    }

    @Override
    protected boolean isCharacteristicsReady() {
        return commandCharacteristic != null && notifyCharacteristic != null && indicateCharacteristic != null && dataCharacteristic != null;
    }

    @Override
    protected boolean supportsRetry() {
        return false;
    }

    @Override
    protected void beginCommand(StatusCallback _callback) {
        // No command setup is needed, so success is reported at once.
        _callback.onStatus(0);
    }

    @Override
    protected int parseResponseFrame(byte[] data) {
        int result = super.parseResponseFrame(data);
        if (result == 0) {
            // A successfully parsed frame also queues the session serial number on the device.
            session.sensorHub.request.device.enqueue(session.serialNumber);
        }
        return result;
    }

    @Override
    protected void performKeyExchange(CompletionCallback2 callback) {
        pendingMessages.clear();
        sessionState.keyType = KeyType.PERMISSION;
        CommandBuffer bytes = new CommandBuffer(PacketType.KEY_TYPE);
        bytes.append(sessionState.keyType.bytes);
        // The KEY_TYPE packet is handed to the callback with status 0; it is not sent here.
        deliverCompletion(callback, 0, bytes);
    }

    @Override
    protected void sendPayload(Action action) {
        action.run();
    }

    @Override
    protected void failWith(StatusCallback _callback) {
        requestAsync(() -> uploadPending(_callback));
    }

    @Override
    protected void postResult(StatusCallback _callback) {
        requestAsync(() -> syncHistory(_callback));
    }

    @Override
    protected long getDefaultTimeout() {
        KeyCache cacheManager = KeyCache.getInstance();
        byte[] defaultDeviceData = cacheManager.getLegacyCookieType1();
        if (defaultDeviceData != null) {
            int offset = 25;
            // stored in 15-minute units
            long quarterHours = BinaryCodec.readByte(defaultDeviceData, offset);
            // Example: a stored byte of 4 gives 4 * 15 * 60 * 1000 = 3,600,000 ms, a one-hour
            // offset.
            return quarterHours * 15 * 60 * 1000L;
        }
        // Without the cached cookie the offset is zero.
        return 0L;
    }

    @Override
    protected void sendMessage(StatusCallback _callback) {
        // Starts the drain loop. With nothing queued, the caller gets 39443.
        dispatchNext(39443, _callback);
    }
}
