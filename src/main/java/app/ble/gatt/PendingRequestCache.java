/*
 * A static, process-wide table of pending requests built from SessionResult objects. Entries are
 * keyed by the decimal text of the request's serial number, and all access synchronizes on the
 * map. putInCache stores an entry with an expiry taken from the sensor hub timeout, and
 * getFromCache looks it up by device serial number and drops it once expired. completeWith sets
 * the request's state, records a tracking entry and removes the entry.
 */
package app.ble.gatt;

import java.util.HashMap;
import java.util.Locale;

class PendingRequestCache {

    private static final HashMap<String, PendingRequestCache> cache = new HashMap<>();
    String description;
    long requestId;
    ScanRecord2 request;
    long expiresAt;
    ProtocolState source;

    private static void removeFromCache(PendingRequestCache pendingRequestCache) {
        synchronized (cache) {
            cache.remove(String.format(Locale.US, "%d", pendingRequestCache.requestId));
        }
    }

    static void removeByDevice(Device device) {
        PendingRequestCache fromCache = getFromCache(device);
        if(fromCache!= null){
            removeFromCache(fromCache);
        }
    }

    static void putInCache(SessionResult sessionResult) {
        PendingRequestCache pendingRequestCache = new PendingRequestCache();
        ScanRecord2 scanRecord2 = sessionResult.session;
        pendingRequestCache.requestId = scanRecord2.serialNumber;
        pendingRequestCache.description = TextUtils2.bytesToHex(scanRecord2.payload);
        // Expiry is now plus timeoutSeconds in milliseconds: a 30-second timeout gives now +
        // 30000.
        pendingRequestCache.expiresAt = System.currentTimeMillis() + (scanRecord2.sensorHub.timeoutSeconds * 1000L);
        pendingRequestCache.source = sessionResult.sessionState;
        pendingRequestCache.request = scanRecord2;
        synchronized (cache) {
            // A second request with the same serial number replaces the first.
            cache.put(String.format(Locale.US, "%d", pendingRequestCache.requestId), pendingRequestCache);
        }

    }

    static PendingRequestCache getFromCache(Device device) {
        PendingRequestCache pendingRequestCache;
        synchronized (cache) {
            // Matches only when getSerialNumber() equals the decimal text used as the key.
            pendingRequestCache = cache.get(device.getSerialNumber());
            // An expired entry is removed from the map but is still returned to this caller.
            if (pendingRequestCache != null && pendingRequestCache.expiresAt < System.currentTimeMillis()) {
                cache.remove(device.getSerialNumber());
            }
        }
        return pendingRequestCache;
    }

    void completeWith(int i) {
        request.state = i;
        TrackingEntry addTrackingFromBrokerAction = TrDatabase.sharedInstance().addTrackingFromBrokerAction(request);
        if (addTrackingFromBrokerAction != null) {
            // The header is replaced only when the database returns a tracking entry; the cache
            // entry is removed either way.
            request.header = new EventRecord2(addTrackingFromBrokerAction);
        }
        removeFromCache(this);
    }
}
