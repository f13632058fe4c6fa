/*
 * Defines a protobuf-lite message holding three nested messages (an Identity, an EncryptedKeyInfo
 * and an Authorization) plus one raw byte string, together with its builder and static parse
 * methods. Bits 1, 2 and 4 of bitField0_ track whether each nested message is present. The byte
 * string has no presence bit and defaults to empty. In the shown code the private setters are
 * called only from Builder, whose mutating methods each run copyOnWrite() first, so callers change
 * data through newBuilder(), the builder methods and build(). The library calls dynamicMethod for
 * instances, builders, the field layout and a shared parser.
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

public final class RemoteProgrammingRequest extends GeneratedMessageLite<RemoteProgrammingRequest, RemoteProgrammingRequest.Builder> implements ProvisioningMessageOrBuilder {
    /**
     * Wire field numbers: identity is 1, configuration 2, authorization 3 and the command bytes 4.
     * Changing any of them breaks compatibility with data encoded earlier.
     */
    public static final int AUTHORIZATION_FIELD_NUMBER = 3;
    public static final int CONFIGURATION_FIELD_NUMBER = 2;
    private static final RemoteProgrammingRequest DEFAULT_INSTANCE = new RemoteProgrammingRequest();
    public static final int IDENTITY_FIELD_NUMBER = 1;
    private static volatile Parser<RemoteProgrammingRequest> PARSER = null;
    public static final int REMOTEPROGRAMMINGCOMMAND_FIELD_NUMBER = 4;
    private Authorization authorization_;
    /**
     * Presence bits: 1 for identity_, 2 for configuration_ and 4 for authorization_. A null object
     * field with its bit clear means unset.
     */
    private int bitField0_;
    private EncryptedKeyInfo configuration_;
    private Identity identity_;
    /**
     * Starts as ByteString.EMPTY and its setter rejects null, so getRemoteProgrammingCommand never
     * returns null. An unset command and an explicitly empty one read the same.
     */
    private ByteString remoteProgrammingCommand_ = ByteString.EMPTY;

    static {
        // Makes the default instance known to the library by class. DEFAULT_INSTANCE is already
        // assigned here because static initializers run in source order.
        GeneratedMessageLite.registerDefaultInstance(RemoteProgrammingRequest.class, DEFAULT_INSTANCE);
    }

    private RemoteProgrammingRequest() {
    }

    /**
     * Library callback dispatching on MethodToInvoke. The arguments arg0 and arg1 are unused by
     * every case.
     */
    @Override // com.google.protobuf.GeneratedMessageLite
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new RemoteProgrammingRequest();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                // The library reads these five decoded entries in order against the decoded info
                // string to map the message's fields. The array must stay in step with that
                // string, or parsing and serializing will misplace fields.
                Object[] objects = {StringDecoder.decode("q636Nv"), StringDecoder.decode("q636Nt"), StringDecoder.decode("q636Nj"), StringDecoder.decode("q636hM"), StringDecoder.decode("q636h6")};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, StringDecoder.decode("q636hq"), objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<RemoteProgrammingRequest> parser = PARSER;
                // Double-checked locking on the volatile PARSER: the re-read inside the lock
                // ensures only one parser is ever created and shared.
                if (parser == null) {
                    synchronized (RemoteProgrammingRequest.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Returning 1 marks every instance as initialized, so the SET case below has
                // nothing to record.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override // app.ble.gatt.ProvisioningMessageOrBuilder
    public boolean hasIdentity() {
        // True after setIdentity or mergeIdentity, and false again after clearIdentity.
        return (this.bitField0_ & 1) != 0;
    }

    @Override // app.ble.gatt.ProvisioningMessageOrBuilder
    public Identity getIdentity() {
        Identity identity = this.identity_;
        // Falls back to Identity's default instance so callers never get null. Use hasIdentity to
        // tell an unset field from one explicitly set to a default value.
        return identity == null ? Identity.getDefaultInstance() : identity;
    }

    @Override // app.ble.gatt.ProvisioningMessageOrBuilder
    public boolean hasConfiguration() {
        // Checks bit 2, which setConfiguration and mergeConfiguration set and clearConfiguration
        // clears.
        return (this.bitField0_ & 2) != 0;
    }

    @Override // app.ble.gatt.ProvisioningMessageOrBuilder
    public EncryptedKeyInfo getConfiguration() {
        EncryptedKeyInfo encryptedKeyInfo = this.configuration_;
        // Returns EncryptedKeyInfo's default instance instead of null when nothing is stored.
        return encryptedKeyInfo == null ? EncryptedKeyInfo.getDefaultInstance() : encryptedKeyInfo;
    }

    @Override // app.ble.gatt.ProvisioningMessageOrBuilder
    public boolean hasAuthorization() {
        // Checks bit 4, which setAuthorization and mergeAuthorization set and clearAuthorization
        // clears.
        return (this.bitField0_ & 4) != 0;
    }

    @Override // app.ble.gatt.ProvisioningMessageOrBuilder
    public Authorization getAuthorization() {
        Authorization authorization = this.authorization_;
        // Returns Authorization's default instance instead of null when nothing is stored.
        return authorization == null ? Authorization.getDefaultInstance() : authorization;
    }

    @Override // app.ble.gatt.ProvisioningMessageOrBuilder
    public ByteString getRemoteProgrammingCommand() {
        // There is no has-method for this field, so callers cannot tell unset from empty.
        return this.remoteProgrammingCommand_;
    }

    private void setIdentity(Identity value) {
        // Calling getClass() on null throws NullPointerException, so null is rejected before the
        // field or the bit changes.
        value.getClass();
        this.identity_ = value;
        this.bitField0_ |= 1;
    }

    private void mergeIdentity(Identity value) {
        value.getClass();
        Identity identity = this.identity_;
        // If nothing or only the default instance is stored, value replaces it outright. Otherwise
        // the stored message is copied into a builder, value's set fields are merged over it, and
        // buildPartial produces the result without an initialization check.
        if (identity == null || identity == Identity.getDefaultInstance()) {
            this.identity_ = value;
        } else {
            this.identity_ = Identity.newBuilder(this.identity_).mergeFrom(value).buildPartial();
        }
        // The bit is set even when value is itself a default instance, so hasIdentity then reports
        // true.
        this.bitField0_ |= 1;
    }

    private void clearIdentity() {
        this.identity_ = null;
        // -2 is ~1 in two's complement, so only bit 1 is cleared. For example, a bitField0_ of 7
        // becomes 6, leaving configuration and authorization marked present.
        this.bitField0_ &= -2;
    }

    private void setConfiguration(EncryptedKeyInfo value) {
        value.getClass();
        this.configuration_ = value;
        this.bitField0_ |= 2;
    }

    /**
     * Same replace-or-merge rule as mergeIdentity, applied to configuration_ and bit 2.
     */
    private void mergeConfiguration(EncryptedKeyInfo value) {
        value.getClass();
        EncryptedKeyInfo encryptedKeyInfo = this.configuration_;
        if (encryptedKeyInfo == null || encryptedKeyInfo == EncryptedKeyInfo.getDefaultInstance()) {
            this.configuration_ = value;
        } else {
            this.configuration_ = EncryptedKeyInfo.newBuilder(this.configuration_).mergeFrom(value).buildPartial();
        }
        this.bitField0_ |= 2;
    }

    private void clearConfiguration() {
        this.configuration_ = null;
        // -3 is ~2, so a bitField0_ of 7 becomes 5 and only configuration loses its presence bit.
        this.bitField0_ &= -3;
    }

    private void setAuthorization(Authorization value) {
        value.getClass();
        this.authorization_ = value;
        this.bitField0_ |= 4;
    }

    /**
     * Same replace-or-merge rule as mergeIdentity, applied to authorization_ and bit 4.
     */
    private void mergeAuthorization(Authorization value) {
        value.getClass();
        Authorization authorization = this.authorization_;
        if (authorization == null || authorization == Authorization.getDefaultInstance()) {
            this.authorization_ = value;
        } else {
            this.authorization_ = Authorization.newBuilder(this.authorization_).mergeFrom(value).buildPartial();
        }
        this.bitField0_ |= 4;
    }

    private void clearAuthorization() {
        this.authorization_ = null;
        // -5 is ~4, so a bitField0_ of 7 becomes 3.
        this.bitField0_ &= -5;
    }

    private void setRemoteProgrammingCommand(ByteString value) {
        // Null is rejected through getClass(). No bit is touched because this field has no
        // presence bit.
        value.getClass();
        this.remoteProgrammingCommand_ = value;
    }

    private void clearRemoteProgrammingCommand() {
        // Restores the default instance's value, which is the ByteString.EMPTY from the field
        // initializer.
        this.remoteProgrammingCommand_ = getDefaultInstance().getRemoteProgrammingCommand();
    }

    /**
     * Every parseFrom overload delegates to the library with DEFAULT_INSTANCE as the prototype.
     * Bad input surfaces as InvalidProtocolBufferException or IOException.
     */
    public static RemoteProgrammingRequest parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (RemoteProgrammingRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static RemoteProgrammingRequest parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (RemoteProgrammingRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static RemoteProgrammingRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (RemoteProgrammingRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static RemoteProgrammingRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (RemoteProgrammingRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static RemoteProgrammingRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (RemoteProgrammingRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static RemoteProgrammingRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (RemoteProgrammingRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static RemoteProgrammingRequest parseFrom(InputStream input) throws IOException {
        return (RemoteProgrammingRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static RemoteProgrammingRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (RemoteProgrammingRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Expects a varint length prefix before the message bytes, so consecutive messages can be read
     * from one stream.
     */
    public static RemoteProgrammingRequest parseDelimitedFrom(InputStream input) throws IOException {
        return (RemoteProgrammingRequest) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static RemoteProgrammingRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (RemoteProgrammingRequest) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static RemoteProgrammingRequest parseFrom(CodedInputStream input) throws IOException {
        return (RemoteProgrammingRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static RemoteProgrammingRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (RemoteProgrammingRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        // createBuilder reaches this class through dynamicMethod's NEW_BUILDER case.
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(RemoteProgrammingRequest prototype) {
        // Starts the builder with prototype's field values and presence bits merged in.
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Getters read the wrapped instance directly. Every mutator first calls copyOnWrite() so that
     * a message already returned by build() is copied rather than changed in place.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<RemoteProgrammingRequest, Builder> implements ProvisioningMessageOrBuilder {
        private Builder() {
            super(RemoteProgrammingRequest.DEFAULT_INSTANCE);
        }

        @Override // app.ble.gatt.ProvisioningMessageOrBuilder
        public boolean hasIdentity() {
            return ((RemoteProgrammingRequest) this.instance).hasIdentity();
        }

        @Override // app.ble.gatt.ProvisioningMessageOrBuilder
        public Identity getIdentity() {
            return ((RemoteProgrammingRequest) this.instance).getIdentity();
        }

        public Builder setIdentity(Identity value) {
            copyOnWrite();
            ((RemoteProgrammingRequest) this.instance).setIdentity(value);
            return this;
        }

        /**
         * Takes a snapshot with build(), so later edits to builderForValue do not reach this
         * message.
         */
        public Builder setIdentity(Identity.Builder builderForValue) {
            copyOnWrite();
            ((RemoteProgrammingRequest) this.instance).setIdentity(builderForValue.build());
            return this;
        }

        /**
         * Follows the message's replace-or-merge rule, so fields already set on the stored
         * identity survive unless value overrides them.
         */
        public Builder mergeIdentity(Identity value) {
            copyOnWrite();
            ((RemoteProgrammingRequest) this.instance).mergeIdentity(value);
            return this;
        }

        public Builder clearIdentity() {
            // Both the stored identity and its presence bit are dropped, and getIdentity then
            // returns the default instance.
            copyOnWrite();
            ((RemoteProgrammingRequest) this.instance).clearIdentity();
            return this;
        }

        @Override // app.ble.gatt.ProvisioningMessageOrBuilder
        public boolean hasConfiguration() {
            return ((RemoteProgrammingRequest) this.instance).hasConfiguration();
        }

        @Override // app.ble.gatt.ProvisioningMessageOrBuilder
        public EncryptedKeyInfo getConfiguration() {
            return ((RemoteProgrammingRequest) this.instance).getConfiguration();
        }

        public Builder setConfiguration(EncryptedKeyInfo value) {
            copyOnWrite();
            ((RemoteProgrammingRequest) this.instance).setConfiguration(value);
            return this;
        }

        public Builder setConfiguration(EncryptedKeyInfo.Builder builderForValue) {
            // Stores a snapshot from builderForValue.build(), so the stored value is unaffected by
            // later changes to that builder.
            copyOnWrite();
            ((RemoteProgrammingRequest) this.instance).setConfiguration(builderForValue.build());
            return this;
        }

        /**
         * Merges into any stored configuration instead of replacing it, unless only the default is
         * stored.
         */
        public Builder mergeConfiguration(EncryptedKeyInfo value) {
            copyOnWrite();
            ((RemoteProgrammingRequest) this.instance).mergeConfiguration(value);
            return this;
        }

        public Builder clearConfiguration() {
            copyOnWrite();
            ((RemoteProgrammingRequest) this.instance).clearConfiguration();
            return this;
        }

        @Override // app.ble.gatt.ProvisioningMessageOrBuilder
        public boolean hasAuthorization() {
            return ((RemoteProgrammingRequest) this.instance).hasAuthorization();
        }

        @Override // app.ble.gatt.ProvisioningMessageOrBuilder
        public Authorization getAuthorization() {
            return ((RemoteProgrammingRequest) this.instance).getAuthorization();
        }

        public Builder setAuthorization(Authorization value) {
            copyOnWrite();
            ((RemoteProgrammingRequest) this.instance).setAuthorization(value);
            return this;
        }

        public Builder setAuthorization(Authorization.Builder builderForValue) {
            // Snapshot via build(), as with the identity and configuration overloads.
            copyOnWrite();
            ((RemoteProgrammingRequest) this.instance).setAuthorization(builderForValue.build());
            return this;
        }

        /**
         * Merges into any stored authorization, or replaces it when only the default is stored.
         */
        public Builder mergeAuthorization(Authorization value) {
            copyOnWrite();
            ((RemoteProgrammingRequest) this.instance).mergeAuthorization(value);
            return this;
        }

        public Builder clearAuthorization() {
            copyOnWrite();
            ((RemoteProgrammingRequest) this.instance).clearAuthorization();
            return this;
        }

        @Override // app.ble.gatt.ProvisioningMessageOrBuilder
        public ByteString getRemoteProgrammingCommand() {
            return ((RemoteProgrammingRequest) this.instance).getRemoteProgrammingCommand();
        }

        public Builder setRemoteProgrammingCommand(ByteString value) {
            // A null value throws from the message's setter, leaving the field's content
            // unchanged.
            copyOnWrite();
            ((RemoteProgrammingRequest) this.instance).setRemoteProgrammingCommand(value);
            return this;
        }

        public Builder clearRemoteProgrammingCommand() {
            // After this, the command reads as ByteString.EMPTY again.
            copyOnWrite();
            ((RemoteProgrammingRequest) this.instance).clearRemoteProgrammingCommand();
            return this;
        }
    }

    public static RemoteProgrammingRequest getDefaultInstance() {
        // Returns the shared prototype and never a fresh copy.
        return DEFAULT_INSTANCE;
    }

    public static Parser<RemoteProgrammingRequest> parser() {
        // Returns the same parser instance that the GET_PARSER case creates lazily.
        return DEFAULT_INSTANCE.getParserForType();
    }
}
