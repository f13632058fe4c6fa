/*
 * Read-only access to one ByteString, exposed through getEncryptedDevicePayload.
 */
package app.ble.gatt;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface EncryptedPayloadOrBuilder extends MessageLiteOrBuilder {
    ByteString getEncryptedDevicePayload();
}
