package app.ble.gatt;

/**
 * Protocol components of a lock's firmware, by component index, with their display names.
 */
enum ProtocolType {
    Application("Application", "APP"),
    Bootloader("Bootloader", "BL"),
    Radio("Radio", "RF");

    private final String friendlyName;
    private final String shortName;

    ProtocolType(String friendlyName, String shortName) {
        this.friendlyName = friendlyName;
        this.shortName = shortName;
    }

    /** The component at this index; an index out of range gives null. */
    static ProtocolType fromIndex(int index) {
        ProtocolType[] types = values();
        return index >= 0 && index < types.length ? types[index] : null;
    }

    String getFriendlyName() {
        return friendlyName;
    }

    String getShortName() {
        return shortName;
    }
}
