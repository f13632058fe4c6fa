/*
 * Read accessors that a provisioning message and its builder both expose. There are three
 * nested-message fields with presence checks and one byte field, the remote programming command,
 * which has no presence check.
 */
package app.ble.gatt;

import app.ble.fs.gatt.CredentialProtos.Identity;
import app.ble.fs.gatt.CredentialProtos.Authorization;
import com.google.protobuf.MessageLiteOrBuilder;

public interface ProvisioningMessageOrBuilder extends MessageLiteOrBuilder {

    boolean hasAuthorization();
    Authorization getAuthorization();

    boolean hasIdentity();
    Identity getIdentity();

    boolean hasConfiguration();
    EncryptedKeyInfo getConfiguration();

    com.google.protobuf.ByteString getRemoteProgrammingCommand();
}
