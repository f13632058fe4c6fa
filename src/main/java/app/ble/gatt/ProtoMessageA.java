/*
 * Defines a protobuf-lite message type whose behavior comes from GeneratedMessageLite calling back
 * into dynamicMethod for instances, builders, metadata and the parser. One default instance, built
 * and registered in the static block, is the prototype for every builder and parse overload. The
 * parser is created on the first GET_PARSER request and then cached in PARSER for later calls.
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

public final class ProtoMessageA extends
        GeneratedMessageLite<ProtoMessageA, ProtoMessageA.Builder> implements
        EmptyOrBuilder {
    private ProtoMessageA() {
    }

    /**
     * Prototype shared by builders, parsers and parse calls; it is final, so it is fixed once
     * class initialization finishes.
     */
    private static final ProtoMessageA DEFAULT_INSTANCE;

    static {
        // Assigned before registration so the library's registry receives a non-null instance;
        // every builder and parse call depends on this block having run first.
        DEFAULT_INSTANCE = new ProtoMessageA();
        GeneratedMessageLite.registerDefaultInstance(ProtoMessageA.class, DEFAULT_INSTANCE);
    }

    /**
     * Gives the nested Builder access to the prototype when its constructor seeds a fresh builder.
     */
    static ProtoMessageA defaultInstanceRef() {
        return DEFAULT_INSTANCE;
    }

    public static ProtoMessageA getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * Returns a builder pre-filled by merging original into a fresh copy of the prototype.
     */
    public static Builder newBuilder(ProtoMessageA original) {
        return DEFAULT_INSTANCE.createBuilder(original);
    }

    /**
     * Reads a varint length prefix and then that many bytes, so several messages can share one
     * stream; at end of stream before any byte it returns null.
     */
    public static ProtoMessageA parseDelimitedFrom(InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(
                DEFAULT_INSTANCE, input);
    }

    public static ProtoMessageA parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Each parseFrom overload passes DEFAULT_INSTANCE as the prototype; malformed bytes raise
     * InvalidProtocolBufferException, and the stream forms may also raise IOException.
     */
    public static ProtoMessageA parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ProtoMessageA parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ProtoMessageA parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static ProtoMessageA parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ProtoMessageA parseFrom(CodedInputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static ProtoMessageA parseFrom(
            CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ProtoMessageA parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ProtoMessageA parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ProtoMessageA parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ProtoMessageA parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    /**
     * getParserForType reaches the lazily built parser through the GET_PARSER case of
     * dynamicMethod.
     */
    public static Parser<ProtoMessageA> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    @SuppressWarnings({ "unchecked", "fallthrough" })
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        // Any request not matched below leaves the switch and ends in
        // UnsupportedOperationException.
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new ProtoMessageA();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                // Metadata comes from the string that StringDecoder.decode returns, with null
                // passed as the objects array.
                return GeneratedMessageLite.newMessageInfo(
                        DEFAULT_INSTANCE, StringDecoder.decode("q636DP"), null
                );
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                // Double-checked lazy init: after first use only the unlocked read runs, and
                // re-reading under the class lock stops two threads from each creating a parser.
                Parser<ProtoMessageA> parser = PARSER;
                if (parser == null) {
                    synchronized (ProtoMessageA.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER = parser = new
                                    DefaultInstanceBasedParser<ProtoMessageA>(
                                    DEFAULT_INSTANCE
                            );
                        }
                    }
                }
                return parser;
            }
            // A constant 1 reports every instance as initialized, so the set request has nothing
            // to record and returns null.
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
        }
        throw new UnsupportedOperationException();
    }

    /**
     * Builder state starts from the prototype; build, merge and copy behavior is inherited from
     * GeneratedMessageLite.Builder.
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    ProtoMessageA, Builder> implements
            EmptyOrBuilder {
        private Builder() {
            super(ProtoMessageA.defaultInstanceRef());
        }
    }

    /**
     * Volatile so that a parser stored inside the lock is fully visible to the unlocked first read
     * in GET_PARSER.
     */
    private static volatile Parser<ProtoMessageA> PARSER;
}
