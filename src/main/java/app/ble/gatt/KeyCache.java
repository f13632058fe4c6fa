/*
 * Memoizes credential material read from TrDatabase's shared instance. This covers the two PIN
 * values, the first legacy cookies of types 0 and 1, the parsed key identity and key
 * configuration, PDA keys per camera serial, and four permission-cookie lists keyed by serial
 * number. Each getter returns the cached value and queries the database only when the cache yields
 * null. clearAll() drops everything, and reloadAll() clears and then eagerly refills the
 * single-valued entries. getPermissions merges the legacy device and owner lists into one filtered
 * list.
 */
package app.ble.gatt;

import app.ble.fs.gatt.CredentialProtos.ProtobufType;
import app.ble.fs.gatt.CredentialProtos.Identity;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * In-memory cache for authentication keys and credentials.
 *
 * <p>Caches various authentication credentials:
 * <ul>
 *   <li>PIN token and encrypted PIN</li>
 *   <li>Legacy cookies (Type 0 and Type 1)</li>
 *   <li>Identity information</li>
 *   <li>Key configuration</li>
 *   <li>Permission cookies (device and owner)</li>
 *   <li>PDA encryption keys</li>
 * </ul>
 *
 * <p>The cache reduces database lookups.
 * A shared instance is returned by {@link #getInstance()}.
 */
class KeyCache {

    private byte[] kPinToken;
    private byte[] kPinEncrypted;
    private byte[] legacyCookieType0;
    private byte[] legacyCookieType1;
    private Identity keyIdentity;
    private EncryptedKeyInfo keyConfiguration;

    private final HashMap<Long, byte[]> pdaKeys = new HashMap<>();

    // Permission cookie caches
    private final HashMap<Long, ArrayList<CredentialRecord>> legacyKeyDevicePermissions = new HashMap<>();
    private final HashMap<Long, ArrayList<CredentialRecord>> legacyKeyOwnerPermissions = new HashMap<>();
    private final HashMap<Long, ArrayList<CredentialRecord>> protobufKeyDevicePermissions = new HashMap<>();
    private final HashMap<Long, ArrayList<CredentialRecord>> protobufKeyOwnerPermissions = new HashMap<>();

    /**
     * Created when the class loads; getInstance() always returns this one object.
     */
    private static final KeyCache INSTANCE = new KeyCache();

    static synchronized KeyCache getInstance() {
        return INSTANCE;
    }

    /**
     * Keyed by keybox serial. A null list from the database is stored, but get() returns null for
     * it just as for a miss, so the database is asked again on the next call.
     */
    ArrayList<CredentialRecord> getLegacyKeyDevicePermissions(long keyboxSerialNumber) {
        ArrayList<CredentialRecord> cached = legacyKeyDevicePermissions.get(keyboxSerialNumber);
        if (cached == null) {
            TrDatabase db = TrDatabase.sharedInstance();
            cached = db.listLegacyKeyDevicePermissionCookiesForKeyboxSerialNumber(keyboxSerialNumber);
            legacyKeyDevicePermissions.put(keyboxSerialNumber, cached);
        }
        return cached;
    }

    /**
     * Device records come from serialNumber and owner records from keyBoxId, and both must pass
     * matchesType(rolCode, xorCode). Owner records are also dropped when their data type is 0x33
     * and hasFlagBit is false on their data. Device records come first in the result. The list is
     * new on each call, but the records in it are the cached objects.
     */
    public ArrayList<CredentialRecord> getPermissions(long serialNumber, long keyBoxId, int rolCode, int xorCode) {
        ArrayList<CredentialRecord> filtered = new ArrayList<>();

        // Get cached device permissions that match the requested type
        ArrayList<CredentialRecord> localCache = KeyCache.getInstance()
                .getLegacyKeyDevicePermissions(serialNumber);
        if (localCache != null) {
            for (CredentialRecord record : localCache) {
                if (record.matchesType(rolCode, xorCode)) {
                    filtered.add(record);
                }
            }
        }

        // Get owner permissions
        ArrayList<CredentialRecord> ownerCache = KeyCache.getInstance()
                .getLegacyKeyOwnerPermissions(keyBoxId);
        if (ownerCache != null) {
            for (CredentialRecord record : ownerCache) {
                // Skip records of data type 0x33 that lack the flag
                boolean skip = (record.getDataType() == 0x33 &&
                        !CredentialRecord.hasFlagBit(record.getData()));

                if (!skip) {
                    // Check if the record matches the requested type
                    if (record.matchesType(rolCode, xorCode)) {
                        filtered.add(record);
                    }
                }
            }
        }

        return filtered;
    }

    /**
     * Loaded on first use. A null from the database is not remembered, so later calls query again.
     */
    byte[] getKPinToken2() {
        if (kPinToken == null) {
            kPinToken =TrDatabase.sharedInstance().getKPinToken();
        }
        return kPinToken;
    }

    ArrayList<CredentialRecord> getLegacyKeyOwnerPermissions(long keyboxSerialNumber) {
        ArrayList<CredentialRecord> cached = legacyKeyOwnerPermissions.get(keyboxSerialNumber);
        if (cached == null) {
           TrDatabase db = TrDatabase.sharedInstance();
            cached = db.listLegacyKeyOwnerPermissionCookies(keyboxSerialNumber);
            legacyKeyOwnerPermissions.put(keyboxSerialNumber, cached);
        }
        return cached;
    }

    byte[] getKPinEncrypted2() {
        if (kPinEncrypted == null) {
            kPinEncrypted =TrDatabase.sharedInstance().getKPinEncrypted();
        }
        return kPinEncrypted;
    }

    byte[] getLegacyCookieType1() {
        if (legacyCookieType1 == null) {
            // The argument 1 picks the legacy type; getLegacyCookieType0 passes 0.
            legacyCookieType1 = TrDatabase.sharedInstance().getFirstRawCookieOfLegacyType(1);
        }
        return legacyCookieType1;
    }

    /**
     * Cached per camera serial. Like the permission lists, a null key is looked up again on every
     * call.
     */
    byte[] getPdaEncryptionKey(long cameraSerial) {
        byte[] cached = pdaKeys.get(cameraSerial);
        if (cached == null) {
           TrDatabase db = TrDatabase.sharedInstance();
            cached = db.fetchLegacyPdaEncryptionKey(cameraSerial);
            pdaKeys.put(cameraSerial, cached);
        }
        return cached;
    }

    ArrayList<CredentialRecord> getProtobufKeyDevicePermissions(long keyboxSerialNumber) {
        ArrayList<CredentialRecord> cached = protobufKeyDevicePermissions.get(keyboxSerialNumber);
        if (cached == null) {
            TrDatabase db = TrDatabase.sharedInstance();
            cached = db.listProtobufKeyDevicePermissionCookiesForKeyboxSerialNumber(keyboxSerialNumber);
            protobufKeyDevicePermissions.put(keyboxSerialNumber, cached);
        }
        return cached;
    }

    byte[] getLegacyCookieType0() {
        if (legacyCookieType0 == null) {
            legacyCookieType0 = TrDatabase.sharedInstance().getFirstRawCookieOfLegacyType(0);
        }
        return legacyCookieType0;
    }

    ArrayList<CredentialRecord> getProtobufKeyOwnerPermissions(long keyboxSerialNumber) {
        ArrayList<CredentialRecord> cached = protobufKeyOwnerPermissions.get(keyboxSerialNumber);
        if (cached == null) {
           TrDatabase db = TrDatabase.sharedInstance();
            cached = db.listProtobufKeyOwnerPermissionCookies(keyboxSerialNumber);
            protobufKeyOwnerPermissions.put(keyboxSerialNumber, cached);
        }
        return cached;
    }

    /**
     * Clearing first forces each getter to query again. The per-serial maps and PDA keys are not
     * prefetched because each needs a key; they refill on demand.
     */
    void reloadAll() {
        clearAll();
        getKPinToken2();
        getKPinEncrypted2();
        getLegacyCookieType0();
        getLegacyCookieType1();
        getKeyIdentity();
        getKeyConfiguration();
    }

    EncryptedKeyInfo getKeyConfiguration() {
        if (keyConfiguration == null) {
            byte[] cookie = TrDatabase.sharedInstance().getFirstRawCookieOfProtobufType(ProtobufType.KeyConfiguration);
            // The field is set only when the parsed object is an EncryptedKeyInfo. Otherwise it
            // stays null and the next call reads and parses the cookie again.
            Object config = ProtoConverter.parseMessageByType(cookie, 2);
            if (config instanceof EncryptedKeyInfo) {
                keyConfiguration = (EncryptedKeyInfo) config;
            }
        }
        return keyConfiguration;
    }

    Identity getKeyIdentity() {
        if (keyIdentity == null) {
            byte[] cookie = TrDatabase.sharedInstance().getFirstRawCookieOfProtobufType(ProtobufType.KeyIdentity);
            // Same pattern as getKeyConfiguration: anything other than an Identity leaves the
            // field null, so the parse is retried on the next call.
            Object identity = ProtoConverter.parseMessageByType(cookie, 1);
            if (identity instanceof Identity) {
                keyIdentity = (Identity) identity;
            }
        }
        return keyIdentity;
    }

    /**
     * Used by reloadAll() before it refills. Afterwards each getter reads from the database on its
     * next call.
     */
    void clearAll() {
        kPinToken = null;
        kPinEncrypted = null;
        legacyCookieType0 = null;
        legacyCookieType1 = null;
        keyIdentity = null;
        keyConfiguration = null;
        pdaKeys.clear();
        legacyKeyDevicePermissions.clear();
        legacyKeyOwnerPermissions.clear();
        protobufKeyDevicePermissions.clear();
        protobufKeyOwnerPermissions.clear();
    }
}
