/*
 * Read-only accessors that AuthSettings and its Builder both implement, so callers can inspect
 * either one; has methods exist only for the three message-valued fields.
 */
package app.ble.gatt;

import app.ble.fs.gatt.CredentialProtos.Identity;
import app.ble.fs.gatt.CredentialProtos.Authorization;
import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface AuthSettingsOrBuilder extends
	MessageLiteOrBuilder
{

	boolean hasIdentity();

	Identity getIdentity();

	boolean hasConfiguration();

	EncryptedKeyInfo getConfiguration();

	boolean hasAuthorization();

	Authorization getAuthorization();

	ByteString getEncryptedPINByKUserDeviceSecretKeyMethodECB();

	int getClockAjustment();
}
