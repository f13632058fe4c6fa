package app.ble.gatt;

/**
 * A device name of an owner, as the app sees it.
 */
final class LocalDeviceName {
    private final DeviceRecord record;
    private final LocalOwner owner;

    LocalDeviceName(DeviceRecord record, LocalOwner owner) {
        this.record = record;
        this.owner = owner;
    }
}
