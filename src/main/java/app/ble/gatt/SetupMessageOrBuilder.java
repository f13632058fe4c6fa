/*
 * Read-only view shared by a message and its builder. It exposes three message-typed fields, each
 * paired with a has-method that tells a set field apart from an absent one.
 */
package app.ble.gatt;

import app.ble.fs.gatt.CredentialProtos.ProtoCredentialHolder;
import app.ble.fs.gatt.CredentialProtos.Identity;
import com.google.protobuf.MessageLiteOrBuilder;

public interface SetupMessageOrBuilder extends MessageLiteOrBuilder {
	Identity getIdentity();

	EncryptedKeyInfo getConfiguration();

	ProtoCredentialHolder getUpdateEnvironmentPublicKeyCredential();

	boolean hasIdentity();

	boolean hasConfiguration();

	boolean hasUpdateEnvironmentPublicKeyCredential();
}
