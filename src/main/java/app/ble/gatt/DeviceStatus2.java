/*
 * Defines a protocol-buffer lite message class that declares no field members. One
 * DEFAULT_INSTANCE is created when the class loads and is registered with the runtime in the
 * static block. Every static builder and parse method hands that instance to the
 * GeneratedMessageLite helpers. Those helpers call back into dynamicMethod to get new instances,
 * builders, the shared parser and the message layout. The parse methods throw
 * InvalidProtocolBufferException or IOException when the input is malformed or the stream fails.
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

public final class DeviceStatus2 extends GeneratedMessageLite<DeviceStatus2, DeviceStatus2.Builder> implements EmptyMessageOrBuilder {
    /**
     * Created lazily in dynamicMethod. It is volatile so that the unlocked first read in the
     * double-checked pattern sees a fully built parser.
     */
    private static volatile Parser<DeviceStatus2> PARSER;
    /**
     * Prototype used by every static factory and parse method. It must exist before the static
     * block registers it, which field order here guarantees.
     */
    private static final DeviceStatus2 DEFAULT_INSTANCE = new DeviceStatus2();

    public static final class Builder extends GeneratedMessageLite.Builder<DeviceStatus2, Builder> implements EmptyMessageOrBuilder {
        /**
         * Builders start from the default instance, so a fresh builder builds an empty message.
         */
        private Builder() {
            super(DeviceStatus2.getDefaultInstanceInternal());
        }
    }

    static {
        // Registration lets the protobuf runtime find the default instance for this class, for
        // example when it meets the type while parsing.
        GeneratedMessageLite.registerDefaultInstance(DeviceStatus2.class, DEFAULT_INSTANCE);
    }

    static DeviceStatus2 getDefaultInstanceInternal() {
        return DEFAULT_INSTANCE;
    }

    private DeviceStatus2() {
    }

    public static DeviceStatus2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        // The runtime calls dynamicMethod with NEW_BUILDER and the result is cast to this Builder.
        // The overload below also copies the given message into the builder.
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(DeviceStatus2 deviceStatus2) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(deviceStatus2);
    }

    public static DeviceStatus2 parseDelimitedFrom(InputStream inputStream) throws IOException {
        // Reads a varint length prefix first, then exactly that many bytes as one message, so
        // several messages can share a stream.
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static DeviceStatus2 parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static DeviceStatus2 parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static DeviceStatus2 parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static DeviceStatus2 parseFrom(CodedInputStream codedInputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static DeviceStatus2 parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    public static DeviceStatus2 parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static DeviceStatus2 parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static DeviceStatus2 parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static DeviceStatus2 parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static DeviceStatus2 parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
    }

    public static DeviceStatus2 parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistryLite);
    }

    public static Parser<DeviceStatus2> parser() {
        // Returns the same lazily created PARSER that the GET_PARSER branch below makes.
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        Parser<DeviceStatus2> parser;
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new DeviceStatus2();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                // The decoded string is the message-info descriptor the runtime reads to lay out
                // the message. The null argument means the descriptor refers to no field objects.
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, StringDecoder.decode("q63im"), null);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<DeviceStatus2> cachedParser = PARSER;
                // Double-checked locking: the fast path returns the cached parser with no lock.
                // Only the first callers contend for the class lock, and the inner re-read stops
                // two threads from each installing a parser.
                if (cachedParser == null) {
                    synchronized (DeviceStatus2.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                    return parser;
                }
                return cachedParser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Reports the message as always initialized, since nothing is required to be set.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                // Nothing is memoized, so a request to store the flag is ignored.
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
