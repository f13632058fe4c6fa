/*
 * Defines a protobuf lite message that carries an Identity, an EncryptedKeyInfo configuration, an
 * Authorization, a bytes value and an int. Message instances keep these in private slots, and only
 * the nested Builder changes them, always after copyOnWrite. Presence of the three message-valued
 * fields is tracked in bitField0_, while the bytes and int fields fall back to empty and zero. The
 * lite runtime reaches field metadata, new instances and a lazily created parser through
 * dynamicMethod, anchored on DEFAULT_INSTANCE.
 */
package app.ble.gatt;

import app.ble.fs.gatt.CredentialProtos.Identity;
import app.ble.fs.gatt.CredentialProtos.Authorization;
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

public final class AuthSettings extends
	GeneratedMessageLite<AuthSettings, AuthSettings.Builder> implements
	AuthSettingsOrBuilder
{
	public static final int IDENTITY_FIELD_NUMBER = 1;
	public static final int CONFIGURATION_FIELD_NUMBER = 2;
	public static final int AUTHORIZATION_FIELD_NUMBER = 3;
	public static final int ENCRYPTEDPINBYKUSERDEVICESECRETKEYMETHODECB_FIELD_NUMBER = 4;
	public static final int CLOCKAJUSTMENT_FIELD_NUMBER = 5;
	/**
	 * Presence bits for the message fields: 0x1 identity, 0x2 configuration, 0x4 authorization;
	 * the bytes and int fields have no bit.
	 */
	private int bitField0_;
	private Identity identity_;
	private EncryptedKeyInfo configuration_;
	private Authorization authorization_;
	private ByteString encryptedPINByKUserDeviceSecretKeyMethodECB_;
	private int clockAjustment_;
	/**
	 * Starts the bytes field at ByteString.EMPTY so its getter never returns null; message fields
	 * stay null until set, and their getters substitute defaults.
	 */
	private AuthSettings()
	{
		encryptedPINByKUserDeviceSecretKeyMethodECB_ = ByteString.EMPTY;
	}

	public static AuthSettings getDefaultInstance()
	{
		return DEFAULT_INSTANCE;
	}

	@Override
	public boolean hasIdentity()
	{
		// Checks bit 0x1, which set and merge raise and clear lowers; a stored default Identity
		// still counts as present.
		return ((bitField0_ & 0x00000001) == 0x00000001);
	}

	@Override
	public Identity getIdentity()
	{
		// Never returns null: an unset field yields the shared default Identity, so use
		// hasIdentity to tell absent from empty.
		return identity_ == null ? Identity.getDefaultInstance() : identity_;
	}

	private void setIdentity(Identity value)
	{
		// Throws NullPointerException on null before any state changes, so the field and its bit
		// stay consistent.
		value.getClass();
		identity_ = value;
		bitField0_ |= 0x00000001;
	}

	private void mergeIdentity(Identity value)
	{
		value.getClass();
		// Merges field by field only when a non-default value is already held; otherwise the
		// incoming value is stored as is. Example: a held Identity with one field set, merged with
		// a value setting a different field, ends with both fields set; buildPartial skips the
		// initialization check.
		if(identity_ != null && identity_ != Identity.getDefaultInstance())
		{
			identity_ = Identity.newBuilder(identity_).mergeFrom(value)
				.buildPartial();
		}
		else
		{
			identity_ = value;
		}
		bitField0_ |= 0x00000001;
	}

	private void clearIdentity()
	{
		identity_ = null;
		bitField0_ &= ~0x00000001;
	}

	@Override
	public boolean hasConfiguration()
	{
		// Same presence rule as hasIdentity, on bit 0x2.
		return ((bitField0_ & 0x00000002) == 0x00000002);
	}

	@Override
	public EncryptedKeyInfo getConfiguration()
	{
		return configuration_ == null ? EncryptedKeyInfo.getDefaultInstance()
			: configuration_;
	}

	private void setConfiguration(EncryptedKeyInfo value)
	{
		value.getClass();
		configuration_ = value;
		bitField0_ |= 0x00000002;
	}

	private void mergeConfiguration(EncryptedKeyInfo value)
	{
		value.getClass();
		if(configuration_ != null
			&& configuration_ != EncryptedKeyInfo.getDefaultInstance())
		{
			configuration_ = EncryptedKeyInfo.newBuilder(configuration_)
				.mergeFrom(value).buildPartial();
		}
		else
		{
			configuration_ = value;
		}
		bitField0_ |= 0x00000002;
	}

	private void clearConfiguration()
	{
		configuration_ = null;
		bitField0_ &= ~0x00000002;
	}

	@Override
	public boolean hasAuthorization()
	{
		// Same presence rule as hasIdentity, on bit 0x4.
		return ((bitField0_ & 0x00000004) == 0x00000004);
	}

	@Override
	public Authorization getAuthorization()
	{
		return authorization_ == null ? Authorization.getDefaultInstance()
			: authorization_;
	}

	private void setAuthorization(Authorization value)
	{
		value.getClass();
		authorization_ = value;
		bitField0_ |= 0x00000004;
	}

	private void mergeAuthorization(Authorization value)
	{
		value.getClass();
		if(authorization_ != null
			&& authorization_ != Authorization.getDefaultInstance())
		{
			authorization_ = Authorization.newBuilder(authorization_)
				.mergeFrom(value).buildPartial();
		}
		else
		{
			authorization_ = value;
		}
		bitField0_ |= 0x00000004;
	}

	private void clearAuthorization()
	{
		authorization_ = null;
		bitField0_ &= ~0x00000004;
	}

	@Override
	public ByteString getEncryptedPINByKUserDeviceSecretKeyMethodECB()
	{
		// Has no presence bit, so an unset or cleared value reads as an empty ByteString,
		// indistinguishable from one explicitly set to empty.
		return encryptedPINByKUserDeviceSecretKeyMethodECB_;
	}

	private void setEncryptedPIN(ByteString value)
	{
		// Null is rejected here, but no bit is raised because presence of this field is not
		// tracked.
		value.getClass();
		encryptedPINByKUserDeviceSecretKeyMethodECB_ = value;
	}

	private void clearEncryptedPIN()
	{
		// Restores the default instance's value, which its constructor set to ByteString.EMPTY.
		encryptedPINByKUserDeviceSecretKeyMethodECB_ = getDefaultInstance()
			.getEncryptedPINByKUserDeviceSecretKeyMethodECB();
	}

	@Override
	public int getClockAjustment()
	{
		// Zero both when unset and after clearClockAdjustment; the two states cannot be told
		// apart.
		return clockAjustment_;
	}

	private void setClockAdjustment(int value)
	{
		clockAjustment_ = value;
	}

	private void clearClockAdjustment()
	{
		clockAjustment_ = 0;
	}

	/**
	 * Each parseFrom overload hands DEFAULT_INSTANCE and the input to the GeneratedMessageLite
	 * helper of the same shape; malformed bytes raise InvalidProtocolBufferException.
	 */
	public static AuthSettings parseFrom(ByteBuffer data)
		throws InvalidProtocolBufferException
	{
		return parseFrom(DEFAULT_INSTANCE, data);
	}

	public static AuthSettings parseFrom(ByteBuffer data,
		ExtensionRegistryLite extensionRegistry)
		throws InvalidProtocolBufferException
	{
		return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
	}

	public static AuthSettings parseFrom(ByteString data)
		throws InvalidProtocolBufferException
	{
		return parseFrom(DEFAULT_INSTANCE, data);
	}

	public static AuthSettings parseFrom(ByteString data,
		ExtensionRegistryLite extensionRegistry)
		throws InvalidProtocolBufferException
	{
		return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
	}

	public static AuthSettings parseFrom(byte[] data)
		throws InvalidProtocolBufferException
	{
		return parseFrom(DEFAULT_INSTANCE, data);
	}

	public static AuthSettings parseFrom(byte[] data,
		ExtensionRegistryLite extensionRegistry)
		throws InvalidProtocolBufferException
	{
		return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
	}

	/**
	 * Stream variants read to the end of the input and surface read failures as IOException.
	 */
	public static AuthSettings parseFrom(InputStream input) throws IOException
	{
		return parseFrom(DEFAULT_INSTANCE, input);
	}

	public static AuthSettings parseFrom(InputStream input,
		ExtensionRegistryLite extensionRegistry) throws IOException
	{
		return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
	}

	/**
	 * Reads a varint length prefix first, so several messages can share one stream; returns null
	 * when the stream is already at its end.
	 */
	public static AuthSettings parseDelimitedFrom(InputStream input)
		throws IOException
	{
		return parseDelimitedFrom(DEFAULT_INSTANCE, input);
	}

	public static AuthSettings parseDelimitedFrom(InputStream input,
		ExtensionRegistryLite extensionRegistry) throws IOException
	{
		return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
	}

	public static AuthSettings parseFrom(CodedInputStream input)
		throws IOException
	{
		return parseFrom(DEFAULT_INSTANCE, input);
	}

	public static AuthSettings parseFrom(CodedInputStream input,
		ExtensionRegistryLite extensionRegistry) throws IOException
	{
		return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
	}

	public static Builder newBuilder()
	{
		// A fresh builder starts from the default values: every message field unset, empty bytes
		// and zero.
		return (Builder)DEFAULT_INSTANCE.createBuilder();
	}

	public static Builder newBuilder(AuthSettings prototype)
	{
		// Starts from a copy of the prototype's fields, so editing the builder leaves the
		// prototype unchanged.
		return (Builder)DEFAULT_INSTANCE.createBuilder(prototype);
	}

	@Override
	protected final Object dynamicMethod(MethodToInvoke method, Object arg0,
		Object arg1)
	{
		// Dispatch point the lite runtime calls for instance creation, field metadata, parser
		// lookup and initialization checks; any other request throws
		// UnsupportedOperationException.
		switch(method)
		{
		case NEW_MUTABLE_INSTANCE:
			return new AuthSettings();
		case NEW_BUILDER:
			return new Builder();
		case BUILD_MESSAGE_INFO:
			// The field table entries come from StringDecoder.decode and are passed unchanged,
			// with the decoded info string, to newMessageInfo, which the runtime uses to map wire
			// data onto this class's fields.
			Object[] objects = new Object[] { StringDecoder.decode("q63nm"),
				StringDecoder.decode("q63n9"), StringDecoder.decode("q63nK"),
				StringDecoder.decode("q63n4"), StringDecoder.decode("q63n3"),
				StringDecoder.decode("q63nJ"), };
			return newMessageInfo(DEFAULT_INSTANCE,
				StringDecoder.decode("q63na"), objects);
		case GET_DEFAULT_INSTANCE:
			return DEFAULT_INSTANCE;
		case GET_PARSER:
			// Double-checked locking: the volatile read skips the lock once a parser exists, and
			// the second read inside the lock keeps two threads from each creating one.
			Parser<AuthSettings> parser = PARSER;
			if(parser == null)
			{
				synchronized(AuthSettings.class)
				{
					parser = PARSER;
					if(parser == null)
					{
						parser = new DefaultInstanceBasedParser<>(
							DEFAULT_INSTANCE);
						PARSER = parser;
					}
				}
			}
			return parser;
		case GET_MEMOIZED_IS_INITIALIZED:
			// Reports every instance as initialized, so build() never fails for missing fields;
			// the memo setter below has nothing to store.
			return (byte)1;
		case SET_MEMOIZED_IS_INITIALIZED:
			return null;
		}
		throw new UnsupportedOperationException();
	}

	/**
	 * Shared empty message returned by getDefaultInstance and passed to every parser and builder
	 * entry point as the template.
	 */
	private static final AuthSettings DEFAULT_INSTANCE;
	/**
	 * Created on the first GET_PARSER request; volatile so the double-checked read in
	 * dynamicMethod sees a fully built parser.
	 */
	private static volatile Parser<AuthSettings> PARSER;
	static
	{
		// Registers the default instance with GeneratedMessageLite so the runtime can look it up
		// by class.
		AuthSettings defaultInstance = new AuthSettings();
		DEFAULT_INSTANCE = defaultInstance;
		GeneratedMessageLite.registerDefaultInstance(AuthSettings.class,
			defaultInstance);
	}

	public static Parser<AuthSettings> parser()
	{
		// Returns the same lazily created parser that dynamicMethod hands out for GET_PARSER.
		return DEFAULT_INSTANCE.getParserForType();
	}

	/**
	 * Every mutator first calls copyOnWrite so a message already returned by build() is copied
	 * rather than changed, then delegates to the private method of the same name; getters read the
	 * current instance directly.
	 */
	public static final class Builder
		extends
		GeneratedMessageLite.Builder<AuthSettings, Builder>
		implements
		AuthSettingsOrBuilder
	{
		private Builder()
		{
			// Begins from DEFAULT_INSTANCE, so all fields start unset.
			super(DEFAULT_INSTANCE);
		}

		@Override
		public boolean hasIdentity()
		{
			return instance.hasIdentity();
		}

		@Override
		public Identity getIdentity()
		{
			return instance.getIdentity();
		}

		public Builder setIdentity(Identity value)
		{
			copyOnWrite();
			instance.setIdentity(value);
			return this;
		}

		public Builder setIdentity(Identity.Builder builderForValue)
		{
			copyOnWrite();
			// Builds the given builder at call time, so the stored Identity is what that builder
			// held then.
			instance.setIdentity(builderForValue.build());
			return this;
		}

		public Builder mergeIdentity(Identity value)
		{
			copyOnWrite();
			// Delegates to mergeIdentity, which merges into a held non-default value and otherwise
			// replaces it.
			instance.mergeIdentity(value);
			return this;
		}

		public Builder clearIdentity()
		{
			copyOnWrite();
			instance.clearIdentity();
			return this;
		}

		@Override
		public boolean hasConfiguration()
		{
			return instance.hasConfiguration();
		}

		@Override
		public EncryptedKeyInfo getConfiguration()
		{
			return instance.getConfiguration();
		}

		public Builder setConfiguration(EncryptedKeyInfo value)
		{
			copyOnWrite();
			instance.setConfiguration(value);
			return this;
		}

		public Builder setConfiguration(EncryptedKeyInfo.Builder builderForValue)
		{
			copyOnWrite();
			instance.setConfiguration(builderForValue.build());
			return this;
		}

		public Builder mergeConfiguration(EncryptedKeyInfo value)
		{
			copyOnWrite();
			instance.mergeConfiguration(value);
			return this;
		}

		public Builder clearConfiguration()
		{
			copyOnWrite();
			instance.clearConfiguration();
			return this;
		}

		@Override
		public boolean hasAuthorization()
		{
			return instance.hasAuthorization();
		}

		@Override
		public Authorization getAuthorization()
		{
			return instance.getAuthorization();
		}

		public Builder setAuthorization(Authorization value)
		{
			copyOnWrite();
			instance.setAuthorization(value);
			return this;
		}

		public Builder setAuthorization(Authorization.Builder builderForValue)
		{
			copyOnWrite();
			instance.setAuthorization(builderForValue.build());
			return this;
		}

		public Builder mergeAuthorization(Authorization value)
		{
			copyOnWrite();
			instance.mergeAuthorization(value);
			return this;
		}

		public Builder clearAuthorization()
		{
			copyOnWrite();
			instance.clearAuthorization();
			return this;
		}

		@Override
		public ByteString getEncryptedPINByKUserDeviceSecretKeyMethodECB()
		{
			return instance.getEncryptedPINByKUserDeviceSecretKeyMethodECB();
		}

		public Builder
			setEncryptedPIN(ByteString value)
		{
			copyOnWrite();
			// A null value raises NullPointerException from the instance method, after copyOnWrite
			// has already run.
			instance.setEncryptedPIN(value);
			return this;
		}

		public Builder clearEncryptedPIN()
		{
			copyOnWrite();
			instance.clearEncryptedPIN();
			return this;
		}

		@Override
		public int getClockAjustment()
		{
			return instance.getClockAjustment();
		}

		public Builder setClockAdjustment(int value)
		{
			copyOnWrite();
			// Any int is accepted, negative values included; no range is enforced.
			instance.setClockAdjustment(value);
			return this;
		}

		public Builder clearClockAdjustment()
		{
			copyOnWrite();
			instance.clearClockAdjustment();
			return this;
		}
	}
}
