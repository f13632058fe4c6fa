/*
 * Read-only view of a device status message, listing the accessors a message or its builder
 * exposes. Raw values such as keys, signatures, the nonce and the battery status come back as
 * ByteString. Numeric identifiers and versions come back as int. The session time is a nested
 * DeviceDateTime whose presence is checked with hasSessionTime.
 */
package app.ble.gatt;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface DeviceStatusOrBuilder extends MessageLiteOrBuilder {
    ByteString getBatteryStatus();

    int getCredentialSecretKeyVersionNumber();

    ByteString getDeviceCommPublicKey();

    ByteString getDeviceCommPublicKeySignature();

    ByteString getDeviceRandomNonce();

    int getEnvironmentPublicKeyVersion();

    int getFWVersion();

    int getFamilyCode();

    int getProductCode();

    int getSerialNumber();

    DeviceDateTime getSessionTime();

    int getSystemCode();

    boolean hasSessionTime();
}
