/*
 * Holds one protobuf-lite message with six numbered fields: an encrypted key as bytes (field 2),
 * an int (field 1), a timezone offset as an int (field 4), an AccessPolicy (field 3) and two
 * DeviceDateTime expiry bounds (fields 5 and 6). Outside code cannot change a message, because its
 * setters are private and are reached only through the nested Builder, which calls copyOnWrite and
 * then changes its own instance. Parsing and serialization go through GeneratedMessageLite, which
 * calls dynamicMethod to get new instances, builders, the shared parser and the field table. The
 * three nested-message fields share bitField0_ for presence, while the int and bytes fields have
 * no presence bit.
 */
package app.ble.gatt;

import app.strings.StringDecoder;

public final class EncryptedKeyInfo extends com.google.protobuf.GeneratedMessageLite <
  EncryptedKeyInfo,
  EncryptedKeyInfo.Builder
> implements
  EncryptedKeyInfoOrBuilder {
  /**
   * Private, so instances come only from the default instance, the builder or the parser. The
   * bytes field starts as EMPTY rather than null, so its getter never returns null.
   */
  private EncryptedKeyInfo() {
    encryptedKUserDeviceSecretKeyByKCredentialSecretKeyMethodECB_ =
      com.google.protobuf.ByteString.EMPTY;
  }

  // Presence bits: 1 = options, 2 = expirationStartTime, 4 = expirationEndTime
  private int bitField0_;
  public static final int ENCRYPTEDKUSERDEVICESECRETKEYBYKCREDENTIALSECRETKEYMETHODECB_FIELD_NUMBER =
    2;
  /**
   * Field number 2. It holds EMPTY until set, and a set value replaces it whole.
   */
  private com.google.protobuf.ByteString encryptedKUserDeviceSecretKeyByKCredentialSecretKeyMethodECB_;
  /**
   * @return The encryptedKUserDeviceSecretKeyByKCredentialSecretKeyMethodECB.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString getEncryptedKUserDeviceSecretKeyByKCredentialSecretKeyMethodECB() {
    return encryptedKUserDeviceSecretKeyByKCredentialSecretKeyMethodECB_;
  }
  /**
   * @param value The encryptedKUserDeviceSecretKeyByKCredentialSecretKeyMethodECB to set.
   */
  private void setEncryptedKUserDeviceSecretKeyByKCredentialSecretKeyMethodECB(com.google.protobuf.ByteString value) {
    // getClass throws NullPointerException on null, so this field never holds null. The same call
    // guards every object setter and merge below.
    value.getClass();
    encryptedKUserDeviceSecretKeyByKCredentialSecretKeyMethodECB_ = value;
  }
  private void clearEncryptedKUserDeviceSecretKeyByKCredentialSecretKeyMethodECB() {
    
    // Resets to the default instance's value, which is EMPTY as set in the constructor. This field
    // has no presence bit to clear.
    encryptedKUserDeviceSecretKeyByKCredentialSecretKeyMethodECB_ = getDefaultInstance().getEncryptedKUserDeviceSecretKeyByKCredentialSecretKeyMethodECB();
  }

  public static final int OPTIONS_FIELD_NUMBER = 3;
  private AccessPolicy options_;
  @java.lang.Override
  public boolean hasOptions() {
    // Reads bit 0x1 instead of testing options_ for null, so a field set explicitly to the default
    // AccessPolicy still reports as present.
    return ((bitField0_ & 0x00000001) != 0);
  }
  @java.lang.Override
  public AccessPolicy getOptions() {
    // Never returns null: an unset field gives the shared default AccessPolicy, so callers must
    // use hasOptions to tell an unset field from an empty one.
    return options_ == null ? AccessPolicy.getDefaultInstance() : options_;
  }
  private void setOptions(AccessPolicy value) {
    value.getClass();
  options_ = value;
    bitField0_ |= 0x00000001;
    }
  private void mergeOptions(AccessPolicy value) {
    value.getClass();
  // Merges field by field only when a non-default value is already held; otherwise the incoming
  // value is stored as it is. For example, merging into an unset field just stores value, while
  // merging into a held policy builds a copy of it with value's set fields laid over it.
  if (options_ != null &&
        options_ != AccessPolicy.getDefaultInstance()) {
      options_ =
        AccessPolicy.newBuilder(options_).mergeFrom(value).buildPartial();
    } else {
      options_ = value;
    }
    bitField0_ |= 0x00000001;
  }
  /**
   * Nulls the field and clears bit 0x1 together, so hasOptions turns false and getOptions falls
   * back to the default instance.
   */
  private void clearOptions() {  options_ = null;
    bitField0_ = (bitField0_ & ~0x00000001);
  }

  public static final int ENCRYPTEDPINCMACBYKCREDENTIALSECRETKEYMETHODECBMAC_FIELD_NUMBER = 1;
  /**
   * Field number 1. A plain int with no presence bit, so 0 stands both for unset and for an
   * explicit zero.
   */
  private int encryptedPINCMACByKCredentialSecretKeyMethodECBMAC_;
  /**
   * @return The encryptedPINCMACByKCredentialSecretKeyMethodECBMAC.
   */
  @java.lang.Override
  public int getEncryptedPINCMACByKCredentialSecretKeyMethodECBMAC() {
    return encryptedPINCMACByKCredentialSecretKeyMethodECBMAC_;
  }
  /**
   * @param value The encryptedPINCMACByKCredentialSecretKeyMethodECBMAC to set.
   */
  private void setEncryptedPINCMACByKCredentialSecretKeyMethodECBMAC(int value) {
    
    encryptedPINCMACByKCredentialSecretKeyMethodECBMAC_ = value;
  }
  private void clearEncryptedPINCMACByKCredentialSecretKeyMethodECBMAC() {
    
    encryptedPINCMACByKCredentialSecretKeyMethodECBMAC_ = 0;
  }

  public static final int TIMEZONEOFFSETINMINUTESFROMGMT_FIELD_NUMBER = 4;
  /**
   * Field number 4. It is 0 when cleared, and an explicit zero cannot be told apart from an unset
   * value.
   */
  private int timezoneOffsetInMinutesFromGMT_;
  /**
   * @return The timezoneOffsetInMinutesFromGMT.
   */
  @java.lang.Override
  public int getTimezoneOffsetInMinutesFromGMT() {
    return timezoneOffsetInMinutesFromGMT_;
  }
  /**
   * @param value The timezoneOffsetInMinutesFromGMT to set.
   */
  private void setTimezoneOffsetInMinutesFromGMT(int value) {
    
    timezoneOffsetInMinutesFromGMT_ = value;
  }
  private void clearTimezoneOffsetInMinutesFromGMT() {
    
    timezoneOffsetInMinutesFromGMT_ = 0;
  }

  public static final int EXPIRATIONSTARTTIME_FIELD_NUMBER = 5;
  private DeviceDateTime expirationStartTime_;
  @java.lang.Override
  public boolean hasExpirationStartTime() {
    // Bit 0x2 tracks this field. Set, merge and clear follow the same pattern as options, with
    // DeviceDateTime in place of AccessPolicy.
    return ((bitField0_ & 0x00000002) != 0);
  }
  @java.lang.Override
  public DeviceDateTime getExpirationStartTime() {
    return expirationStartTime_ == null ? DeviceDateTime.getDefaultInstance() : expirationStartTime_;
  }
  private void setExpirationStartTime(DeviceDateTime value) {
    value.getClass();
  expirationStartTime_ = value;
    bitField0_ |= 0x00000002;
    }
  private void mergeExpirationStartTime(DeviceDateTime value) {
    value.getClass();
  if (expirationStartTime_ != null &&
        expirationStartTime_ != DeviceDateTime.getDefaultInstance()) {
      expirationStartTime_ =
        DeviceDateTime.newBuilder(expirationStartTime_).mergeFrom(value).buildPartial();
    } else {
      expirationStartTime_ = value;
    }
    bitField0_ |= 0x00000002;
  }
  private void clearExpirationStartTime() {  expirationStartTime_ = null;
    bitField0_ = (bitField0_ & ~0x00000002);
  }

  public static final int EXPIRATIONENDTIME_FIELD_NUMBER = 6;
  private DeviceDateTime expirationEndTime_;
  @java.lang.Override
  public boolean hasExpirationEndTime() {
    // Bit 0x4 is independent of the start-time bit, so either bound may be present without the
    // other.
    return ((bitField0_ & 0x00000004) != 0);
  }
  @java.lang.Override
  public DeviceDateTime getExpirationEndTime() {
    return expirationEndTime_ == null ? DeviceDateTime.getDefaultInstance() : expirationEndTime_;
  }
  private void setExpirationEndTime(DeviceDateTime value) {
    value.getClass();
  expirationEndTime_ = value;
    bitField0_ |= 0x00000004;
    }
  private void mergeExpirationEndTime(DeviceDateTime value) {
    value.getClass();
  if (expirationEndTime_ != null &&
        expirationEndTime_ != DeviceDateTime.getDefaultInstance()) {
      expirationEndTime_ =
        DeviceDateTime.newBuilder(expirationEndTime_).mergeFrom(value).buildPartial();
    } else {
      expirationEndTime_ = value;
    }
    bitField0_ |= 0x00000004;
  }
  private void clearExpirationEndTime() {  expirationEndTime_ = null;
    bitField0_ = (bitField0_ & ~0x00000004);
  }

  /**
   * Each parseFrom overload hands DEFAULT_INSTANCE to the library, which uses its field table to
   * decode the input into a new instance. Malformed data throws InvalidProtocolBufferException, or
   * IOException for streams.
   */
  public static EncryptedKeyInfo parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static EncryptedKeyInfo parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static EncryptedKeyInfo parseFrom(com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static EncryptedKeyInfo parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static EncryptedKeyInfo parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static EncryptedKeyInfo parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static EncryptedKeyInfo parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static EncryptedKeyInfo parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  /**
   * Reads a varint length prefix first and then that many bytes as one message, so several
   * messages can follow one another on a single stream.
   */
  public static EncryptedKeyInfo parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static EncryptedKeyInfo parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static EncryptedKeyInfo parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static EncryptedKeyInfo parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    // Both builders start from the registered default instance; the prototype variant begins with
    // a copy of prototype's fields.
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(EncryptedKeyInfo prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * Wraps a private instance of the message: every getter reads that instance directly, and every
   * mutator calls copyOnWrite first. As a result, messages already returned by build are not
   * changed by later edits.
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        EncryptedKeyInfo, Builder> implements
      EncryptedKeyInfoOrBuilder {
    // Construct using EncryptedKeyInfo.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * @return The encryptedKUserDeviceSecretKeyByKCredentialSecretKeyMethodECB.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString getEncryptedKUserDeviceSecretKeyByKCredentialSecretKeyMethodECB() {
      return instance.getEncryptedKUserDeviceSecretKeyByKCredentialSecretKeyMethodECB();
    }
    /**
     * @param value The encryptedKUserDeviceSecretKeyByKCredentialSecretKeyMethodECB to set.
     * @return This builder for chaining.
     */
    public Builder setEncryptedKUserDeviceSecretKeyByKCredentialSecretKeyMethodECB(com.google.protobuf.ByteString value) {
      // Must run before the instance setter; without it this change would reach a message already
      // built from this builder.
      copyOnWrite();
      instance.setEncryptedKUserDeviceSecretKeyByKCredentialSecretKeyMethodECB(value);
      return this;
    }
    /**
     * @return This builder for chaining.
     */
    public Builder clearEncryptedKUserDeviceSecretKeyByKCredentialSecretKeyMethodECB() {
      copyOnWrite();
      instance.clearEncryptedKUserDeviceSecretKeyByKCredentialSecretKeyMethodECB();
      return this;
    }

    @java.lang.Override
    public boolean hasOptions() {
      return instance.hasOptions();
    }
    @java.lang.Override
    public AccessPolicy getOptions() {
      return instance.getOptions();
    }
    public Builder setOptions(AccessPolicy value) {
      copyOnWrite();
      instance.setOptions(value);
      return this;
      }
    public Builder setOptions(
        AccessPolicy.Builder builderForValue) {

      copyOnWrite();
      // Builds the nested builder at once, so later changes to builderForValue do not reach this
      // message.
      instance.setOptions(builderForValue.build());
      return this;
    }
    public Builder mergeOptions(AccessPolicy value) {
      copyOnWrite();
      instance.mergeOptions(value);
      return this;
    }
    public Builder clearOptions() {  copyOnWrite();
      instance.clearOptions();
      return this;
    }

    /**
     * @return The encryptedPINCMACByKCredentialSecretKeyMethodECBMAC.
     */
    @java.lang.Override
    public int getEncryptedPINCMACByKCredentialSecretKeyMethodECBMAC() {
      return instance.getEncryptedPINCMACByKCredentialSecretKeyMethodECBMAC();
    }
    /**
     * @param value The encryptedPINCMACByKCredentialSecretKeyMethodECBMAC to set.
     * @return This builder for chaining.
     */
    public Builder setEncryptedPINCMACByKCredentialSecretKeyMethodECBMAC(int value) {
      copyOnWrite();
      instance.setEncryptedPINCMACByKCredentialSecretKeyMethodECBMAC(value);
      return this;
    }
    /**
     * @return This builder for chaining.
     */
    public Builder clearEncryptedPINCMACByKCredentialSecretKeyMethodECBMAC() {
      copyOnWrite();
      instance.clearEncryptedPINCMACByKCredentialSecretKeyMethodECBMAC();
      return this;
    }

    /**
     * @return The timezoneOffsetInMinutesFromGMT.
     */
    @java.lang.Override
    public int getTimezoneOffsetInMinutesFromGMT() {
      return instance.getTimezoneOffsetInMinutesFromGMT();
    }
    /**
     * @param value The timezoneOffsetInMinutesFromGMT to set.
     * @return This builder for chaining.
     */
    public Builder setTimezoneOffsetInMinutesFromGMT(int value) {
      copyOnWrite();
      instance.setTimezoneOffsetInMinutesFromGMT(value);
      return this;
    }
    /**
     * @return This builder for chaining.
     */
    public Builder clearTimezoneOffsetInMinutesFromGMT() {
      copyOnWrite();
      instance.clearTimezoneOffsetInMinutesFromGMT();
      return this;
    }

    @java.lang.Override
    public boolean hasExpirationStartTime() {
      return instance.hasExpirationStartTime();
    }
    @java.lang.Override
    public DeviceDateTime getExpirationStartTime() {
      return instance.getExpirationStartTime();
    }
    public Builder setExpirationStartTime(DeviceDateTime value) {
      copyOnWrite();
      instance.setExpirationStartTime(value);
      return this;
      }
    public Builder setExpirationStartTime(
        DeviceDateTime.DeviceDateTimeBuilder builderForValue) {

      copyOnWrite();
      // As with setOptions taking a builder, the value is fixed at the time of the call.
      instance.setExpirationStartTime(builderForValue.build());
      return this;
    }
    public Builder mergeExpirationStartTime(DeviceDateTime value) {
      copyOnWrite();
      instance.mergeExpirationStartTime(value);
      return this;
    }
    public Builder clearExpirationStartTime() {  copyOnWrite();
      instance.clearExpirationStartTime();
      return this;
    }

    @java.lang.Override
    public boolean hasExpirationEndTime() {
      return instance.hasExpirationEndTime();
    }
    @java.lang.Override
    public DeviceDateTime getExpirationEndTime() {
      return instance.getExpirationEndTime();
    }
    public Builder setExpirationEndTime(DeviceDateTime value) {
      copyOnWrite();
      instance.setExpirationEndTime(value);
      return this;
      }
    public Builder setExpirationEndTime(
        DeviceDateTime.DeviceDateTimeBuilder builderForValue) {

      copyOnWrite();
      instance.setExpirationEndTime(builderForValue.build());
      return this;
    }
    public Builder mergeExpirationEndTime(DeviceDateTime value) {
      copyOnWrite();
      instance.mergeExpirationEndTime(value);
      return this;
    }
    public Builder clearExpirationEndTime() {  copyOnWrite();
      instance.clearExpirationEndTime();
      return this;
    }
  }
  @java.lang.Override
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    // The library calls this switch for everything the generated class must supply. Any method not
    // listed falls through to UnsupportedOperationException.
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new EncryptedKeyInfo();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          // The library reads the info string together with this objects array, in order, to map
          // fields for parsing and serialization. Changing the fields means changing both of them
          // together.
          java.lang.Object[] objects = new java.lang.Object[] {
            StringDecoder.decode("q636wL"),
            StringDecoder.decode("q636wc"),
            StringDecoder.decode("q636wb"),
            StringDecoder.decode("q636wY"),
            StringDecoder.decode("q636wG"),
            StringDecoder.decode("q636wl"),
            StringDecoder.decode("q636w2"),
          };
          java.lang.String info =
              StringDecoder.decode("q636w5");
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked locking: the volatile PARSER is read once without a lock, and only if it
        // is null does the thread lock the class and check again. This way one parser is created
        // and shared.
        com.google.protobuf.Parser<EncryptedKeyInfo> parser = PARSER;
        if (parser == null) {
          synchronized (EncryptedKeyInfo.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<EncryptedKeyInfo>(
                      DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    case GET_MEMOIZED_IS_INITIALIZED: {
      // Always answers 1, so every instance counts as initialized. The matching set request below
      // stores nothing.
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
    }
    throw new UnsupportedOperationException();
  }


  private static final EncryptedKeyInfo DEFAULT_INSTANCE;
  static {
    // Registering the default instance lets the library's parsers and builders look up this type.
    // The static initializer runs it before any parseFrom or newBuilder call can happen.
    EncryptedKeyInfo defaultInstance = new EncryptedKeyInfo();
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      EncryptedKeyInfo.class, defaultInstance);
  }

  public static EncryptedKeyInfo getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<EncryptedKeyInfo> PARSER;

  public static com.google.protobuf.Parser<EncryptedKeyInfo> parser() {
    // Goes through the default instance to GET_PARSER, so it returns the same lazily created
    // parser.
    return DEFAULT_INSTANCE.getParserForType();
  }
}
