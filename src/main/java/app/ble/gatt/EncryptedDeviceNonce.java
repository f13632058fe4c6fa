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

/**
 * Protobuf lite message with one bytes field. A built instance is not changed; edits go through
 * Builder, which mutates its own copy.
 */
public final class EncryptedDeviceNonce extends
        GeneratedMessageLite<EncryptedDeviceNonce, EncryptedDeviceNonce.Builder> implements EncryptedDeviceNonceOrBuilder {

    /**
     * Built before the field initializer below is listed, but that initializer runs inside the
     * constructor, so the default still holds ByteString.EMPTY.
     */
    private static final EncryptedDeviceNonce DEFAULT_INSTANCE = new EncryptedDeviceNonce();
    /**
     * Wire tag for encryptedDeviceNonceByKboxMethodECB. Renumbering breaks decoding of bytes sent
     * with the current tag.
     */
    public static final int ENCRYPTEDDEVICENONCEBYKBOXMETHODECB_FIELD_NUMBER = 1;
    private static volatile Parser<EncryptedDeviceNonce> PARSER;
    /**
     * Never null. The empty default and the null-rejecting setter mean an absent field reads as
     * zero-length bytes.
     */
    private ByteString encryptedDeviceNonceByKboxMethodECB_ = ByteString.EMPTY;

    private EncryptedDeviceNonce() {
    }

    public static EncryptedDeviceNonce getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(EncryptedDeviceNonce encryptedDeviceNonce) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(encryptedDeviceNonce);
    }

    /**
     * Reads a varint length, then the message bytes. Returns null when the stream is already
     * exhausted.
     */
    public static EncryptedDeviceNonce parseDelimitedFrom(InputStream inputStream) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static EncryptedDeviceNonce parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    /**
     * Throws InvalidProtocolBufferException on malformed data. Empty input yields a message with
     * an empty field.
     */
    public static EncryptedDeviceNonce parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static EncryptedDeviceNonce parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static EncryptedDeviceNonce parseFrom(CodedInputStream codedInputStream) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static EncryptedDeviceNonce parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    public static EncryptedDeviceNonce parseFrom(InputStream inputStream) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static EncryptedDeviceNonce parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static EncryptedDeviceNonce parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static EncryptedDeviceNonce parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static EncryptedDeviceNonce parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public static EncryptedDeviceNonce parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
    }

    public static Parser<EncryptedDeviceNonce> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void clearEncryptedDeviceNonceByKboxMethodECB() {
        // Resets from the untouched default instance, giving ByteString.EMPTY.
        this.encryptedDeviceNonceByKboxMethodECB_ = getDefaultInstance().getEncryptedDeviceNonceByKboxMethodECB();
    }

    private void setEncryptedDeviceNonceByKboxMethodECB(ByteString byteString) {
        // Fails with NullPointerException before assigning, so a null never reaches the field.
        byteString.getClass();
        this.encryptedDeviceNonceByKboxMethodECB_ = byteString;
    }

    @Override // app.ble.gatt.EncryptedDeviceNonceOrBuilder
    public ByteString getEncryptedDeviceNonceByKboxMethodECB() {
        return this.encryptedDeviceNonceByKboxMethodECB_;
    }

    public static final class Builder
            extends GeneratedMessageLite.Builder<EncryptedDeviceNonce, Builder> implements
            EncryptedDeviceNonceOrBuilder {
        private Builder() {
            super(EncryptedDeviceNonce.DEFAULT_INSTANCE);
        }

        @Override // app.ble.gatt.EncryptedDeviceNonceOrBuilder
        public ByteString getEncryptedDeviceNonceByKboxMethodECB() {
            return ((EncryptedDeviceNonce)this.instance).getEncryptedDeviceNonceByKboxMethodECB();
        }

        public Builder setEncryptedDeviceNonceByKboxMethodECB(ByteString byteString) {
            // Needed before every mutation. The builder may still share its instance with a
            // message already built, and that message must not change.
            copyOnWrite();
            ((EncryptedDeviceNonce)this.instance).setEncryptedDeviceNonceByKboxMethodECB(byteString);
            return this;
        }

        public Builder clearEncryptedDeviceNonceByKboxMethodECB() {
            copyOnWrite();
            ((EncryptedDeviceNonce)this.instance).clearEncryptedDeviceNonceByKboxMethodECB();
            return this;
        }
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new EncryptedDeviceNonce();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                // Both strings come from StringDecoder at run time. The field-name array is
                // consumed in the order the info string declares its fields.
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, StringDecoder.decode("q63Iw"), new Object[]{StringDecoder.decode("q63IW")});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // The volatile read without the lock is the fast path. The second check under the
                // lock keeps two racing threads from installing different parsers.
                Parser<EncryptedDeviceNonce> parser = PARSER;
                if (parser == null) {
                    synchronized (EncryptedDeviceNonce.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // There are no required fields, so the answer is always initialized and the setter
                // case has nothing to record.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
        }
        throw new UnsupportedOperationException();
    }

    static {
        // Registers the default for lookup by class. Static order guarantees DEFAULT_INSTANCE is
        // non-null here.
        GeneratedMessageLite.registerDefaultInstance(EncryptedDeviceNonce.class, DEFAULT_INSTANCE);
    }
}
