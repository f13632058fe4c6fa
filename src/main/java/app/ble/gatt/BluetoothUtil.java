/*
 * Static Bluetooth helpers: a BLE feature check, turning a two-byte hex string into a UUID,
 * reading the adapter state, and turning status codes, error codes, property masks and permission
 * masks into readable text. It also keeps one GattClient per peripheral address in a shared map.
 * getOrCreateManager fills that map on first use, and startOperation and disconnect are routed
 * through it. The feature, UUID and state helpers catch exceptions and return false or null
 * instead.
 */
package app.ble.gatt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

import app.strings.StringDecoder;

class BluetoothUtil {
    /**
     * Keyed by peripheral address and touched only inside the synchronized getOrCreateManager;
     * entries are only added, never removed, so each client stays reachable from this static map.
     */
    private static HashMap<String, GattClient> managers = new HashMap<>();

    public static boolean hasBleFeature(Context context) {
        try {
            // Any exception gives false.
            return context.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le");
        } catch (Exception unused) {
            return false;
        }
    }

    public static UUID parseUuid(String str) {
        try {
            // Only text that decodes to exactly two bytes gets through; it is inserted into a
            // decoded format string and the result is parsed by UUID.fromString, and a parse
            // failure is logged and gives null.
            String formatHexPair = formatHexPair(str);
            if (TextUtils2.isNotEmpty(formatHexPair)) {
                return UUID.fromString(formatHexPair);
            }
        } catch (Exception e) {
            Log2.logError(BluetoothUtil.class, StringDecoder.decode("q63l9"), e);
        }
        return null;
    }

    public static String formatHexPair(String str) {
        if (!isValidHexPair(str)) {
            return null;
        }
        return String.format(Locale.US, StringDecoder.decode("q63lD"), str);
    }

    public static boolean isValidHexPair(String str) {
        if (TextUtils2.isEmpty(str)) {
            return false;
        }
        byte[] hexToBytes = TextUtils2.hexToBytes(str);
        if (ByteArrays.isNullOrEmpty(hexToBytes)) {
            return false;
        }
        // Passes only when the hex decoding yields exactly two bytes; an empty string or an empty
        // or null decoding fails.
        return hexToBytes.length == 2;
    }


    public static Integer getBluetoothState(Context context) {
        // Stays null when the system service or the adapter is missing, and any exception also
        // gives null, so callers must check for null before unboxing.
        Integer num = null;
        try {
            BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService("bluetooth");
            if (bluetoothManager != null) {
                BluetoothAdapter adapter = bluetoothManager.getAdapter();
                if (adapter != null) {
                    num = adapter.getState();
                }
            }
            return num;
        } catch (Exception unused) {
            return null;
        }
    }

    public static String describeStatus(int i) {
        // Four listed codes get fixed texts; any other code is formatted with its number.
        if (i == 0) {
            return StringDecoder.decode("q63lm");
        }
        if (i == 1) {
            return StringDecoder.decode("q63ls");
        }
        if (i == 2) {
            return StringDecoder.decode("q63l7");
        }
        if (i != 3) {
            return String.format(Locale.US, StringDecoder.decode("q63lU"), new Object[]{Integer.valueOf(i)});
        }
        return StringDecoder.decode("q63lu");
    }

    public static String describeError(int i) {
        // Twelve listed codes get fixed texts; every other code, including 1 and 4, falls to the
        // default, which formats the number into a decoded template.
        switch (i) {
            case 0:
                return StringDecoder.decode("q63lT");
            case 2:
                return StringDecoder.decode("q63lo");
            case 3:
                return StringDecoder.decode("q63la");
            case 5:
                return StringDecoder.decode("q63lJ");
            case 6:
                return StringDecoder.decode("q63l3");
            case 7:
                return StringDecoder.decode("q63l4");
            case 13:
                return StringDecoder.decode("q63lh");
            case 15:
                return StringDecoder.decode("q63lN");
            case 19:
                return StringDecoder.decode("q63lZ");
            case 133:
                return StringDecoder.decode("q63lI");
            case 143:
                return StringDecoder.decode("q63lf");
            case 257:
                return StringDecoder.decode("q63lV");
            default:
                return String.format(Locale.US, StringDecoder.decode("q63lK"), new Object[]{Integer.valueOf(i)});
        }
    }

    public static String describeProperties(int i) {
        // Adds one label for each set bit among 1, 2, 4, 16, 32, 64, 128 and 256, in ascending
        // order, and bit 8 has no label; a mask of 18 gives the labels for 2 and 16, and 0 gives
        // the join of an empty list.
        ArrayList<String> arrayList = new ArrayList<>();
        if (IntParser.hasFlag(i, 1)) {
            arrayList.add(StringDecoder.decode("q63Gp"));
        }
        if (IntParser.hasFlag(i, 2)) {
            arrayList.add(StringDecoder.decode("q63Gi"));
        }
        if (IntParser.hasFlag(i, 4)) {
            arrayList.add(StringDecoder.decode("q63G1"));
        }
        if (IntParser.hasFlag(i, 16)) {
            arrayList.add(StringDecoder.decode("q63GX"));
        }
        if (IntParser.hasFlag(i, 32)) {
            arrayList.add(StringDecoder.decode("q63Gk"));
        }
        if (IntParser.hasFlag(i, 64)) {
            arrayList.add(StringDecoder.decode("q63Gz"));
        }
        if (IntParser.hasFlag(i, 128)) {
            arrayList.add(StringDecoder.decode("q63G0"));
        }
        if (IntParser.hasFlag(i, 256)) {
            arrayList.add(StringDecoder.decode("q63GO"));
        }
        return TextUtils2.join(arrayList, StringDecoder.decode("q63GR"));
    }

    public static String describePermissions(int i) {
        // Same scheme as describeProperties, but over the eight bits from 1 to 128, with their own
        // labels and their own separator.
        ArrayList<String> arrayList = new ArrayList<>();
        if (IntParser.hasFlag(i, 1)) {
            arrayList.add(StringDecoder.decode("q63Gn"));
        }
        if (IntParser.hasFlag(i, 2)) {
            arrayList.add(StringDecoder.decode("q63G8"));
        }
        if (IntParser.hasFlag(i, 4)) {
            arrayList.add(StringDecoder.decode("q63GB"));
        }
        if (IntParser.hasFlag(i, 8)) {
            arrayList.add(StringDecoder.decode("q63Gv"));
        }
        if (IntParser.hasFlag(i, 16)) {
            arrayList.add(StringDecoder.decode("q63Gt"));
        }
        if (IntParser.hasFlag(i, 32)) {
            arrayList.add(StringDecoder.decode("q63Gj"));
        }
        if (IntParser.hasFlag(i, 64)) {
            arrayList.add(StringDecoder.decode("q63lM"));
        }
        if (IntParser.hasFlag(i, 128)) {
            arrayList.add(StringDecoder.decode("q63l6"));
        }
        return TextUtils2.join(arrayList, StringDecoder.decode("q63lq"));
    }

    /**
     * Static synchronized, so concurrent callers for one address share a single client. An empty
     * address gives null and nothing is stored, and the callers below then do nothing.
     */
    static synchronized GattClient getOrCreateManager(Peripheral peripheral) {
        String address = peripheral.getAddress();
        GattClient bluetoothGattManager = null;
        if (TextUtils2.isNotEmpty(address)) {
            if (managers.containsKey(address)) {
                bluetoothGattManager = managers.get(address);
            }
            // Also covers a key mapped to null, which is then replaced with a new client.
            if (bluetoothGattManager == null) {
                bluetoothGattManager = new GattClient(peripheral);
                managers.put(address, bluetoothGattManager);
            }
        }
        return bluetoothGattManager;
    }

    /**
     * Passes every argument to the peripheral's client; with an empty address no client exists and
     * resultListener is never called.
     */
    public static void startOperation(Context context, Peripheral peripheral, boolean z, long j, long j2, ResultListener resultListener) {
        GattClient orCreateManager = getOrCreateManager(peripheral);
        if (orCreateManager != null) {
            orCreateManager.connectGatt2(context, z, j, j2, resultListener);
        }
    }

    public static void disconnect(Peripheral peripheral) {
        // Goes through getOrCreateManager, so a disconnect for an unseen address first creates and
        // stores a client; no completion result is passed.
        GattClient orCreateManager = getOrCreateManager(peripheral);
        if (orCreateManager != null) {
            orCreateManager.startDisconnect((ApiResult) null);
        }
    }
}
