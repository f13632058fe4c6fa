package app.ble.gatt;

/**
 * Kind of data an operation record downloads, by its numeric code.
 */
enum DownloadType {
    Extra(0);

    private final int code;

    DownloadType(int code) {
        this.code = code;
    }

    Integer getCode() {
        return code;
    }

    /** The type with this code; an unknown code gives null. */
    static DownloadType fromCode(int code) {
        for (DownloadType type : values()) {
            if (type.code == code) return type;
        }
        return null;
    }
}
