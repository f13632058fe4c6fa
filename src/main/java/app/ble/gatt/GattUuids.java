package app.ble.gatt;

import java.util.UUID;

/**
 * Descriptor UUIDs of the Bluetooth GATT specification.
 */
final class GattUuids {
    /** The Client Characteristic Configuration descriptor (0x2902), which turns notifications on and off. */
    static final UUID CLIENT_CHARACTERISTIC_CONFIGURATION_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private GattUuids() {
    }
}
