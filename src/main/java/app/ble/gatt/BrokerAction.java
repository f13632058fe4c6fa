package app.ble.gatt;

/**
 * A finished lock operation that the tracking records describe: which lock (serial number and
 * system code) and the operation's sequence number.
 */
class BrokerAction {
    long serialNumber;
    long systemCode;
    long sequenceNumber;
    String sessionId;
    int actionType;
}
