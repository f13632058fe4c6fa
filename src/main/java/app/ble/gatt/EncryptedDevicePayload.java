/*
 * Protobuf-lite message carrying one bytes field, number 1, that holds an encrypted device
 * payload, with a shared immutable default instance and a builder. Every static parseFrom and
 * parseDelimitedFrom overload hands DEFAULT_INSTANCE to GeneratedMessageLite as the template, and
 * the runtime then calls dynamicMethod to get new instances, builders, schema info and the parser.
 * PayloadBuilder copies its message before each change and only then calls the message's private
 * setters, so built messages and the default instance are left untouched.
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

public final class EncryptedDevicePayload extends GeneratedMessageLite<EncryptedDevicePayload, EncryptedDevicePayload.PayloadBuilder> implements EncryptedPayloadOrBuilder {
    public static final int ENCRYPTEDDEVICEPAYLOAD_FIELD_NUMBER = 1;
    private static final EncryptedDevicePayload DEFAULT_INSTANCE = new EncryptedDevicePayload();
    /**
     * Created on first GET_PARSER request under double-checked locking; volatile so a thread
     * reading it outside the lock sees a fully built parser.
     */
    private static volatile Parser<EncryptedDevicePayload> PARSER;
    /**
     * Starts as ByteString.EMPTY, so an unset or cleared field reads as empty bytes, never null.
     */
    private ByteString encryptedDevicePayload_ = ByteString.EMPTY;

    private EncryptedDevicePayload() {
    }

    private void setEncryptedDevicePayload(ByteString value) {
        // Calling getClass() throws NullPointerException on a null value, so null is rejected
        // before the field changes.
        value.getClass();
        this.encryptedDevicePayload_ = value;
    }

    private void clearEncryptedDevicePayload() {
        // Resets to the default instance's value, which is ByteString.EMPTY because the builder
        // never writes to DEFAULT_INSTANCE itself.
        this.encryptedDevicePayload_ = getDefaultInstance().getEncryptedDevicePayload();
    }

    public static EncryptedDevicePayload getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static PayloadBuilder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static PayloadBuilder newBuilder(EncryptedDevicePayload prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static EncryptedDevicePayload parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static EncryptedDevicePayload parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static EncryptedDevicePayload parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static EncryptedDevicePayload parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static EncryptedDevicePayload parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static EncryptedDevicePayload parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static EncryptedDevicePayload parseFrom(InputStream input) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static EncryptedDevicePayload parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static EncryptedDevicePayload parseDelimitedFrom(InputStream input) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static EncryptedDevicePayload parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static EncryptedDevicePayload parseFrom(CodedInputStream input) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static EncryptedDevicePayload parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Parser<EncryptedDevicePayload> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new EncryptedDevicePayload();
            case NEW_BUILDER:
                return new PayloadBuilder();
            case BUILD_MESSAGE_INFO:
                // Hands newMessageInfo two decoded strings, one as the layout descriptor and one
                // inside the object array, which the runtime uses to parse and serialize field 1.
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, StringDecoder.decode("q63ns"), new Object[]{StringDecoder.decode("q63n7")});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Reads the volatile field once, then checks again inside the lock, so two racing
                // threads still install only one parser.
                Parser<EncryptedDevicePayload> parser = PARSER;
                if (parser == null) {
                    synchronized (EncryptedDevicePayload.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Reports the message as always initialized, since it has no required fields to
                // check; SET_MEMOIZED_IS_INITIALIZED therefore has nothing to store.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                // Any other MethodToInvoke value is unsupported for this message.
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public ByteString getEncryptedDevicePayload() {
        return this.encryptedDevicePayload_;
    }

    static {
        // Registers the default instance with the runtime by class when the class loads, so the
        // runtime can look it up before the first parse.
        GeneratedMessageLite.registerDefaultInstance(EncryptedDevicePayload.class, DEFAULT_INSTANCE);
    }

    /**
     * Builder that works on its own copy of the message and reads fields through it.
     */
    public static final class PayloadBuilder extends GeneratedMessageLite.Builder<EncryptedDevicePayload, PayloadBuilder> implements EncryptedPayloadOrBuilder {
        private PayloadBuilder() {
            super(EncryptedDevicePayload.DEFAULT_INSTANCE);
        }

        public PayloadBuilder setEncryptedDevicePayload(ByteString value) {
            // copyOnWrite gives the builder a private mutable copy first, so a message already
            // returned by build() or DEFAULT_INSTANCE is never changed.
            copyOnWrite();
            this.instance.setEncryptedDevicePayload(value);
            return this;
        }

        @Override
        public ByteString getEncryptedDevicePayload() {
            return this.instance.getEncryptedDevicePayload();
        }

        public PayloadBuilder clearEncryptedDevicePayload() {
            copyOnWrite();
            this.instance.clearEncryptedDevicePayload();
            return this;
        }
    }
}
