/*
 * Parses four UUID constants from decoded strings once, when the class is initialized. A malformed
 * string would make UUID.fromString throw, and class initialization would fail.
 */
package app.ble.gatt;

import java.util.UUID;

import app.strings.StringDecoder;

class FirmwareUuids {
    static final UUID firstUuid;
    static final UUID secondUuid;
    static final UUID thirdUuid;
    static final UUID fourthUuid;

    static {
        String uuidStr = StringDecoder.decode("q63uu");
        firstUuid = UUID.fromString(uuidStr);
        uuidStr = StringDecoder.decode("q63u7");
        secondUuid = UUID.fromString(uuidStr);
        uuidStr = StringDecoder.decode("q63us");
        thirdUuid = UUID.fromString(uuidStr);
        uuidStr = StringDecoder.decode("q63um");
        fourthUuid = UUID.fromString(uuidStr);
    }
}
