/*
 * Declares a second protobuf-lite message type with the same shape: static parse and builder entry
 * points forward to GeneratedMessageLite with a shared default instance, and the library calls
 * dynamicMethod to obtain instances, builders, field metadata and a parser. The static block must
 * create and register the default instance before any of those entry points is used. PARSER holds
 * the parser once the first GET_PARSER request has built it.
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

public final class ProtoMessageB extends
        GeneratedMessageLite<ProtoMessageB, ProtoMessageB.Builder> implements
        ProtoMessageBOrBuilder {
    /**
     * Private constructor; within this class only the static block and the NEW_MUTABLE_INSTANCE
     * case call it.
     */
    private ProtoMessageB() {
    }

    private static final ProtoMessageB DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new ProtoMessageB();
        // Registration lets the library find this prototype by class; it follows the assignment so
        // the registered value is never null.
        GeneratedMessageLite.registerDefaultInstance(ProtoMessageB.class, DEFAULT_INSTANCE);
    }

    /**
     * Package-private so that the constructor of Builder can start from the prototype.
     */
    static ProtoMessageB defaultInstanceRef() {
        return DEFAULT_INSTANCE;
    }

    public static ProtoMessageB getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(ProtoMessageB original) {
        return DEFAULT_INSTANCE.createBuilder(original);
    }

    /**
     * Expects a varint length before the message bytes; returns null instead of throwing when the
     * stream is already at its end.
     */
    public static ProtoMessageB parseDelimitedFrom(InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(
                DEFAULT_INSTANCE, input);
    }

    public static ProtoMessageB parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * All parseFrom forms share DEFAULT_INSTANCE as the prototype and reject malformed data with
     * InvalidProtocolBufferException; stream inputs can also fail with IOException.
     */
    public static ProtoMessageB parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ProtoMessageB parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ProtoMessageB parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static ProtoMessageB parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ProtoMessageB parseFrom(CodedInputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static ProtoMessageB parseFrom(
            CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ProtoMessageB parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ProtoMessageB parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ProtoMessageB parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ProtoMessageB parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    /**
     * Goes through getParserForType, which the library answers via the GET_PARSER case below.
     */
    public static Parser<ProtoMessageB> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    @SuppressWarnings({ "unchecked", "fallthrough" })
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new ProtoMessageB();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                // The metadata string is whatever StringDecoder.decode yields; the objects array
                // is null.
                return GeneratedMessageLite.newMessageInfo(
                        DEFAULT_INSTANCE, StringDecoder.decode("q63z3"), null
                );
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                // The first read skips locking once PARSER is set; the repeat read inside
                // synchronized keeps a racing thread from building a second parser.
                Parser<ProtoMessageB> parser = PARSER;
                if (parser == null) {
                    synchronized (ProtoMessageB.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER = parser = new
                                    DefaultInstanceBasedParser<ProtoMessageB>(
                                    DEFAULT_INSTANCE
                            );
                        }
                    }
                }
                return parser;
            }
            // Fixed at 1, meaning initialized, so no memo needs storing and the set request just
            // returns null.
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
        }
        // Reached only for requests the switch does not handle.
        throw new UnsupportedOperationException();
    }

    /**
     * Builder backed by the prototype; all mutation and build logic lives in
     * GeneratedMessageLite.Builder.
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    ProtoMessageB, Builder> implements
            ProtoMessageBOrBuilder {
        private Builder() {
            super(ProtoMessageB.defaultInstanceRef());
        }
    }

    /**
     * Volatile publication lets the unlocked read in GET_PARSER see a fully built parser.
     */
    private static volatile Parser<ProtoMessageB> PARSER;
}
