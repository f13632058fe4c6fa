/*
 * Keeps one GattSession per advertisement key in a static map and decides which session type to
 * build for a new advertisement. getOrCreateSession first looks for an existing session under that
 * key. Otherwise it builds one from a caller-supplied factory, the request's connection mode or
 * the advertisement's capabilities, then initializes and registers it. Every map access locks the
 * map itself, and getOrCreateSession also holds the class lock, so two concurrent calls to it
 * cannot both create a session for one key.
 */
package app.ble.gatt;

import java.util.ArrayList;
import java.util.HashMap;

class ScanRegistry {
    /**
     * Keyed by adapter.getKey(), and shared across the whole process through the static field.
     */
    private static final HashMap<String, GattSession> sessions = new HashMap<String, GattSession>();

    
    /**
     * Returns a copy taken under the lock, so callers can iterate it while sessions are added or
     * removed.
     */
    static ArrayList<GattSession> getAllSessions() {
        synchronized (sessions) {
            return new ArrayList<GattSession>(sessions.values());
        }
    }

    
    /**
     * A null advertisement and an unknown key both yield null.
     */
    static GattSession findSession(BeaconAdvertisement adapter) {
    	GattSession tmp = null;
    	
    	synchronized (sessions) {
    		if (adapter != null && sessions.containsKey(adapter.getKey())) {
                tmp = sessions.get(adapter.getKey());
            }
    	}

        return tmp;
    }

    
    static GattSession getOrCreateSession(BeaconAdvertisement advertisement, DeviceRequest discoveryRequest) {
    	// A null factory leaves the choice to the connection mode and the advertisement's
    	// capabilities.
    	return getOrCreateSession(advertisement, discoveryRequest, null);
    }
    
    
    /**
     * When the mode is null or the capability check for that mode fails, the fallback below tries
     * extended session, then auth command, then plain GattSession. SECURE_CHANNEL and
     * AUTHENTICATOR are built without any capability check.
     */
    static synchronized GattSession getOrCreateSession(BeaconAdvertisement advertisement, DeviceRequest discoveryRequest, Factory factory) {
    	GattSession result = findSession(advertisement);
    	if (result != null) {
    		return result;
    	}
    	
    	KeyType keyType = null;
    	if(discoveryRequest != null) {
    		keyType = discoveryRequest.connectionMode;
    	}
    	if (factory != null) {
    		result = factory.create(advertisement);
    	} else if (keyType != null) {
			if (KeyType.EXTENDED_SESSION == keyType) {
				if (advertisement.supportsExtendedSession()) {
					result = new ExtendedSession(advertisement) {};
				}
			} else if (KeyType.AUTH_COMMAND == keyType) {
				if (advertisement.supportsAuthCommand()) {
					result = new AuthCommand(advertisement);
				}
			} else if (KeyType.GATT_STANDARD == keyType) {
				if (advertisement.supportsStandardGatt()) {
					result = new GattSession(advertisement);
				}
			} else if (KeyType.GATT_BASIC == keyType) {
				if (advertisement.supportsBasicGatt()) {
					result = new GattSession(advertisement);
				}
			} else if (KeyType.SECURE_CHANNEL == keyType) {
				result = new SecureChannel(advertisement);
			} else if (KeyType.AUTHENTICATOR == keyType) {
				result = new DeviceAuthenticator(advertisement);
			}
		}
		
    	// if no key type or yet to find a suitable implementation
    	if (result == null) {
	    	if (advertisement.supportsExtendedSession()) {
				result = new ExtendedSession(advertisement);
			} else if (advertisement.supportsAuthCommand()) {
				result = new AuthCommand(advertisement);
			} else {
				result = new GattSession(advertisement);
			}
    	} 
		
        // An advertisement that supports message sync gets a MessageSyncTask in place of whatever
        // was chosen above, including a factory's product.
        if (advertisement.supportsMessageSync()) {
			result = new MessageSyncTask(advertisement);
		}
        // Initialization runs before registration, so a session appears in the map only after
        // initialize returns; if initialize throws, nothing is registered.
        result.initialize();
        registerSession(result);

        return result;
    }
    
    
    interface Factory {
    	GattSession create(BeaconAdvertisement entry);
    }
    
    
    /**
     * A second session under the same key replaces the first. Any exception, such as one from a
     * null session or adapter, is caught and discarded, which leaves the map unchanged.
     */
    static void registerSession(GattSession session) {
    	try {
    		synchronized (sessions) {
   				sessions.put(session.adapter.getKey(), session);
    		}
    	} catch (Exception e) { }
    }
    
    
    /**
     * Removes by key, so it drops whatever session is registered under that key, even a different
     * instance from the one passed in.
     */
    static void unregisterSession(GattSession session) {
    	try {
    		synchronized (sessions){
   				sessions.remove(session.adapter.getKey());
    		}
    	} catch (Exception e) { }
    }
}
