/*
 * Defines a protobuf-lite message with no fields. One shared default instance is built and
 * registered with GeneratedMessageLite when the class loads. Every static factory, builder and
 * parse method works from that instance. The parse methods pass the input and the default instance
 * to GeneratedMessageLite, which calls back into dynamicMethod for a new mutable instance, the
 * message info or the parser. The parser is created on the first request and then cached in a
 * static field that all callers share.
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

public final class EmptyMessage3 extends
	GeneratedMessageLite<EmptyMessage3, EmptyMessage3.EmptyMessageBuilder> implements
		BaseMessageOrBuilder {
	/**
	 * The single registered default instance is the prototype for newBuilder, parser and every
	 * parse method, so the static block must set it before any of them can run.
	 */
	private static final EmptyMessage3 DEFAULT_INSTANCE;
	/**
	 * Null until the first GET_PARSER request. It is volatile so that a thread reading a non-null
	 * value after the locked setup in dynamicMethod sees a fully built parser.
	 */
	private static volatile Parser<EmptyMessage3> PARSER;

	static {
		EmptyMessage3 defaultInstance = new EmptyMessage3();
		DEFAULT_INSTANCE = defaultInstance;
		// Registration stores the instance under its class, so the library's generic paths can
		// find the default without calling getDefaultInstance.
		GeneratedMessageLite.registerDefaultInstance(EmptyMessage3.class, defaultInstance);
	}

	/**
	 * Private, so instances come only from the static block, builders, parsing or dynamicMethod.
	 */
	private EmptyMessage3() {
	}

	public static EmptyMessage3 getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	public static EmptyMessage3.EmptyMessageBuilder newBuilder() {
		return (EmptyMessage3.EmptyMessageBuilder) DEFAULT_INSTANCE.createBuilder();
	}

	/**
	 * The builder is seeded by merging prototype into a fresh builder. With no fields declared,
	 * the result always equals the default.
	 */
	public static EmptyMessage3.EmptyMessageBuilder newBuilder(EmptyMessage3 prototype) {
		return (EmptyMessage3.EmptyMessageBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
	}

	/**
	 * Reads a varint length prefix and then exactly that many bytes, so several messages can share
	 * one stream. Returns null instead of a message when the stream is already at its end.
	 */
	public static EmptyMessage3 parseDelimitedFrom(InputStream input) throws IOException {
		return (EmptyMessage3) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
	}

	public static EmptyMessage3 parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
		return (EmptyMessage3) GeneratedMessageLite
			.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
	}

	/**
	 * Each parseFrom overload throws InvalidProtocolBufferException on malformed bytes.
	 * Well-formed fields the schema does not know are kept as unknown fields rather than rejected.
	 */
	public static EmptyMessage3 parseFrom(ByteString data) throws InvalidProtocolBufferException {
		return (EmptyMessage3) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
	}

	public static EmptyMessage3 parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
		throws InvalidProtocolBufferException {
		return (EmptyMessage3) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
	}

	public static EmptyMessage3 parseFrom(CodedInputStream input) throws IOException {
		return (EmptyMessage3) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
	}

	public static EmptyMessage3 parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
		throws IOException {
		return (EmptyMessage3) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
	}

	public static EmptyMessage3 parseFrom(InputStream input) throws IOException {
		return (EmptyMessage3) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
	}

	public static EmptyMessage3 parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
		throws IOException {
		return (EmptyMessage3) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
	}

	public static EmptyMessage3 parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
		return (EmptyMessage3) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
	}

	public static EmptyMessage3 parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
		throws InvalidProtocolBufferException {
		return (EmptyMessage3) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
	}

	public static EmptyMessage3 parseFrom(byte[] data) throws InvalidProtocolBufferException {
		return (EmptyMessage3) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
	}

	public static EmptyMessage3 parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
		throws InvalidProtocolBufferException {
		return (EmptyMessage3) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
	}

	public static Parser<EmptyMessage3> parser() {
		return DEFAULT_INSTANCE.getParserForType();
	}

	/**
	 * The library calls this for each generic operation. Each case returns a fresh object or the
	 * shared default, and any operation not listed throws UnsupportedOperationException.
	 */
	protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0,
										 Object arg1) {
		switch (method) {
			case NEW_MUTABLE_INSTANCE:
				return new EmptyMessage3();
			case NEW_BUILDER:
				return new EmptyMessage3.EmptyMessageBuilder();
			case BUILD_MESSAGE_INFO:
				// The object array is null because the class declares no fields, so the message
				// info rests on the decoded string alone.
				return newMessageInfo(DEFAULT_INSTANCE, StringDecoder.decode("q63JN"), null);
			case GET_DEFAULT_INSTANCE:
				return DEFAULT_INSTANCE;
			case GET_PARSER:
				// Lazily create the parser with double-checked locking
				Parser parser = PARSER;
				if (parser == null) {
					synchronized (EmptyMessage3.class) {
						// Rereads the field under the lock, so that when two threads race, the one
						// that arrives second returns the first one's parser instead of creating
						// another.
						parser = PARSER;
						if (PARSER == null) {
							parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
							PARSER = parser;
						}
					}
				}

				return parser;
			case GET_MEMOIZED_IS_INITIALIZED:
				// Always 1 (initialized), because there are no required fields to check. There is
				// nothing to memoize, so the SET case just returns null.
				return (byte) 1;
			case SET_MEMOIZED_IS_INITIALIZED:
				return null;
			default:
				throw new UnsupportedOperationException();
		}
	}

	/**
	 * Adds no setters because the message has no fields, so build always gives a message equal to
	 * the default instance.
	 */
	public static final class EmptyMessageBuilder extends
		Builder<EmptyMessage3, EmptyMessage3.EmptyMessageBuilder> implements
			BaseMessageOrBuilder {
		private EmptyMessageBuilder() {
			super(DEFAULT_INSTANCE);
		}
	}
}
