/*
 * Holds one credential record as a protobuf-lite message: two enum-typed fields kept as raw ints,
 * int and boolean scalars, two byte-string payloads, and five nested message fields (one
 * DeviceAccessOptions, four DeviceDateTime) whose presence is tracked in bitField0_. The message's
 * mutators are private, so outside code changes values only through CredentialInfoBuilder, which
 * copies its wrapped instance on first write and forwards each call. Parsing goes through the
 * static parseFrom overloads, which pass DEFAULT_INSTANCE to the library; the library then calls
 * dynamicMethod to get a new mutable instance, a builder, the schema info or the shared parser.
 * DEFAULT_INSTANCE, created in the static initializer, is the starting point for parsing, builders
 * and byte-string defaults.
 */
package app.ble.gatt;

import app.ble.fs.gatt.CredentialProtos.AuthType;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import app.strings.StringDecoder;

/**
 * Instances are filled either by the parser or by CredentialInfoBuilder; the setters, mergers and
 * clearers below are private and are reached from the nested builder in this file.
 */
public final class CredentialInfo extends GeneratedMessageLite<
        CredentialInfo, CredentialInfo.CredentialInfoBuilder> implements
        CredentialSettingsOrBuilder {
    /**
     * Byte-string fields start as ByteString.EMPTY rather than null, so a fresh instance returns
     * an empty value from their getters; the default instance is built by this same constructor,
     * which is what the byte-string clear methods copy from.
     */
    private CredentialInfo() {
        encryptedKCredentialSecretKeyByKsysorKboxMethodECB_ = ByteString.EMPTY;
        encryptedPayloadByKsysorKboxMethod1ByteCFB_ = ByteString.EMPTY;
    }

    /**
     * The enum is stored as its raw int, so a number that AuthType has no constant for is kept as
     * is and stays readable through getAuthTypeValue.
     */
    public static final int AUTHTYPE_FIELD_NUMBER = 1;
    private int authType_;

    @Override
    public int getAuthTypeValue() {
        return authType_;
    }

    @Override
    public AuthType getAuthType() {
        // forNumber yields null for a number with no matching constant; mapping that to
        // UNRECOGNIZED means this getter never returns null, while getAuthTypeValue still returns
        // the stored number unchanged.
        AuthType result = AuthType.forNumber(authType_);
        return result == null ? AuthType.UNRECOGNIZED : result;
    }

    private void setAuthTypeValue(int value) {
        authType_ = value;
    }

    /**
     * Stores the constant's wire number; a null argument throws NullPointerException from
     * getNumber before authType_ is touched.
     */
    private void setAuthType(AuthType value) {
        authType_ = value.getNumber();
    }

    /**
     * 0 is the proto3 default, and scalars have no presence bit, so a cleared field cannot be told
     * apart from one that was never set.
     */
    private void clearAuthType() {
        authType_ = 0;
    }

    public static final int AUTHACTION_FIELD_NUMBER = 2;
    private int authAction_;

    @Override
    public int getAuthActionValue() {
        return authAction_;
    }

    @Override
    public AuthAction getAuthAction() {
        // Same fallback as getAuthType: an unknown stored number is reported as UNRECOGNIZED
        // instead of null.
        AuthAction result = AuthAction.forNumber(authAction_);
        return result == null ? AuthAction.UNRECOGNIZED : result;
    }

    private void setAuthActionValue(int value) {
        authAction_ = value;
    }

    private void setAuthAction(AuthAction value) {
        authAction_ = value.getNumber();
    }

    private void clearAuthAction() {
        // Resets to the default number 0; there is no bit to drop for this scalar field.
        authAction_ = 0;
    }

    public static final int DEVICESYSTEMCODEORSERIALNUMBER_FIELD_NUMBER = 3;
    /**
     * Plain int with no presence tracking; 0 means either unset or an explicit zero.
     */
    private int deviceSystemCodeOrSerialNumber_;

    @Override
    public int getDeviceSystemCodeOrSerialNumber() {
        return deviceSystemCodeOrSerialNumber_;
    }

    private void setDeviceSystemCodeOrSerialNumber(int value) {

        deviceSystemCodeOrSerialNumber_ = value;
    }

    private void clearDeviceSystemCodeOrSerialNumber() {

        deviceSystemCodeOrSerialNumber_ = 0;
    }

    public static final int OPTIONS_FIELD_NUMBER = 4;
    /**
     * Null until set, merged or parsed; the getter substitutes the default instance, so only
     * hasOptions tells an unset field from one set to an empty message.
     */
    private DeviceAccessOptions options_;

    @Override
    public boolean hasOptions() {
        // Bit 0x1 of bitField0_ is the presence flag for options_.
        return ((bitField0_ & 0x00000001) != 0);
    }

    @Override
    public DeviceAccessOptions getOptions() {
        return options_ == null ? DeviceAccessOptions.getDefaultInstance() : options_;
    }

    private void setOptions(DeviceAccessOptions value) {
        // Null check: getClass on null throws NullPointerException before anything is stored, so
        // the field and its presence bit stay unchanged.
        value.getClass();
        options_ = value;
        bitField0_ |= 0x00000001;
    }

    private void mergeOptions(DeviceAccessOptions value) {
        value.getClass();
        // A real merge runs only when a non-default value is already stored; if the field is null
        // or still the shared default instance, value is stored directly, which avoids copying the
        // default. Otherwise a builder seeded with the current value takes value's fields on top,
        // and buildPartial skips the initialization check.
        if (options_ != null &&
                options_ != DeviceAccessOptions.getDefaultInstance()) {
            options_ =
                    DeviceAccessOptions.newBuilder(options_).mergeFrom(value).buildPartial();
        } else {
            options_ = value;
        }
        // The presence bit is set on both branches, so merging even an empty message makes
        // hasOptions true.
        bitField0_ |= 0x00000001;
    }

    private void clearOptions() {
        // Dropping the reference and bit 0x1 together keeps hasOptions false and makes getOptions
        // return the default instance again.
        options_ = null;
        bitField0_ = (bitField0_ & ~0x00000001);
    }

    public static final int DEVICETIMEZONEOFFSETINMINUTESFROMGMT_FIELD_NUMBER = 5;
    /**
     * Scalar int in minutes; it has no presence bit, so 0 is both the default and a legitimate
     * offset.
     */
    private int deviceTimezoneOffsetInMinutesFromGMT_;

    @Override
    public int getDeviceTimezoneOffsetInMinutesFromGMT() {
        return deviceTimezoneOffsetInMinutesFromGMT_;
    }

    private void setDeviceTimezoneOffsetInMinutesFromGMT(int value) {

        deviceTimezoneOffsetInMinutesFromGMT_ = value;
    }

    private void clearDeviceTimezoneOffsetInMinutesFromGMT() {

        deviceTimezoneOffsetInMinutesFromGMT_ = 0;
    }

    public static final int EXPIRATIONSTARTTIME_FIELD_NUMBER = 6;
    /**
     * Presence of this field is bit 0x2 of bitField0_.
     */
    private DeviceDateTime expirationStartTime_;

    @Override
    public boolean hasExpirationStartTime() {
        return ((bitField0_ & 0x00000002) != 0);
    }

    @Override
    public DeviceDateTime getExpirationStartTime() {
        // Never returns null: an unset field yields the shared DeviceDateTime default, so check
        // hasExpirationStartTime first when unset must differ from empty.
        return expirationStartTime_ == null
                ? DeviceDateTime.getDefaultInstance()
                : expirationStartTime_;
    }

    private void setExpirationStartTime(DeviceDateTime value) {
        value.getClass();
        expirationStartTime_ = value;
        bitField0_ |= 0x00000002;
    }

    /**
     * Same merge rule as mergeOptions: if the stored time has some fields set and value sets
     * others, the result holds both sets, with value's fields replacing those already present.
     */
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

    private void clearExpirationStartTime() {
        // Clearing returns the field to null and drops bit 0x2, leaving the other presence bits
        // untouched.
        expirationStartTime_ = null;
        bitField0_ = (bitField0_ & ~0x00000002);
    }

    public static final int EXPIRATIONENDTIME_FIELD_NUMBER = 7;
    /**
     * Presence of this field is bit 0x4 of bitField0_.
     */
    private DeviceDateTime expirationEndTime_;

    @Override
    public boolean hasExpirationEndTime() {
        return ((bitField0_ & 0x00000004) != 0);
    }

    @Override
    public DeviceDateTime getExpirationEndTime() {
        // Falls back to the DeviceDateTime default when unset, the same as the start time.
        return expirationEndTime_ == null
                ? DeviceDateTime.getDefaultInstance()
                : expirationEndTime_;
    }

    private void setExpirationEndTime(DeviceDateTime value) {
        value.getClass();
        expirationEndTime_ = value;
        bitField0_ |= 0x00000004;
    }

    /**
     * Merges into an existing non-default end time, or stores value directly when the field is
     * null or the default.
     */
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

    private void clearExpirationEndTime() {
        expirationEndTime_ = null;
        bitField0_ = (bitField0_ & ~0x00000004);
    }

    public static final int ENCRYPTEDKCREDENTIALSECRETKEYBYKSYSORKBOXMETHODECB_FIELD_NUMBER = 8;
    /**
     * Byte-string field without a presence bit; an empty ByteString counts as unset.
     */
    private ByteString encryptedKCredentialSecretKeyByKsysorKboxMethodECB_;


    @Override
    public ByteString getEncryptedKCredentialSecretKeyByKsysorKboxMethodECB() {
        return encryptedKCredentialSecretKeyByKsysorKboxMethodECB_;
    }

    private void setEncryptedKCredentialSecretKeyByKsysorKboxMethodECB(ByteString value) {
        // Rejects null with NullPointerException so the field never ends up null through this
        // setter.
        value.getClass();

        encryptedKCredentialSecretKeyByKsysorKboxMethodECB_ = value;
    }

    private void clearEncryptedKCredentialSecretKeyByKsysorKboxMethodECB() {

        // Copies the empty value from the default instance instead of writing null, so the getter
        // keeps returning a non-null ByteString after a clear.
        encryptedKCredentialSecretKeyByKsysorKboxMethodECB_ = getDefaultInstance()
                .getEncryptedKCredentialSecretKeyByKsysorKboxMethodECB();
    }

    public static final int CREDENTIALSECRETKEYVERSIONNUMBER_FIELD_NUMBER = 9;
    /**
     * Plain int with no presence bit; 0 is the default.
     */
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

    public static final int ADJUSTEXPIRATIONFORDST_FIELD_NUMBER = 10;
    /**
     * Proto3 boolean with no presence bit, so false means either unset or explicitly off.
     */
    private boolean adjustExpirationForDST_;

    @Override
    public boolean getAdjustExpirationForDST() {
        return adjustExpirationForDST_;
    }

    private void setAdjustExpirationForDST(boolean value) {

        adjustExpirationForDST_ = value;
    }

    private void clearAdjustExpirationForDST() {

        adjustExpirationForDST_ = false;
    }

    public static final int DSTSTARTTIME_FIELD_NUMBER = 11;
    /**
     * Presence of this field is bit 0x8 of bitField0_.
     */
    private DeviceDateTime dSTStartTime_;

    @Override
    public boolean hasDSTStartTime() {
        return ((bitField0_ & 0x00000008) != 0);
    }

    @Override
    public DeviceDateTime getDSTStartTime() {
        return dSTStartTime_ == null
                ? DeviceDateTime.getDefaultInstance()
                : dSTStartTime_;
    }

    private void setDSTStartTime(DeviceDateTime value) {
        value.getClass();
        dSTStartTime_ = value;
        bitField0_ |= 0x00000008;
    }

    /**
     * Same merge rule as the other DeviceDateTime fields: a real merge only over a non-default
     * stored value, otherwise a direct store, and the bit is set either way.
     */
    private void mergeDSTStartTime(DeviceDateTime value) {
        value.getClass();
        if (dSTStartTime_ != null &&
                dSTStartTime_ != DeviceDateTime.getDefaultInstance()) {
            dSTStartTime_ =
                    DeviceDateTime.newBuilder(dSTStartTime_).mergeFrom(value).buildPartial();
        } else {
            dSTStartTime_ = value;
        }
        bitField0_ |= 0x00000008;
    }

    private void clearDSTStartTime() {
        dSTStartTime_ = null;
        bitField0_ = (bitField0_ & ~0x00000008);
    }

    public static final int DSTENDTIME_FIELD_NUMBER = 12;
    /**
     * Presence of this field is bit 0x10 of bitField0_.
     */
    private DeviceDateTime dSTEndtime_;

    @Override
    public boolean hasDSTEndtime() {
        // Example: with options and this field both set, bitField0_ is 0x11; clearOptions then
        // leaves 0x10, so this method still returns true.
        return ((bitField0_ & 0x00000010) != 0);
    }

    @Override
    public DeviceDateTime getDSTEndtime() {
        return dSTEndtime_ == null
                ? DeviceDateTime.getDefaultInstance()
                : dSTEndtime_;
    }

    private void setDSTEndtime(DeviceDateTime value) {
        value.getClass();
        dSTEndtime_ = value;
        bitField0_ |= 0x00000010;
    }

    private void mergeDSTEndtime(DeviceDateTime value) {
        value.getClass();
        if (dSTEndtime_ != null &&
                dSTEndtime_ != DeviceDateTime.getDefaultInstance()) {
            dSTEndtime_ =
                    DeviceDateTime.newBuilder(dSTEndtime_).mergeFrom(value).buildPartial();
        } else {
            dSTEndtime_ = value;
        }
        bitField0_ |= 0x00000010;
    }

    private void clearDSTEndtime() {
        // Clears only bit 0x10; the DST start time and the expiration times keep their own bits.
        dSTEndtime_ = null;
        bitField0_ = (bitField0_ & ~0x00000010);
    }

    public static final int DSTOFFSETINMINUTES_FIELD_NUMBER = 13;
    /**
     * Plain int in minutes with no presence bit; 0 is the default.
     */
    private int dSTOffsetInMinutes_;

    @Override
    public int getDSTOffsetInMinutes() {
        return dSTOffsetInMinutes_;
    }

    private void setDSTOffsetInMinutes(int value) {

        dSTOffsetInMinutes_ = value;
    }

    private void clearDSTOffsetInMinutes() {

        dSTOffsetInMinutes_ = 0;
    }

    public static final int ENCRYPTEDPAYLOADBYKSYSORKBOXMETHOD1BYTECFB_FIELD_NUMBER = 14;
    /**
     * Second byte-string field; like the first it has no presence bit and starts as
     * ByteString.EMPTY.
     */
    private ByteString encryptedPayloadByKsysorKboxMethod1ByteCFB_;


    @Override
    public ByteString getEncryptedPayloadByKsysorKboxMethod1ByteCFB() {
        return encryptedPayloadByKsysorKboxMethod1ByteCFB_;
    }

    private void setEncryptedPayloadByKsysorKboxMethod1ByteCFB(ByteString value) {
        // Null is rejected with NullPointerException before the field is written.
        value.getClass();

        encryptedPayloadByKsysorKboxMethod1ByteCFB_ = value;
    }

    private void clearEncryptedPayloadByKsysorKboxMethod1ByteCFB() {

        // Resets to the default instance's empty value rather than null.
        encryptedPayloadByKsysorKboxMethod1ByteCFB_ = getDefaultInstance()
                .getEncryptedPayloadByKsysorKboxMethod1ByteCFB();
    }

    /**
     * Every parse overload hands DEFAULT_INSTANCE to the matching GeneratedMessageLite static
     * helper, which supplies the parser; bytes that do not form a valid message throw
     * InvalidProtocolBufferException.
     */
    public static CredentialInfo parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    /**
     * The registry overloads let the parser resolve extensions; the overloads without one use the
     * library default.
     */
    public static CredentialInfo parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static CredentialInfo parseFrom(ByteString data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static CredentialInfo parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static CredentialInfo parseFrom(
            byte[] data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static CredentialInfo parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    /**
     * Stream overloads declare IOException because reading from the stream can fail as well as the
     * decoding.
     */
    public static CredentialInfo parseFrom(InputStream input)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static CredentialInfo parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix first and then only that many bytes, so several messages can
     * share one stream; the library returns null when the stream is already at its end.
     */
    public static CredentialInfo parseDelimitedFrom(InputStream input)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static CredentialInfo parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Parses from the coded stream's current position.
     */
    public static CredentialInfo parseFrom(CodedInputStream input)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static CredentialInfo parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * The cast is needed because createBuilder returns the library's generic builder type; the new
     * builder starts from DEFAULT_INSTANCE.
     */
    public static CredentialInfoBuilder newBuilder() {
        return (CredentialInfoBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * The builder starts from the default and merges prototype's values into it, so it does not
     * share prototype's instance.
     */
    public static CredentialInfoBuilder newBuilder(CredentialInfo prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Hook that the protobuf-lite runtime calls for each lifecycle operation; an operation not
     * listed here falls through to UnsupportedOperationException.
     */
    @Override
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                // A fresh instance with the constructor's defaults, which the parser or
                // copyOnWrite then fills.
                return new CredentialInfo();
            }
            case NEW_BUILDER: {
                return new CredentialInfoBuilder();
            }
            case BUILD_MESSAGE_INFO: {
                // The info string and the 15-entry object array both come from
                // StringDecoder.decode at call time; newMessageInfo pairs them with
                // DEFAULT_INSTANCE, and the runtime reads the field layout from the result, so the
                // array and the string must stay in step.
                Object[] objects = new Object[]{
                        StringDecoder.decode("q63pA"),
                        StringDecoder.decode("q63pP"),
                        StringDecoder.decode("q63pp"),
                        StringDecoder.decode("q63pi"),
                        StringDecoder.decode("q63p1"),
                        StringDecoder.decode("q63pX"),
                        StringDecoder.decode("q63pk"),
                        StringDecoder.decode("q63pz"),
                        StringDecoder.decode("q63p0"),
                        StringDecoder.decode("q63pO"),
                        StringDecoder.decode("q63pR"),
                        StringDecoder.decode("q63pn"),
                        StringDecoder.decode("q63p8"),
                        StringDecoder.decode("q63pB"),
                        StringDecoder.decode("q63pv"),
                };
                String info =
                        StringDecoder.decode("q63pt");
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }

            case GET_PARSER: {
                // Double-checked lazy initialisation: the volatile read skips the lock once PARSER
                // is set, and the second read inside the lock stops two threads from each storing
                // a parser.
                com.google.protobuf.Parser<CredentialInfo> parser = PARSER;
                if (parser == null) {
                    synchronized (CredentialInfo.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<CredentialInfo>(
                                            DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_DEFAULT_INSTANCE: {
                // Returns the single shared instance that the static block registers.
                return DEFAULT_INSTANCE;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                // Constant 1 makes the runtime treat every instance as initialized, so there is
                // nothing to memoize; the SET case below ignores its arguments for that reason.
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        throw new UnsupportedOperationException();
    }

    // Presence bits of the message-typed fields.
    private int bitField0_;
    /**
     * Shared empty message built by the private constructor; parsing, newBuilder and the
     * byte-string clear methods all start from it.
     */
    private static final CredentialInfo DEFAULT_INSTANCE;

    static {
        // Registering the default instance with GeneratedMessageLite lets the runtime look it up
        // by class.
        CredentialInfo defaultInstance = new CredentialInfo();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                CredentialInfo.class, defaultInstance);
    }

    public static CredentialInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }


    /**
     * Volatile so that the unlocked first read in GET_PARSER sees a fully built parser created by
     * another thread.
     */
    private static volatile com.google.protobuf.Parser<CredentialInfo> PARSER;

    /**
     * getParserForType reaches dynamicMethod's GET_PARSER case, so every call returns the same
     * lazily created parser.
     */
    public static com.google.protobuf.Parser<CredentialInfo> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }


    /**
     * Wraps a CredentialInfo in the inherited instance field; getters read it directly, and each
     * mutator calls copyOnWrite first so that a message already returned by build() is not changed
     * by later builder calls.
     */
    public static final class CredentialInfoBuilder extends
            GeneratedMessageLite.Builder<
                    CredentialInfo, CredentialInfoBuilder>
            implements
            CredentialSettingsOrBuilder {
        /**
         * Seeds the builder with the shared default; copyOnWrite makes a private copy before the
         * first write.
         */
        private CredentialInfoBuilder() {
            super(DEFAULT_INSTANCE);
        }


        @Override
        public int getAuthTypeValue() {
            // Reads go straight to the wrapped instance and need no copy.
            return instance.getAuthTypeValue();
        }

        /**
         * Accepts any int, including numbers with no AuthType constant; getAuthType then reports
         * UNRECOGNIZED.
         */
        public CredentialInfoBuilder setAuthTypeValue(int value) {
            // Must come before the write; otherwise the change could land in an instance that an
            // earlier build() already returned.
            copyOnWrite();
            instance.setAuthTypeValue(value);
            return this;
        }

        @Override
        public AuthType getAuthType() {
            return instance.getAuthType();
        }

        public CredentialInfoBuilder setAuthType(AuthType value) {
            copyOnWrite();
            instance.setAuthType(value);
            return this;
        }

        public CredentialInfoBuilder clearAuthType() {
            copyOnWrite();
            instance.clearAuthType();
            return this;
        }

        @Override
        public int getAuthActionValue() {
            return instance.getAuthActionValue();
        }

        /**
         * Raw-number setter for the second enum-typed field; unknown numbers are kept and reported
         * as UNRECOGNIZED by getAuthAction.
         */
        public CredentialInfoBuilder setAuthActionValue(int value) {
            copyOnWrite();
            instance.setAuthActionValue(value);
            return this;
        }

        @Override
        public AuthAction getAuthAction() {
            return instance.getAuthAction();
        }

        public CredentialInfoBuilder setAuthAction(AuthAction value) {
            copyOnWrite();
            instance.setAuthAction(value);
            return this;
        }

        public CredentialInfoBuilder clearAuthAction() {
            copyOnWrite();
            instance.clearAuthAction();
            return this;
        }

        @Override
        public int getDeviceSystemCodeOrSerialNumber() {
            return instance.getDeviceSystemCodeOrSerialNumber();
        }

        public CredentialInfoBuilder setDeviceSystemCodeOrSerialNumber(int value) {
            copyOnWrite();
            instance.setDeviceSystemCodeOrSerialNumber(value);
            return this;
        }

        public CredentialInfoBuilder clearDeviceSystemCodeOrSerialNumber() {
            copyOnWrite();
            instance.clearDeviceSystemCodeOrSerialNumber();
            return this;
        }

        @Override
        public boolean hasOptions() {
            return instance.hasOptions();
        }

        @Override
        public DeviceAccessOptions getOptions() {
            return instance.getOptions();
        }

        /**
         * A null argument throws NullPointerException inside the instance setter after copyOnWrite
         * has already run.
         */
        public CredentialInfoBuilder setOptions(DeviceAccessOptions value) {
            copyOnWrite();
            instance.setOptions(value);
            return this;
        }

        /**
         * build() runs on the given builder at this moment, so later changes to that builder do
         * not reach this message.
         */
        public CredentialInfoBuilder setOptions(
                DeviceAccessOptions.DeviceAccessOptionsBuilder builderForValue) {
            copyOnWrite();
            instance.setOptions(builderForValue.build());
            return this;
        }

        /**
         * Follows the instance's merge rule: a real merge only over a non-default stored value,
         * otherwise a direct store.
         */
        public CredentialInfoBuilder mergeOptions(DeviceAccessOptions value) {
            copyOnWrite();
            instance.mergeOptions(value);
            return this;
        }

        public CredentialInfoBuilder clearOptions() {
            copyOnWrite();
            instance.clearOptions();
            return this;
        }

        @Override
        public int getDeviceTimezoneOffsetInMinutesFromGMT() {
            return instance.getDeviceTimezoneOffsetInMinutesFromGMT();
        }

        public CredentialInfoBuilder setDeviceTimezoneOffsetInMinutesFromGMT(int value) {
            copyOnWrite();
            instance.setDeviceTimezoneOffsetInMinutesFromGMT(value);
            return this;
        }

        public CredentialInfoBuilder clearDeviceTimezoneOffsetInMinutesFromGMT() {
            copyOnWrite();
            instance.clearDeviceTimezoneOffsetInMinutesFromGMT();
            return this;
        }

        @Override
        public boolean hasExpirationStartTime() {
            return instance.hasExpirationStartTime();
        }

        @Override
        public DeviceDateTime getExpirationStartTime() {
            return instance.getExpirationStartTime();
        }

        /**
         * Replaces any stored start time completely; use mergeExpirationStartTime to keep fields
         * that value leaves unset.
         */
        public CredentialInfoBuilder setExpirationStartTime(DeviceDateTime value) {
            copyOnWrite();
            instance.setExpirationStartTime(value);
            return this;
        }

        /**
         * Snapshots the given builder with build(), so later changes to that builder have no
         * effect here.
         */
        public CredentialInfoBuilder setExpirationStartTime(
                DeviceDateTime.DeviceDateTimeBuilder builderForValue) {
            copyOnWrite();
            instance.setExpirationStartTime(builderForValue.build());
            return this;
        }

        public CredentialInfoBuilder mergeExpirationStartTime(DeviceDateTime value) {
            copyOnWrite();
            instance.mergeExpirationStartTime(value);
            return this;
        }

        public CredentialInfoBuilder clearExpirationStartTime() {
            copyOnWrite();
            instance.clearExpirationStartTime();
            return this;
        }

        @Override
        public boolean hasExpirationEndTime() {
            return instance.hasExpirationEndTime();
        }

        @Override
        public DeviceDateTime getExpirationEndTime() {
            return instance.getExpirationEndTime();
        }

        /**
         * Replaces the end time outright and sets presence bit 0x4.
         */
        public CredentialInfoBuilder setExpirationEndTime(DeviceDateTime value) {
            copyOnWrite();
            instance.setExpirationEndTime(value);
            return this;
        }

        public CredentialInfoBuilder setExpirationEndTime(
                DeviceDateTime.DeviceDateTimeBuilder builderForValue) {
            copyOnWrite();
            instance.setExpirationEndTime(builderForValue.build());
            return this;
        }

        public CredentialInfoBuilder mergeExpirationEndTime(DeviceDateTime value) {
            copyOnWrite();
            instance.mergeExpirationEndTime(value);
            return this;
        }

        public CredentialInfoBuilder clearExpirationEndTime() {
            copyOnWrite();
            instance.clearExpirationEndTime();
            return this;
        }

        @Override
        public ByteString getEncryptedKCredentialSecretKeyByKsysorKboxMethodECB() {
            return instance.getEncryptedKCredentialSecretKeyByKsysorKboxMethodECB();
        }

        /**
         * Null is rejected by the instance setter; pass ByteString.EMPTY to make the field empty.
         */
        public CredentialInfoBuilder setEncryptedKCredentialSecretKeyByKsysorKboxMethodECB(ByteString value) {
            copyOnWrite();
            instance.setEncryptedKCredentialSecretKeyByKsysorKboxMethodECB(value);
            return this;
        }

        public CredentialInfoBuilder clearEncryptedKCredentialSecretKeyByKsysorKboxMethodECB() {
            copyOnWrite();
            instance.clearEncryptedKCredentialSecretKeyByKsysorKboxMethodECB();
            return this;
        }

        @Override
        public int getCredentialSecretKeyVersionNumber() {
            return instance.getCredentialSecretKeyVersionNumber();
        }

        /**
         * Any int is stored, including 0, which cannot be told apart from unset.
         */
        public CredentialInfoBuilder setCredentialSecretKeyVersionNumber(int value) {
            copyOnWrite();
            instance.setCredentialSecretKeyVersionNumber(value);
            return this;
        }

        public CredentialInfoBuilder clearCredentialSecretKeyVersionNumber() {
            copyOnWrite();
            instance.clearCredentialSecretKeyVersionNumber();
            return this;
        }

        @Override
        public boolean getAdjustExpirationForDST() {
            return instance.getAdjustExpirationForDST();
        }

        /**
         * Stores the flag as given; false equals the default and is indistinguishable from never
         * set.
         */
        public CredentialInfoBuilder setAdjustExpirationForDST(boolean value) {
            copyOnWrite();
            instance.setAdjustExpirationForDST(value);
            return this;
        }

        public CredentialInfoBuilder clearAdjustExpirationForDST() {
            copyOnWrite();
            instance.clearAdjustExpirationForDST();
            return this;
        }

        @Override
        public boolean hasDSTStartTime() {
            return instance.hasDSTStartTime();
        }

        @Override
        public DeviceDateTime getDSTStartTime() {
            return instance.getDSTStartTime();
        }

        /**
         * Replaces the DST start time and sets bit 0x8; hasDSTStartTime is true afterwards even
         * for an empty message.
         */
        public CredentialInfoBuilder setDSTStartTime(DeviceDateTime value) {
            copyOnWrite();
            instance.setDSTStartTime(value);
            return this;
        }

        public CredentialInfoBuilder setDSTStartTime(
                DeviceDateTime.DeviceDateTimeBuilder builderForValue) {
            copyOnWrite();
            instance.setDSTStartTime(builderForValue.build());
            return this;
        }

        public CredentialInfoBuilder mergeDSTStartTime(DeviceDateTime value) {
            copyOnWrite();
            instance.mergeDSTStartTime(value);
            return this;
        }

        public CredentialInfoBuilder clearDSTStartTime() {
            copyOnWrite();
            instance.clearDSTStartTime();
            return this;
        }

        @Override
        public boolean hasDSTEndtime() {
            return instance.hasDSTEndtime();
        }

        @Override
        public DeviceDateTime getDSTEndtime() {
            return instance.getDSTEndtime();
        }

        /**
         * Replaces the DST end time and sets bit 0x10.
         */
        public CredentialInfoBuilder setDSTEndtime(DeviceDateTime value) {
            copyOnWrite();
            instance.setDSTEndtime(value);
            return this;
        }

        public CredentialInfoBuilder setDSTEndtime(
                DeviceDateTime.DeviceDateTimeBuilder builderForValue) {
            copyOnWrite();
            instance.setDSTEndtime(builderForValue.build());
            return this;
        }

        /**
         * Merges into an existing non-default DST end time, otherwise stores value directly.
         */
        public CredentialInfoBuilder mergeDSTEndtime(DeviceDateTime value) {
            copyOnWrite();
            instance.mergeDSTEndtime(value);
            return this;
        }

        public CredentialInfoBuilder clearDSTEndtime() {
            copyOnWrite();
            instance.clearDSTEndtime();
            return this;
        }

        @Override
        public int getDSTOffsetInMinutes() {
            return instance.getDSTOffsetInMinutes();
        }

        /**
         * Any int is stored; 0 equals the default.
         */
        public CredentialInfoBuilder setDSTOffsetInMinutes(int value) {
            copyOnWrite();
            instance.setDSTOffsetInMinutes(value);
            return this;
        }

        public CredentialInfoBuilder clearDSTOffsetInMinutes() {
            copyOnWrite();
            instance.clearDSTOffsetInMinutes();
            return this;
        }

        @Override
        public ByteString getEncryptedPayloadByKsysorKboxMethod1ByteCFB() {
            return instance.getEncryptedPayloadByKsysorKboxMethod1ByteCFB();
        }

        /**
         * Null is rejected; the stored ByteString is returned unchanged by the getter.
         */
        public CredentialInfoBuilder setEncryptedPayloadByKsysorKboxMethod1ByteCFB(ByteString value) {
            copyOnWrite();
            instance.setEncryptedPayloadByKsysorKboxMethod1ByteCFB(value);
            return this;
        }

        /**
         * Resets the payload to the default's empty value, not null, after copyOnWrite has made
         * the instance private to this builder.
         */
        public CredentialInfoBuilder clearEncryptedPayloadByKsysorKboxMethod1ByteCFB() {
            copyOnWrite();
            instance.clearEncryptedPayloadByKsysorKboxMethod1ByteCFB();
            return this;
        }
    }
}
