/*
 * Read-only view of a protobuf-lite message carrying one byte-string field.
 */
package app.ble.gatt;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface EncryptedDeviceNonceOrBuilder extends MessageLiteOrBuilder {
    ByteString getEncryptedDeviceNonceByKboxMethodECB();
}
