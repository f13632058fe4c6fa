/*
 * Read-only accessors for two public-key byte fields, shared by a message and its builder.
 */
package app.ble.gatt;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface PublicKeysOrBuilder extends MessageLiteOrBuilder {
    ByteString getCommBoxPublicKey();

    ByteString getEnvironmentPublicKey();
}
