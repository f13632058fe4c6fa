/*
 * Defines a protobuf-lite message type with no fields, along with its builder and static parsing
 * entry points. A single default instance is created and registered with the library when the
 * class loads. Each parse method and newBuilder starts from that instance. The library calls back
 * into dynamicMethod to get new instances, builders, the message layout and one shared parser.
 * Because the builder exposes no field setters, building only yields messages with no field
 * values.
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

public final class EmptyMessage extends GeneratedMessageLite<EmptyMessage, EmptyMessage.Builder> implements NoFieldsOrBuilder {
    /**
     * Shared prototype that is never modified here: the parse methods, newBuilder and the
     * GET_DEFAULT_INSTANCE case all hand out or start from this one object.
     */
    private static final EmptyMessage DEFAULT_INSTANCE = new EmptyMessage();
    /**
     * Filled lazily by the GET_PARSER case. It is volatile so that a thread reading a non-null
     * value also sees the fully constructed parser.
     */
    private static volatile Parser<EmptyMessage> PARSER;

    static {
        // Registers the default instance by class so the library can look it up. This runs after
        // DEFAULT_INSTANCE is assigned because static initializers execute in source order.
        GeneratedMessageLite.registerDefaultInstance(EmptyMessage.class, DEFAULT_INSTANCE);
    }

    private EmptyMessage() {
    }

    /**
     * The library uses this callback instead of reflection: it passes a MethodToInvoke, and the
     * switch answers with a new instance, a builder, the message layout, the default instance or
     * the parser. No case reads arg0 or arg1.
     */
    @Override // com.google.protobuf.GeneratedMessageLite
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new EmptyMessage();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                // No field entries are needed because the message declares none, so only the
                // decoded info string describes the layout.
                Object[] objects = null;
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, StringDecoder.decode("q6314"), objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<EmptyMessage> parser = PARSER;
                // Double-checked locking: the second read inside the lock stops two threads that
                // both saw null from each creating a parser, so every caller gets the same one.
                if (parser == null) {
                    synchronized (EmptyMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Answering 1 makes the library treat every instance as already initialized. The
                // SET case therefore has nothing to store.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Each parseFrom overload delegates to the library with DEFAULT_INSTANCE as the prototype.
     * Malformed input raises InvalidProtocolBufferException, while zero-length input yields an
     * instance with nothing set.
     */
    public static EmptyMessage parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (EmptyMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static EmptyMessage parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (EmptyMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static EmptyMessage parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (EmptyMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static EmptyMessage parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (EmptyMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static EmptyMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (EmptyMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static EmptyMessage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (EmptyMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static EmptyMessage parseFrom(InputStream input) throws IOException {
        return (EmptyMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static EmptyMessage parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (EmptyMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix and then that many bytes, so several messages can follow one
     * another on a single stream.
     */
    public static EmptyMessage parseDelimitedFrom(InputStream input) throws IOException {
        return (EmptyMessage) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static EmptyMessage parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (EmptyMessage) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static EmptyMessage parseFrom(CodedInputStream input) throws IOException {
        return (EmptyMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static EmptyMessage parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (EmptyMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        // createBuilder reaches this class through the NEW_BUILDER case of dynamicMethod.
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * The returned builder starts with the contents of prototype merged in.
     */
    public static Builder newBuilder(EmptyMessage prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Offers only the operations inherited from GeneratedMessageLite.Builder, since there are no
     * fields to set.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<EmptyMessage, Builder> implements NoFieldsOrBuilder {
        private Builder() {
            super(EmptyMessage.DEFAULT_INSTANCE);
        }
    }

    public static EmptyMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<EmptyMessage> parser() {
        // Returns the same lazily created parser that the GET_PARSER case hands out.
        return DEFAULT_INSTANCE.getParserForType();
    }
}
