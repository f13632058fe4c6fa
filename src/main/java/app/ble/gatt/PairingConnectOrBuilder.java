/*
 * Read accessors shared by a message and its builder: the connect mode as an enum and as a raw
 * int, plus two byte-string fields.
 */
package app.ble.gatt;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface PairingConnectOrBuilder extends
        MessageLiteOrBuilder {
    ConnectMode getConnectMode();

    int getConnectModeValue();

    ByteString getPhoneOrBaseRandomNonce();

    ByteString getCommPhoneOrBasePublicKey();
}
