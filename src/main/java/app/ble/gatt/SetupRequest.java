/*
 * Protobuf-lite message with three optional sub-message fields: an Identity, an EncryptedKeyInfo
 * configuration and a ProtoCredentialHolder credential. Presence of each field is tracked by one
 * bit in bitField0_, and getters return the type's default instance when a field is unset. The
 * private set, merge and clear methods do the mutation. The nested Builder reaches them only after
 * copyOnWrite. The static parse methods and dynamicMethod hand DEFAULT_INSTANCE to the protobuf
 * runtime, which uses it as the schema for decoding bytes into new instances.
 */
package app.ble.gatt;

import app.ble.fs.gatt.CredentialProtos.ProtoCredentialHolder;
import app.ble.fs.gatt.CredentialProtos.Identity;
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

public final class SetupRequest extends GeneratedMessageLite<SetupRequest, SetupRequest.Builder> implements app.ble.gatt.SetupMessageOrBuilder {
    /**
     * Shared empty message built in the static block; parsers, builders and getDefaultInstance all
     * start from it, so it is never mutated.
     */
    private static final app.ble.gatt.SetupRequest DEFAULT_INSTANCE;
    /**
     * Field numbers 1, 2 and 3 are the tags written on the wire; changing one makes bytes already
     * encoded with the old number unreadable.
     */
    public static final int IDENTITY_FIELD_NUMBER = 1;
    private Identity identity_;
    public static final int CONFIGURATION_FIELD_NUMBER = 2;
    private app.ble.gatt.EncryptedKeyInfo configuration_;
    public static final int UPDATEENVIRONMENTPUBLICKEYCREDENTIAL_FIELD_NUMBER = 3;
    private ProtoCredentialHolder updateEnvironmentPublicKeyCredential_;
    /**
     * Presence bits: 1 for identity, 2 for configuration, 4 for the credential; for example
     * identity plus credential set gives 5.
     */
    private int bitField0_;
    /**
     * Created lazily in dynamicMethod; volatile so the double-checked locking there publishes a
     * fully built parser to other threads.
     */
    private static volatile Parser<app.ble.gatt.SetupRequest> PARSER;

    /**
     * Private so instances come only from DEFAULT_INSTANCE, NEW_MUTABLE_INSTANCE or a Builder.
     */
    private SetupRequest() {
    }

    private void mergeUpdateEnvironmentPublicKeyCredential(ProtoCredentialHolder value) {
        // Throws NullPointerException on a null value before any state changes.
        value.getClass();
        // When nothing meaningful is stored (null or the default instance) the value replaces it
        // outright; otherwise the value's set fields are merged over a copy of the current one,
        // and buildPartial skips the initialization check.
        if (this.updateEnvironmentPublicKeyCredential_ != null && this.updateEnvironmentPublicKeyCredential_ != ProtoCredentialHolder.getDefaultInstance()) {
            this.updateEnvironmentPublicKeyCredential_ = (ProtoCredentialHolder.newBuilder(this.updateEnvironmentPublicKeyCredential_)).mergeFrom(value).buildPartial();
        } else {
            this.updateEnvironmentPublicKeyCredential_ = value;
        }

        // The bit is set even when value is the default instance, so
        // hasUpdateEnvironmentPublicKeyCredential then reports true.
        this.bitField0_ |= 4;
    }

    public static app.ble.gatt.SetupRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Unlike the merge method, this replaces the whole sub-message, dropping any fields the old
     * one had.
     */
    private void setUpdateEnvironmentPublicKeyCredential(ProtoCredentialHolder value) {
        value.getClass();
        this.updateEnvironmentPublicKeyCredential_ = value;
        this.bitField0_ |= 4;
    }

    /**
     * Same merge rule as the credential field, tracked by bit 1.
     */
    private void mergeIdentity(Identity value) {
        value.getClass();
        if (this.identity_ != null && this.identity_ != Identity.getDefaultInstance()) {
            this.identity_ = (Identity.newBuilder(this.identity_)).mergeFrom(value).buildPartial();
        } else {
            this.identity_ = value;
        }

        this.bitField0_ |= 1;
    }

    public static Builder newBuilder() {
        // Builder starts empty, with no presence bits set.
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(app.ble.gatt.SetupRequest prototype) {
        // Builder starts with a copy of the prototype's fields and presence bits.
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static app.ble.gatt.SetupRequest parseDelimitedFrom(InputStream input) throws IOException {
        // Reads a varint length prefix and then exactly that many bytes, so several messages can
        // follow one another on one stream.
        return (app.ble.gatt.SetupRequest) parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static app.ble.gatt.SetupRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (app.ble.gatt.SetupRequest) parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static app.ble.gatt.SetupRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
        // Each parseFrom overload passes DEFAULT_INSTANCE as the schema and throws
        // InvalidProtocolBufferException on malformed bytes; the registry variants also resolve
        // extensions.
        return (app.ble.gatt.SetupRequest) parseFrom(DEFAULT_INSTANCE, data);
    }

    public static app.ble.gatt.SetupRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (app.ble.gatt.SetupRequest) parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static app.ble.gatt.SetupRequest parseFrom(CodedInputStream input) throws IOException {
        return (app.ble.gatt.SetupRequest) parseFrom(DEFAULT_INSTANCE, input);
    }

    public static app.ble.gatt.SetupRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (app.ble.gatt.SetupRequest) parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static app.ble.gatt.SetupRequest parseFrom(InputStream input) throws IOException {
        return (app.ble.gatt.SetupRequest) parseFrom(DEFAULT_INSTANCE, input);
    }

    public static app.ble.gatt.SetupRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (app.ble.gatt.SetupRequest) parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static app.ble.gatt.SetupRequest parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (app.ble.gatt.SetupRequest) parseFrom(DEFAULT_INSTANCE, data);
    }

    public static app.ble.gatt.SetupRequest parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (app.ble.gatt.SetupRequest) parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static app.ble.gatt.SetupRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (app.ble.gatt.SetupRequest) parseFrom(DEFAULT_INSTANCE, data);
    }

    public static app.ble.gatt.SetupRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (app.ble.gatt.SetupRequest) parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Parser<app.ble.gatt.SetupRequest> parser() {
        // Returns the same lazily created parser that GET_PARSER hands out.
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Same merge rule as the other fields, tracked by bit 2.
     */
    private void mergeConfiguration(app.ble.gatt.EncryptedKeyInfo value) {
        value.getClass();
        if (this.configuration_ != null && this.configuration_ != app.ble.gatt.EncryptedKeyInfo.getDefaultInstance()) {
            this.configuration_ = (app.ble.gatt.EncryptedKeyInfo.newBuilder(this.configuration_)).mergeFrom(value).buildPartial();
        } else {
            this.configuration_ = value;
        }

        this.bitField0_ |= 2;
    }

    private void setConfiguration(app.ble.gatt.EncryptedKeyInfo value) {
        value.getClass();
        this.configuration_ = value;
        this.bitField0_ |= 2;
    }

    private void setIdentity(Identity value) {
        value.getClass();
        this.identity_ = value;
        this.bitField0_ |= 1;
    }

    private void clearIdentity() {
        this.identity_ = null;
        // -2 is ~1 and clears only the identity bit: 7 becomes 6.
        this.bitField0_ &= -2;
    }

    private void clearConfiguration() {
        this.configuration_ = null;
        // -3 is ~2 and clears only the configuration bit: 7 becomes 5.
        this.bitField0_ &= -3;
    }

    private void clearUpdateEnvironmentPublicKeyCredential() {
        this.updateEnvironmentPublicKeyCredential_ = null;
        // -5 is ~4 and clears only the credential bit: 7 becomes 3.
        this.bitField0_ &= -5;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch(method) {
            case NEW_MUTABLE_INSTANCE:
                return new app.ble.gatt.SetupRequest();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                // The object array and the info string describe the field layout that the runtime
                // uses to parse, serialize and compare; the order of entries in the array has to
                // match the fields as listed in the info string.
                Object[] objects = new Object[]{StringDecoder.decode("q63zs"), StringDecoder.decode("q63zm"), StringDecoder.decode("q63z9"), StringDecoder.decode("q63zK")};
                String info = StringDecoder.decode("q63z4");
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Reads the volatile field once and locks only when it is null; the second check
                // inside the lock keeps two threads from each publishing a parser.
                Parser<app.ble.gatt.SetupRequest> parser = PARSER;
                if (parser == null) {
                    synchronized(app.ble.gatt.SetupRequest.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }

                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Always reports the message as initialized, so the request to store that result
                // is a no-op.
                return (byte)1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                // Any other method kind is rejected rather than silently ignored.
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public app.ble.gatt.EncryptedKeyInfo getConfiguration() {
        // Never returns null: an unset field reads as the default instance, so use
        // hasConfiguration to tell unset apart from set-to-default.
        return this.configuration_ == null ? app.ble.gatt.EncryptedKeyInfo.getDefaultInstance() : this.configuration_;
    }

    @Override
    public Identity getIdentity() {
        return this.identity_ == null ? Identity.getDefaultInstance() : this.identity_;
    }

    @Override
    public ProtoCredentialHolder getUpdateEnvironmentPublicKeyCredential() {
        return this.updateEnvironmentPublicKeyCredential_ == null ? ProtoCredentialHolder.getDefaultInstance() : this.updateEnvironmentPublicKeyCredential_;
    }

    @Override
    public boolean hasConfiguration() {
        // Presence comes from the bit, not from a null check, so clearing and setting must always
        // update both together.
        return (this.bitField0_ & 2) != 0;
    }

    @Override
    public boolean hasIdentity() {
        return (this.bitField0_ & 1) != 0;
    }

    @Override
    public boolean hasUpdateEnvironmentPublicKeyCredential() {
        return (this.bitField0_ & 4) != 0;
    }

    static {
        // Runs at class load; registering the default instance lets the runtime find it by class
        // when this message is parsed as a nested field.
        DEFAULT_INSTANCE = new app.ble.gatt.SetupRequest();
        GeneratedMessageLite.registerDefaultInstance(app.ble.gatt.SetupRequest.class, DEFAULT_INSTANCE);
    }

    /**
     * Mutable wrapper around one message instance; every mutator calls copyOnWrite first, so a
     * message already returned by build() is not changed by later edits.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<app.ble.gatt.SetupRequest, Builder> implements app.ble.gatt.SetupMessageOrBuilder {
        private Builder() {
            // Bases the builder on the empty default message.
            super(DEFAULT_INSTANCE);
        }

        public Builder mergeUpdateEnvironmentPublicKeyCredential(ProtoCredentialHolder value) {
            // Copies the instance if needed, then applies the message's merge rule for this field.
            this.copyOnWrite();
            ((SetupRequest)this.instance).mergeUpdateEnvironmentPublicKeyCredential(value);
            return this;
        }

        @Override
        public app.ble.gatt.EncryptedKeyInfo getConfiguration() {
            // Getters read the builder's current instance directly, reflecting every edit made so
            // far.
            return ((SetupRequest)this.instance).getConfiguration();
        }

        @Override
        public Identity getIdentity() {
            return ((SetupRequest)this.instance).getIdentity();
        }

        @Override
        public ProtoCredentialHolder getUpdateEnvironmentPublicKeyCredential() {
            return ((SetupRequest)this.instance).getUpdateEnvironmentPublicKeyCredential();
        }

        @Override
        public boolean hasConfiguration() {
            return ((SetupRequest)this.instance).hasConfiguration();
        }

        @Override
        public boolean hasIdentity() {
            return ((SetupRequest)this.instance).hasIdentity();
        }

        @Override
        public boolean hasUpdateEnvironmentPublicKeyCredential() {
            return ((SetupRequest)this.instance).hasUpdateEnvironmentPublicKeyCredential();
        }

        public Builder clearIdentity() {
            this.copyOnWrite();
            ((SetupRequest)this.instance).clearIdentity();
            return this;
        }

        public Builder clearUpdateEnvironmentPublicKeyCredential() {
            this.copyOnWrite();
            ((SetupRequest)this.instance).clearUpdateEnvironmentPublicKeyCredential();
            return this;
        }

        public Builder setUpdateEnvironmentPublicKeyCredential(ProtoCredentialHolder.Builder builderForValue) {
            // Builds the nested builder at call time and stores that message; the credential is
            // not linked to the nested builder afterwards.
            this.copyOnWrite();
            ((SetupRequest)this.instance).setUpdateEnvironmentPublicKeyCredential((ProtoCredentialHolder)builderForValue.build());
            return this;
        }

        public Builder setUpdateEnvironmentPublicKeyCredential(ProtoCredentialHolder value) {
            this.copyOnWrite();
            ((SetupRequest)this.instance).setUpdateEnvironmentPublicKeyCredential(value);
            return this;
        }

        public Builder mergeIdentity(Identity value) {
            this.copyOnWrite();
            ((SetupRequest)this.instance).mergeIdentity(value);
            return this;
        }

        public Builder mergeConfiguration(app.ble.gatt.EncryptedKeyInfo value) {
            this.copyOnWrite();
            ((SetupRequest)this.instance).mergeConfiguration(value);
            return this;
        }

        public Builder setConfiguration(app.ble.gatt.EncryptedKeyInfo.Builder builderForValue) {
            // Same as the credential overload: the nested builder is built once at call time.
            this.copyOnWrite();
            ((SetupRequest)this.instance).setConfiguration((app.ble.gatt.EncryptedKeyInfo)builderForValue.build());
            return this;
        }

        public Builder setConfiguration(app.ble.gatt.EncryptedKeyInfo value) {
            this.copyOnWrite();
            ((SetupRequest)this.instance).setConfiguration(value);
            return this;
        }

        public Builder setIdentity(Identity.Builder builderForValue) {
            // Builds the Identity builder at call time and stores that message.
            this.copyOnWrite();
            ((SetupRequest)this.instance).setIdentity((Identity)builderForValue.build());
            return this;
        }

        public Builder setIdentity(Identity value) {
            this.copyOnWrite();
            ((SetupRequest)this.instance).setIdentity(value);
            return this;
        }

        public Builder clearConfiguration() {
            // Resets the field to null and clears bit 2, so getConfiguration then returns the
            // default instance.
            this.copyOnWrite();
            ((SetupRequest)this.instance).clearConfiguration();
            return this;
        }
    }
}
