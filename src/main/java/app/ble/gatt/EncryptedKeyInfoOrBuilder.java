/*
 * Read-only view shared by the message and its Builder, so code can read fields from either.
 * Has-methods exist only for the three nested-message fields; the int and bytes getters return
 * defaults when unset.
 */
package app.ble.gatt;

public interface EncryptedKeyInfoOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * @return The encryptedKUserDeviceSecretKeyByKCredentialSecretKeyMethodECB.
   */
  com.google.protobuf.ByteString getEncryptedKUserDeviceSecretKeyByKCredentialSecretKeyMethodECB();

  boolean hasOptions();
  AccessPolicy getOptions();

  /**
   * @return The encryptedPINCMACByKCredentialSecretKeyMethodECBMAC.
   */
  int getEncryptedPINCMACByKCredentialSecretKeyMethodECBMAC();

  /**
   * @return The timezoneOffsetInMinutesFromGMT.
   */
  int getTimezoneOffsetInMinutesFromGMT();

  boolean hasExpirationStartTime();
  DeviceDateTime getExpirationStartTime();

  boolean hasExpirationEndTime();
  DeviceDateTime getExpirationEndTime();
}
