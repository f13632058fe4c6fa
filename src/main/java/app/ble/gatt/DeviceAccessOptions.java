/*
 * Immutable protobuf-lite message holding one boolean access-hours override, plus a nested builder
 * that changes a private working copy. Instances come from newBuilder or the parseFrom overloads,
 * which all start from the shared DEFAULT_INSTANCE. The protobuf runtime reaches construction,
 * schema and parser through dynamicMethod.
 */
package app.ble.gatt;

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

public final class DeviceAccessOptions extends GeneratedMessageLite<DeviceAccessOptions, DeviceAccessOptions.DeviceAccessOptionsBuilder> implements DeviceAccessOptionsOrBuilder {
    /**
     * Shared immutable prototype: every parse and every new builder begins from it, so it must
     * never be mutated.
     */
    private static final DeviceAccessOptions DEFAULT_INSTANCE = new DeviceAccessOptions();
    public static final int OVERRIDEDEVICEACCESSHOURS_FIELD_NUMBER = 1;
    /**
     * Created lazily by the GET_PARSER branch; volatile so the unlocked first read sees a fully
     * built parser.
     */
    private static volatile Parser<DeviceAccessOptions> PARSER;
    private boolean overrideDeviceAccessHours_;

    static {
        // Registers the prototype with the runtime by class; it must stay after DEFAULT_INSTANCE's
        // declaration, since static initializers run in textual order and an earlier block would
        // register null.
        GeneratedMessageLite.registerDefaultInstance(DeviceAccessOptions.class, DEFAULT_INSTANCE);
    }

    private DeviceAccessOptions() {
    }

    // Static accessors through which the builder mutates its wrapped instance.
    static void applySetOverride(DeviceAccessOptions instance, boolean value) {
        instance.setOverride(value);
    }

    static void applyClearOverride(DeviceAccessOptions instance) {
        instance.clearOverride();
    }

    static DeviceAccessOptions defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Resets to false, the field's default, so a cleared value and one never set read back the
     * same.
     */
    private void clearOverride() {
        this.overrideDeviceAccessHours_ = false;
    }

    public static DeviceAccessOptions getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Builder whose setters call copyOnWrite first, so a message already returned by build() is
     * copied rather than changed when the builder is reused.
     */
    public static final class DeviceAccessOptionsBuilder extends GeneratedMessageLite.Builder<DeviceAccessOptions, DeviceAccessOptionsBuilder> implements DeviceAccessOptionsOrBuilder {
        private DeviceAccessOptionsBuilder() {
            // The runtime turns the default into a fresh mutable instance via
            // NEW_MUTABLE_INSTANCE, so the shared prototype is not written to.
            super(DeviceAccessOptions.defaultInstance());
        }

        @Override // app.ble.gatt.DeviceAccessOptionsOrBuilder
        public boolean getOverrideDeviceAccessHours() {
            return instance.getOverrideDeviceAccessHours();
        }

        public DeviceAccessOptionsBuilder setOverride(boolean value) {
            copyOnWrite();
            DeviceAccessOptions.applySetOverride(instance, value);
            return this;
        }

        public DeviceAccessOptionsBuilder clearOverride() {
            copyOnWrite();
            DeviceAccessOptions.applyClearOverride(instance);
            return this;
        }
    }

    @Override // app.ble.gatt.DeviceAccessOptionsOrBuilder
    public boolean getOverrideDeviceAccessHours() {
        return this.overrideDeviceAccessHours_;
    }

    /**
     * Private so the public message stays read-only; the builder reaches it only through
     * applySetOverride, after copyOnWrite.
     */
    private void setOverride(boolean value) {
        this.overrideDeviceAccessHours_ = value;
    }

    /**
     * Every parse overload hands DEFAULT_INSTANCE to the runtime as the prototype; malformed bytes
     * raise InvalidProtocolBufferException instead of yielding a partial message.
     */
    public static DeviceAccessOptions parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static DeviceAccessOptions parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static DeviceAccessOptions parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static DeviceAccessOptions parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static DeviceAccessOptions parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static DeviceAccessOptions parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static DeviceAccessOptions parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static DeviceAccessOptions parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix and then that many bytes, so several messages can share one
     * stream; returns null if the stream is already at its end.
     */
    public static DeviceAccessOptions parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static DeviceAccessOptions parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static DeviceAccessOptions parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static DeviceAccessOptions parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Parser<DeviceAccessOptions> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static DeviceAccessOptionsBuilder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * Starts a builder already holding the prototype's values; later changes go to the builder's
     * copy, not to the prototype.
     */
    public static DeviceAccessOptionsBuilder newBuilder(DeviceAccessOptions prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Single entry point the protobuf runtime calls for construction, schema and parser lookups;
     * the method kind selects the branch.
     */
    @Override // com.google.protobuf.GeneratedMessageLite
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new DeviceAccessOptions();
            case NEW_BUILDER:
                return new DeviceAccessOptionsBuilder();
            case BUILD_MESSAGE_INFO:
                // The message-info string and field-name array given to the runtime are produced
                // by StringDecoder at call time.
                return newMessageInfo(DEFAULT_INSTANCE, StringDecoder.decode("q636rx"), new Object[]{StringDecoder.decode("q636rS")});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking: one unlocked volatile read, and only a null result locks
                // the class and re-checks, so racing first callers share one parser.
                Parser<DeviceAccessOptions> parser = PARSER;
                if (parser != null) {
                    return parser;
                }
                synchronized (DeviceAccessOptions.class) {
                    if (PARSER == null) {
                        PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                    }
                    parser = PARSER;
                }
                return parser;
            // Always returns 1, so the runtime treats every instance as initialized; the matching
            // set request returns null and is ignored.
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
