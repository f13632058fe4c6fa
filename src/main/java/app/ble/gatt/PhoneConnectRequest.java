/*
 * Protobuf-lite message with three fields: a connect mode kept as its raw enum number (field 1),
 * and two byte strings read through getCommPhoneOrBasePublicKey (field 2) and
 * getPhoneOrBaseRandomNonce (field 3). The message exposes only getters. Every mutator is private
 * and is reached through PhoneConnectRequestBuilder, which calls copyOnWrite before each write and
 * then forwards to its instance. A default instance registered at class load seeds builders and
 * every parse method. The library calls back into dynamicMethod for new instances, the message
 * info and a parser that is created on first use and then cached.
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

public final class PhoneConnectRequest extends
	GeneratedMessageLite<PhoneConnectRequest, PhoneConnectRequest.PhoneConnectRequestBuilder> implements
	PairingConnectOrBuilder {
	public static final int COMMPHONEORBASEPUBLICKEY_FIELD_NUMBER = 2;
	public static final int CONNECTMODE_FIELD_NUMBER = 1;
	public static final int PHONEORBASERANDOMNONCE_FIELD_NUMBER = 3;
	private static final PhoneConnectRequest DEFAULT_INSTANCE;
	private static volatile Parser<PhoneConnectRequest> PARSER;
	/**
	 * Kept as a raw int so that numbers without a ConnectMode constant survive parsing and
	 * re-encoding. The default value is 0.
	 */
	private int connectMode_;
	/**
	 * Both byte fields start as ByteString.EMPTY. The setters reject null, and the clear methods
	 * restore the default instance's value, so none of these paths leaves a field null.
	 */
	private ByteString commPhoneOrBasePublicKey_ = ByteString.EMPTY;
	private ByteString phoneOrBaseRandomNonce_ = ByteString.EMPTY;

	static {
		PhoneConnectRequest defaultInstance = new PhoneConnectRequest();
		DEFAULT_INSTANCE = defaultInstance;
		GeneratedMessageLite.registerDefaultInstance(PhoneConnectRequest.class, defaultInstance);
	}

	private PhoneConnectRequest() {
	}

	/**
	 * Stores any int without checking it against ConnectMode, so a later getConnectMode call may
	 * report UNRECOGNIZED.
	 */
	private void setConnectModeValue(int value) {
		this.connectMode_ = value;
	}

	public static PhoneConnectRequest getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	private void setPhoneOrBaseRandomNonce(ByteString value) {
		// getClass throws NullPointerException on a null value before the field is assigned, so
		// the old value stays in place.
		value.getClass();
		this.phoneOrBaseRandomNonce_ = value;
	}

	public static PhoneConnectRequest.PhoneConnectRequestBuilder newBuilder() {
		return (PhoneConnectRequest.PhoneConnectRequestBuilder) DEFAULT_INSTANCE.createBuilder();
	}

	public static PhoneConnectRequest.PhoneConnectRequestBuilder newBuilder(
		PhoneConnectRequest prototype) {
		return (PhoneConnectRequest.PhoneConnectRequestBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
	}

	public static PhoneConnectRequest parseDelimitedFrom(InputStream input) throws IOException {
		return (PhoneConnectRequest) parseDelimitedFrom(DEFAULT_INSTANCE, input);
	}

	public static PhoneConnectRequest parseDelimitedFrom(InputStream input,
														 ExtensionRegistryLite extensionRegistry)
		throws IOException {
		return (PhoneConnectRequest) parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
	}

	public static PhoneConnectRequest parseFrom(ByteString data)
		throws InvalidProtocolBufferException {
		return (PhoneConnectRequest) parseFrom(DEFAULT_INSTANCE, data);
	}

	public static PhoneConnectRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
		throws InvalidProtocolBufferException {
		return (PhoneConnectRequest) parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
	}

	public static PhoneConnectRequest parseFrom(CodedInputStream input) throws IOException {
		return (PhoneConnectRequest) parseFrom(DEFAULT_INSTANCE, input);
	}

	public static PhoneConnectRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
		throws IOException {
		return (PhoneConnectRequest) parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
	}

	public static PhoneConnectRequest parseFrom(InputStream input) throws IOException {
		return (PhoneConnectRequest) parseFrom(DEFAULT_INSTANCE, input);
	}

	public static PhoneConnectRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
		throws IOException {
		return (PhoneConnectRequest) parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
	}

	public static PhoneConnectRequest parseFrom(ByteBuffer data)
		throws InvalidProtocolBufferException {
		return (PhoneConnectRequest) parseFrom(DEFAULT_INSTANCE, data);
	}

	public static PhoneConnectRequest parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
		throws InvalidProtocolBufferException {
		return (PhoneConnectRequest) parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
	}

	public static PhoneConnectRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
		return (PhoneConnectRequest) parseFrom(DEFAULT_INSTANCE, data);
	}

	public static PhoneConnectRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
		throws InvalidProtocolBufferException {
		return (PhoneConnectRequest) parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
	}

	public static Parser<PhoneConnectRequest> parser() {
		return DEFAULT_INSTANCE.getParserForType();
	}

	private void setCommPhoneOrBasePublicKey(ByteString value) {
		value.getClass();
		this.commPhoneOrBasePublicKey_ = value;
	}

	private void clearConnectMode() {
		this.connectMode_ = 0;
	}

	private void setConnectMode(ConnectMode value) {
		// Only the number is stored, so reading it back goes through ConnectMode.forNumber in
		// getConnectMode.
		this.connectMode_ = value.getNumber();
	}

	private void clearPhoneOrBaseRandomNonce() {
		// Resets from the default instance's getter instead of a literal, so a cleared field
		// equals the default, which is ByteString.EMPTY from the field initializer.
		this.phoneOrBaseRandomNonce_ = getDefaultInstance().getPhoneOrBaseRandomNonce();
	}

	private void clearCommPhoneOrBasePublicKey() {
		this.commPhoneOrBasePublicKey_ = getDefaultInstance().getCommPhoneOrBasePublicKey();
	}

	/**
	 * Cases that create or fetch an instance break to the shared return at the end. The
	 * message-info, parser and initialization cases return directly, and any other operation
	 * throws UnsupportedOperationException.
	 */
	protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0,
										 Object arg1) {
		Object result;
		switch (method) {
			case NEW_MUTABLE_INSTANCE:
				result = new PhoneConnectRequest();
				break;
			case NEW_BUILDER:
				result = new PhoneConnectRequest.PhoneConnectRequestBuilder();
				break;
			case BUILD_MESSAGE_INFO:
				// The object array has three entries, one for each declared field. The library
				// reads it together with the decoded string when it builds the message info, so
				// the two must change together.
				Object[] objects = new Object[]{StringDecoder.decode("q63uN"),
					StringDecoder.decode("q63uh"), StringDecoder.decode("q63uT")};
				return newMessageInfo(DEFAULT_INSTANCE, StringDecoder.decode("q63uy"), objects);
			case GET_DEFAULT_INSTANCE:
				result = DEFAULT_INSTANCE;
				break;
			case GET_PARSER:
				// Lazily create the parser with double-checked locking
				Parser parser = PARSER;
				if (parser == null) {
					synchronized (PhoneConnectRequest.class) {
						// Rereads the field under the lock, so that when two threads race, only
						// the first creates a parser and the second returns it.
						parser = PARSER;
						if (PARSER == null) {
							parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
							PARSER = parser;
						}
					}
				}

				return parser;
			case GET_MEMOIZED_IS_INITIALIZED:
				// Always 1, because with no required fields the message counts as initialized in
				// every state. The SET case therefore has nothing to store.
				return (byte) 1;
			case SET_MEMOIZED_IS_INITIALIZED:
				return null;
			default:
				throw new UnsupportedOperationException();
		}

		return result;
	}

	public ByteString getCommPhoneOrBasePublicKey() {
		return this.commPhoneOrBasePublicKey_;
	}

	public ConnectMode getConnectMode() {
		// When the stored number has no constant, forNumber gives null and the method returns
		// UNRECOGNIZED, while getConnectModeValue still returns the raw number unchanged.
		ConnectMode mode = ConnectMode
			.forNumber(this.connectMode_);
		return mode == null ? ConnectMode.UNRECOGNIZED : mode;
	}

	public int getConnectModeValue() {
		return this.connectMode_;
	}

	public ByteString getPhoneOrBaseRandomNonce() {
		return this.phoneOrBaseRandomNonce_;
	}

	/**
	 * Each setter and clear method returns this, so calls can be chained before build.
	 */
	public static final class PhoneConnectRequestBuilder extends
		Builder<PhoneConnectRequest, PhoneConnectRequest.PhoneConnectRequestBuilder> implements
			PairingConnectOrBuilder {
		private PhoneConnectRequestBuilder() {
			super(PhoneConnectRequest.DEFAULT_INSTANCE);
		}

		public PhoneConnectRequest.PhoneConnectRequestBuilder setConnectModeValue(int value) {
			// copyOnWrite runs first so the write lands on the builder's own copy, not on an
			// instance that a message already returned by build may share.
			this.copyOnWrite();
			((PhoneConnectRequest) this.instance).setConnectModeValue(value);
			return this;
		}

		/**
		 * The getters read whatever instance the builder currently holds, so they show every write
		 * made through this builder so far.
		 */
		public ByteString getCommPhoneOrBasePublicKey() {
			return ((PhoneConnectRequest) this.instance).getCommPhoneOrBasePublicKey();
		}

		public ConnectMode getConnectMode() {
			return ((PhoneConnectRequest) this.instance).getConnectMode();
		}

		public int getConnectModeValue() {
			return ((PhoneConnectRequest) this.instance).getConnectModeValue();
		}

		public ByteString getPhoneOrBaseRandomNonce() {
			return ((PhoneConnectRequest) this.instance).getPhoneOrBaseRandomNonce();
		}

		public PhoneConnectRequest.PhoneConnectRequestBuilder setPhoneOrBaseRandomNonce(
			ByteString value) {
			// A null value passes copyOnWrite and then throws NullPointerException in the
			// message's setter, so the nonce keeps its earlier value.
			this.copyOnWrite();
			((PhoneConnectRequest) this.instance).setPhoneOrBaseRandomNonce(value);
			return this;
		}

		public PhoneConnectRequest.PhoneConnectRequestBuilder setCommPhoneOrBasePublicKey(
			ByteString value) {
			this.copyOnWrite();
			((PhoneConnectRequest) this.instance).setCommPhoneOrBasePublicKey(value);
			return this;
		}

		/**
		 * Sets the raw number back to 0, the same value a freshly built message has.
		 */
		public PhoneConnectRequest.PhoneConnectRequestBuilder clearConnectMode() {
			this.copyOnWrite();
			((PhoneConnectRequest) this.instance).clearConnectMode();
			return this;
		}

		public PhoneConnectRequest.PhoneConnectRequestBuilder setConnectMode(
			ConnectMode value) {
			this.copyOnWrite();
			((PhoneConnectRequest) this.instance).setConnectMode(value);
			return this;
		}

		public PhoneConnectRequest.PhoneConnectRequestBuilder clearPhoneOrBaseRandomNonce() {
			this.copyOnWrite();
			((PhoneConnectRequest) this.instance).clearPhoneOrBaseRandomNonce();
			return this;
		}

		public PhoneConnectRequest.PhoneConnectRequestBuilder clearCommPhoneOrBasePublicKey() {
			this.copyOnWrite();
			((PhoneConnectRequest) this.instance).clearCommPhoneOrBasePublicKey();
			return this;
		}
	}
}
