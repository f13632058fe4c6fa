/*
 * Read-only view shared by a credential-settings message and its builder, so callers can read
 * fields from either. Only the message-typed fields, the four DeviceDateTime values and the
 * options, have has* checks.
 */
package app.ble.gatt;

import app.ble.fs.gatt.CredentialProtos.AuthType;
import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface CredentialSettingsOrBuilder extends MessageLiteOrBuilder {
    boolean getAdjustExpirationForDST();

    AuthAction getAuthAction();

    /**
     * Per protobuf-lite convention, the *Value getters return the raw enum number, which stays
     * readable even when no known constant matches.
     */
    int getAuthActionValue();

    AuthType getAuthType();

    int getAuthTypeValue();

    int getCredentialSecretKeyVersionNumber();

    DeviceDateTime getDSTEndtime();

    int getDSTOffsetInMinutes();

    DeviceDateTime getDSTStartTime();

    int getDeviceSystemCodeOrSerialNumber();

    int getDeviceTimezoneOffsetInMinutesFromGMT();

    ByteString getEncryptedKCredentialSecretKeyByKsysorKboxMethodECB();

    ByteString getEncryptedPayloadByKsysorKboxMethod1ByteCFB();

    DeviceDateTime getExpirationEndTime();

    DeviceDateTime getExpirationStartTime();

    DeviceAccessOptions getOptions();

    boolean hasDSTEndtime();

    boolean hasDSTStartTime();

    boolean hasExpirationEndTime();

    boolean hasExpirationStartTime();

    boolean hasOptions();
}
