/*
 * A protobuf-lite message that carries seven int fields, an optional nested DeviceDateTime and
 * four byte-string fields. From outside, a message can only be read. Its private setters are
 * reached only through DeviceStatusBuilder, which calls copyOnWrite before every change. Messages
 * come from the static parseFrom and parseDelimitedFrom overloads or from a builder. Each of these
 * starts from the shared DEFAULT_INSTANCE, and dynamicMethod hands the protobuf runtime new
 * instances, builders, field layout metadata and a lazily built parser.
 */
package app.ble.gatt;

import com.google.protobuf.GeneratedMessageLite;

import app.strings.StringDecoder;

/**
 * Implements DeviceStatusOrBuilder so code that only reads fields can take either a finished
 * message or a builder in progress.
 */
public final class DeviceStatus extends
        GeneratedMessageLite<DeviceStatus, DeviceStatus.DeviceStatusBuilder> implements
        DeviceStatusOrBuilder {
    /**
     * The four ByteString fields start as EMPTY so their getters never return null. The int fields
     * start at 0 by Java default, and sessionTime_ stays null until set, which getSessionTime
     * hides behind the DeviceDateTime default instance.
     */
    private DeviceStatus() {
        batteryStatus_ = com.google.protobuf.ByteString.EMPTY;
        deviceRandomNonce_ = com.google.protobuf.ByteString.EMPTY;
        deviceCommPublicKey_ = com.google.protobuf.ByteString.EMPTY;
        deviceCommPublicKeySignature_ = com.google.protobuf.ByteString.EMPTY;
    }

    /**
     * Presence bits for fields that can be set or absent. Only bit 0x00000001 is used, and it
     * marks sessionTime_; the int and byte fields have no presence tracking.
     */
    private int bitField0_;
    /**
     * The FIELD_NUMBER constants are the wire tags, 1 to 12, that these fields use in the encoded
     * form.
     */
    public static final int FAMILYCODE_FIELD_NUMBER = 1;
    /**
     * With no presence bit, a stored 0 cannot be told apart from a field that was never set, and
     * both encode the same way.
     */
    private int familyCode_;
    @Override
    public int getFamilyCode() {
        return familyCode_;
    }
    /**
     * Private so a finished message can't be changed. Only DeviceStatusBuilder calls it, and only
     * after copyOnWrite.
     */
    private void setFamilyCode(int value) {

        familyCode_ = value;
    }
    /**
     * Clearing writes the same 0 the constructor leaves, so a cleared field equals one never set.
     */
    private void clearFamilyCode() {

        familyCode_ = 0;
    }

    public static final int PRODUCTCODE_FIELD_NUMBER = 2;
    private int productCode_;
    @Override
    public int getProductCode() {
        return productCode_;
    }
    private void setProductCode(int value) {

        productCode_ = value;
    }
    private void clearProductCode() {

        productCode_ = 0;
    }

    public static final int FWVERSION_FIELD_NUMBER = 3;
    private int fWVersion_;
    @Override
    public int getFWVersion() {
        return fWVersion_;
    }
    private void setFWVersion(int value) {

        fWVersion_ = value;
    }
    private void clearFWVersion() {

        fWVersion_ = 0;
    }

    public static final int SERIALNUMBER_FIELD_NUMBER = 4;
    private int serialNumber_;
    @Override
    public int getSerialNumber() {
        return serialNumber_;
    }
    private void setSerialNumber(int value) {

        serialNumber_ = value;
    }
    private void clearSerialNumber() {

        serialNumber_ = 0;
    }

    public static final int SYSTEMCODE_FIELD_NUMBER = 5;
    private int systemCode_;
    @Override
    public int getSystemCode() {
        return systemCode_;
    }
    private void setSystemCode(int value) {

        systemCode_ = value;
    }
    private void clearSystemCode() {

        systemCode_ = 0;
    }

    public static final int CREDENTIALSECRETKEYVERSIONNUMBER_FIELD_NUMBER = 6;
    private int credentialSecretKeyVersionNumber_;
    @Override
    public int getCredentialSecretKeyVersionNumber() {
        return credentialSecretKeyVersionNumber_;
    }
    private void setCredentialSecretKeyVersionNumber(int value) {

        credentialSecretKeyVersionNumber_ = value;
    }
    private void clearCredentialSecretKeyVersionNumber() {

        credentialSecretKeyVersionNumber_ = 0;
    }

    public static final int ENVIRONMENTPUBLICKEYVERSION_FIELD_NUMBER = 7;
    private int environmentPublicKeyVersion_;
    @Override
    public int getEnvironmentPublicKeyVersion() {
        return environmentPublicKeyVersion_;
    }
    private void setEnvironmentPublicKeyVersion(int value) {

        environmentPublicKeyVersion_ = value;
    }
    private void clearEnvironmentPublicKeyVersion() {

        environmentPublicKeyVersion_ = 0;
    }

    public static final int SESSIONTIME_FIELD_NUMBER = 8;
    /**
     * Null means unset. Callers should use hasSessionTime rather than test getSessionTime for
     * null, because that getter never returns null.
     */
    private DeviceDateTime sessionTime_;
    @Override
    public boolean hasSessionTime() {
        return ((bitField0_ & 0x00000001) != 0);
    }
    @Override
    public DeviceDateTime getSessionTime() {
        // Returns the shared default instance when unset, so chained reads such as
        // getSessionTime() followed by a field getter don't throw.
        return sessionTime_ == null ? DeviceDateTime.getDefaultInstance() : sessionTime_;
    }
    private void setSessionTime(DeviceDateTime value) {
        // Calling getClass throws NullPointerException on a null value before any state is
        // touched, so a failed call leaves the field and presence bit as they were.
        value.getClass();
        sessionTime_ = value;
        bitField0_ |= 0x00000001;
    }
    private void clearSessionTime() {
        // Resets the reference and the presence bit together. If only one were reset,
        // hasSessionTime would disagree with getSessionTime.
        sessionTime_ = null;
        bitField0_ &= ~0x00000001;
    }
    /**
     * Compares against the default instance by reference, on purpose, to tell an unset or default
     * value from one that holds data; the annotation silences the warning for that.
     */
    @SuppressWarnings("ReferenceEquality")
    private void mergeSessionTime(DeviceDateTime value) {
        value.getClass();
        // When a real value is already stored, the fields of value are merged onto it through a
        // builder. For example, a stored time with only some fields set, merged with a value that
        // sets other fields, keeps both sets where they don't overlap. Otherwise value simply
        // replaces what was there.
        if (sessionTime_ != null &&
                sessionTime_ != DeviceDateTime.getDefaultInstance()) {
            // buildPartial skips the initialization check, which this type never fails anyway.
            sessionTime_ =
                    DeviceDateTime.newBuilder(sessionTime_).mergeFrom(value).buildPartial();
        } else {
            sessionTime_ = value;
        }
        // Set on both branches, so after any merge the field counts as present, even when value is
        // the default instance.
        bitField0_ |= 0x00000001;
    }

    public static final int BATTERYSTATUS_FIELD_NUMBER = 9;
    /**
     * A byte field with no presence bit: an empty ByteString is its unset state.
     */
    private com.google.protobuf.ByteString batteryStatus_;
    @Override
    public com.google.protobuf.ByteString getBatteryStatus() {
        return batteryStatus_;
    }
    private void setBatteryStatus(com.google.protobuf.ByteString value) {
        value.getClass();

        batteryStatus_ = value;
    }
    private void clearBatteryStatus() {

        // The default instance is built by the same constructor, so this resets the field to
        // ByteString.EMPTY.
        batteryStatus_ = getDefaultInstance().getBatteryStatus();
    }

    public static final int DEVICERANDOMNONCE_FIELD_NUMBER = 10;
    private com.google.protobuf.ByteString deviceRandomNonce_;
    @Override
    public com.google.protobuf.ByteString getDeviceRandomNonce() {
        return deviceRandomNonce_;
    }
    private void setDeviceRandomNonce(com.google.protobuf.ByteString value) {
        value.getClass();

        deviceRandomNonce_ = value;
    }
    private void clearDeviceRandomNonce() {

        deviceRandomNonce_ = getDefaultInstance().getDeviceRandomNonce();
    }

    public static final int DEVICECOMMPUBLICKEY_FIELD_NUMBER = 11;
    private com.google.protobuf.ByteString deviceCommPublicKey_;
    @Override
    public com.google.protobuf.ByteString getDeviceCommPublicKey() {
        return deviceCommPublicKey_;
    }
    private void setDeviceCommPublicKey(com.google.protobuf.ByteString value) {
        value.getClass();

        deviceCommPublicKey_ = value;
    }
    private void clearDeviceCommPublicKey() {

        deviceCommPublicKey_ = getDefaultInstance().getDeviceCommPublicKey();
    }

    public static final int DEVICECOMMPUBLICKEYSIGNATURE_FIELD_NUMBER = 12;
    private com.google.protobuf.ByteString deviceCommPublicKeySignature_;
    @Override
    public com.google.protobuf.ByteString getDeviceCommPublicKeySignature() {
        return deviceCommPublicKeySignature_;
    }
    private void setDeviceCommPublicKeySignature(com.google.protobuf.ByteString value) {
        value.getClass();

        deviceCommPublicKeySignature_ = value;
    }
    private void clearDeviceCommPublicKeySignature() {

        deviceCommPublicKeySignature_ = getDefaultInstance().getDeviceCommPublicKeySignature();
    }

    /**
     * Each parseFrom overload fills a copy of DEFAULT_INSTANCE from the input. The byte-based
     * overloads throw InvalidProtocolBufferException on malformed data, and the stream-based ones
     * throw IOException. The overloads that take an ExtensionRegistryLite pass it through to the
     * parser.
     */
    public static DeviceStatus parseFrom(
            java.nio.ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static DeviceStatus parseFrom(
            java.nio.ByteBuffer data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static DeviceStatus parseFrom(com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static DeviceStatus parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static DeviceStatus parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static DeviceStatus parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static DeviceStatus parseFrom(java.io.InputStream input)
            throws java.io.IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static DeviceStatus parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first and then only that many bytes, so several messages can be
     * read one after another from one stream.
     */
    public static DeviceStatus parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static DeviceStatus parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads from a CodedInputStream the caller already holds, so the caller controls that stream's
     * position and limits.
     */
    public static DeviceStatus parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws java.io.IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static DeviceStatus parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts a builder from the default instance, with every field at its default value.
     */
    public static DeviceStatusBuilder newBuilder() {
        return (DeviceStatusBuilder) DEFAULT_INSTANCE.createBuilder();
    }
    /**
     * Starts a builder from a copy of prototype's fields. Copy-on-write keeps prototype itself
     * unchanged when the builder is edited.
     */
    public static DeviceStatusBuilder newBuilder(DeviceStatus prototype) {
        return (DeviceStatusBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Wraps a private DeviceStatus instance, held in the inherited field instance. Each mutator
     * first calls copyOnWrite so a message already returned by build() is never changed by later
     * edits, then calls the matching private setter and returns this for chaining.
     */
    public static final class DeviceStatusBuilder extends
            GeneratedMessageLite.Builder<
                    DeviceStatus, DeviceStatusBuilder> implements
            DeviceStatusOrBuilder {
        /**
         * The builder starts out sharing DEFAULT_INSTANCE, and copyOnWrite replaces it with a
         * private copy on the first change.
         */
        private DeviceStatusBuilder() {
            super(DEFAULT_INSTANCE);
        }

        /**
         * Reads go straight to instance without copying, since they change nothing.
         */
        @Override
        public int getFamilyCode() {
            return instance.getFamilyCode();
        }
        public DeviceStatusBuilder setFamilyCode(int value) {
            // Must come before the write: without it, a message already returned by build() would
            // be changed by this setter.
            copyOnWrite();
            instance.setFamilyCode(value);
            return this;
        }
        public DeviceStatusBuilder clearFamilyCode() {
            copyOnWrite();
            instance.clearFamilyCode();
            return this;
        }

        @Override
        public int getProductCode() {
            return instance.getProductCode();
        }
        public DeviceStatusBuilder setProductCode(int value) {
            copyOnWrite();
            instance.setProductCode(value);
            return this;
        }
        public DeviceStatusBuilder clearProductCode() {
            copyOnWrite();
            instance.clearProductCode();
            return this;
        }

        @Override
        public int getFWVersion() {
            return instance.getFWVersion();
        }
        public DeviceStatusBuilder setFWVersion(int value) {
            copyOnWrite();
            instance.setFWVersion(value);
            return this;
        }
        public DeviceStatusBuilder clearFWVersion() {
            copyOnWrite();
            instance.clearFWVersion();
            return this;
        }

        @Override
        public int getSerialNumber() {
            return instance.getSerialNumber();
        }
        public DeviceStatusBuilder setSerialNumber(int value) {
            copyOnWrite();
            instance.setSerialNumber(value);
            return this;
        }
        public DeviceStatusBuilder clearSerialNumber() {
            copyOnWrite();
            instance.clearSerialNumber();
            return this;
        }

        @Override
        public int getSystemCode() {
            return instance.getSystemCode();
        }
        public DeviceStatusBuilder setSystemCode(int value) {
            copyOnWrite();
            instance.setSystemCode(value);
            return this;
        }
        public DeviceStatusBuilder clearSystemCode() {
            copyOnWrite();
            instance.clearSystemCode();
            return this;
        }

        @Override
        public int getCredentialSecretKeyVersionNumber() {
            return instance.getCredentialSecretKeyVersionNumber();
        }
        public DeviceStatusBuilder setCredentialSecretKeyVersionNumber(int value) {
            copyOnWrite();
            instance.setCredentialSecretKeyVersionNumber(value);
            return this;
        }
        public DeviceStatusBuilder clearCredentialSecretKeyVersionNumber() {
            copyOnWrite();
            instance.clearCredentialSecretKeyVersionNumber();
            return this;
        }

        @Override
        public int getEnvironmentPublicKeyVersion() {
            return instance.getEnvironmentPublicKeyVersion();
        }
        public DeviceStatusBuilder setEnvironmentPublicKeyVersion(int value) {
            copyOnWrite();
            instance.setEnvironmentPublicKeyVersion(value);
            return this;
        }
        public DeviceStatusBuilder clearEnvironmentPublicKeyVersion() {
            copyOnWrite();
            instance.clearEnvironmentPublicKeyVersion();
            return this;
        }

        @Override
        public boolean hasSessionTime() {
            return instance.hasSessionTime();
        }
        @Override
        public DeviceDateTime getSessionTime() {
            return instance.getSessionTime();
        }
        public DeviceStatusBuilder setSessionTime(DeviceDateTime value) {
            copyOnWrite();
            instance.setSessionTime(value);
            return this;
        }
        /**
         * Calls build() on builderForValue now, so later changes to that builder don't reach this
         * message.
         */
        public DeviceStatusBuilder setSessionTime(
                DeviceDateTime.DeviceDateTimeBuilder builderForValue) {
            copyOnWrite();
            instance.setSessionTime(builderForValue.build());
            return this;
        }
        /**
         * Uses the merge rule of DeviceStatus.mergeSessionTime: fields are merged into a stored
         * non-default time, and any other value is simply stored.
         */
        public DeviceStatusBuilder mergeSessionTime(DeviceDateTime value) {
            copyOnWrite();
            instance.mergeSessionTime(value);
            return this;
        }
        public DeviceStatusBuilder clearSessionTime() {
            copyOnWrite();
            instance.clearSessionTime();
            return this;
        }

        @Override
        public com.google.protobuf.ByteString getBatteryStatus() {
            return instance.getBatteryStatus();
        }
        public DeviceStatusBuilder setBatteryStatus(com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setBatteryStatus(value);
            return this;
        }
        public DeviceStatusBuilder clearBatteryStatus() {
            copyOnWrite();
            instance.clearBatteryStatus();
            return this;
        }

        @Override
        public com.google.protobuf.ByteString getDeviceRandomNonce() {
            return instance.getDeviceRandomNonce();
        }
        public DeviceStatusBuilder setDeviceRandomNonce(com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setDeviceRandomNonce(value);
            return this;
        }
        public DeviceStatusBuilder clearDeviceRandomNonce() {
            copyOnWrite();
            instance.clearDeviceRandomNonce();
            return this;
        }

        @Override
        public com.google.protobuf.ByteString getDeviceCommPublicKey() {
            return instance.getDeviceCommPublicKey();
        }
        public DeviceStatusBuilder setDeviceCommPublicKey(com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setDeviceCommPublicKey(value);
            return this;
        }
        public DeviceStatusBuilder clearDeviceCommPublicKey() {
            copyOnWrite();
            instance.clearDeviceCommPublicKey();
            return this;
        }

        @Override
        public com.google.protobuf.ByteString getDeviceCommPublicKeySignature() {
            return instance.getDeviceCommPublicKeySignature();
        }
        public DeviceStatusBuilder setDeviceCommPublicKeySignature(com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setDeviceCommPublicKeySignature(value);
            return this;
        }
        public DeviceStatusBuilder clearDeviceCommPublicKeySignature() {
            copyOnWrite();
            instance.clearDeviceCommPublicKeySignature();
            return this;
        }

    }
    /**
     * Hook through which the protobuf-lite runtime asks this class for instances, builders, field
     * metadata and the parser. Any operation not handled here throws
     * UnsupportedOperationException.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new DeviceStatus();
            }
            case NEW_BUILDER: {
                return new DeviceStatusBuilder();
            }
            case BUILD_MESSAGE_INFO: {
                // The runtime reads these entries in order, one for each field slot described by
                // the info string, so their order must match that string and the field
                // declarations.
                Object[] objects = new Object[] {
                        StringDecoder.decode("q63q"),
                        StringDecoder.decode("q63D"),
                        StringDecoder.decode("q63U"),
                        StringDecoder.decode("q63u"),
                        StringDecoder.decode("q637"),
                        StringDecoder.decode("q63s"),
                        StringDecoder.decode("q63m"),
                        StringDecoder.decode("q639"),
                        StringDecoder.decode("q63K"),
                        StringDecoder.decode("q634"),
                        StringDecoder.decode("q633"),
                        StringDecoder.decode("q63J"),
                        StringDecoder.decode("q63a"),
                };
                // The encoded layout string that, together with objects, tells the runtime each
                // field's number, type and storage.
                String info =
                        StringDecoder.decode("q63o");
                // Builds the metadata that the runtime uses for encoding, decoding, equality and
                // merging, so no per-field serialization code is written here.
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking. The first read skips the lock once PARSER exists, and
                // the re-read inside the lock stops two threads from each creating a parser. This
                // is correct only because PARSER is volatile.
                com.google.protobuf.Parser<DeviceStatus> parser = PARSER;
                if (parser == null) {
                    synchronized (DeviceStatus.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER =
                                    parser =
                                            new DefaultInstanceBasedParser<DeviceStatus>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                // Always reports 1, meaning initialized, so build() never fails an initialization
                // check for this type.
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                // Nothing to record, since the initialized state is always the constant 1 above.
                return null;
            }
            default: {
                throw new UnsupportedOperationException();
            }
        }
    }


    /**
     * Set once in the static block below and shared by every parse, by newBuilder and by
     * getDefaultInstance.
     */
    private static final DeviceStatus DEFAULT_INSTANCE;
    static {
        DeviceStatus defaultInstance = new DeviceStatus();
        DEFAULT_INSTANCE = defaultInstance;
        // Registers the instance so the runtime can find the default for DeviceStatus by class,
        // for example when it appears as a nested message in another type.
        GeneratedMessageLite.registerDefaultInstance(
                DeviceStatus.class, defaultInstance);
    }

    /**
     * Every field is at its default. Because the setters are private, callers can share this
     * object without copying it.
     */
    public static DeviceStatus getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Null until the first GET_PARSER request creates it in dynamicMethod.
     */
    private static volatile com.google.protobuf.Parser<DeviceStatus> PARSER;
}
