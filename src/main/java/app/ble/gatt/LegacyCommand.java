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
 * Protobuf lite message holding one bytes field. A built instance is never changed; all edits go
 * through Builder, which works on its own copy.
 */
public final class LegacyCommand extends GeneratedMessageLite<LegacyCommand, LegacyCommand.Builder> implements
        LegacyCommandOrBuilder {
    /**
     * Wire field number for legacyCommand. Peers encode the bytes under this tag, so changing it
     * stops existing data from parsing into this field.
     */
    public static final int LEGACYCOMMAND_FIELD_NUMBER = 1;
    private static final LegacyCommand DEFAULT_INSTANCE = new LegacyCommand();
    private static volatile Parser<LegacyCommand> PARSER;
    /**
     * Never null. It starts as ByteString.EMPTY and the setter rejects null, so an absent field
     * reads as empty bytes.
     */
    private ByteString legacyCommand_ = ByteString.EMPTY;

    private LegacyCommand() {
    }

    public static LegacyCommand getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(LegacyCommand legacyCommand) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(legacyCommand);
    }

    /**
     * Reads a varint length prefix and then that many bytes. The protobuf runtime returns null,
     * rather than throwing, when the stream is already at its end.
     */
    public static LegacyCommand parseDelimitedFrom(InputStream inputStream) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static LegacyCommand parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    /**
     * Malformed bytes throw InvalidProtocolBufferException. Empty input gives a message whose
     * field is empty.
     */
    public static LegacyCommand parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static LegacyCommand parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static LegacyCommand parseFrom(CodedInputStream codedInputStream) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static LegacyCommand parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    public static LegacyCommand parseFrom(InputStream inputStream) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static LegacyCommand parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static LegacyCommand parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static LegacyCommand parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static LegacyCommand parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public static LegacyCommand parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
    }

    public static Parser<LegacyCommand> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void clearLegacyCommand() {
        // The default instance is never mutated, so this always resets to ByteString.EMPTY.
        this.legacyCommand_ = getDefaultInstance().getLegacyCommand();
    }

    private void setLegacyCommand(ByteString byteString) {
        // Throws NullPointerException on null before the assignment, which keeps the field
        // non-null.
        byteString.getClass();
        this.legacyCommand_ = byteString;
    }

    @Override // app.ble.gatt.LegacyCommandOrBuilder
    public ByteString getLegacyCommand() {
        return this.legacyCommand_;
    }

    public static final class Builder
            extends GeneratedMessageLite.Builder<LegacyCommand, Builder> implements LegacyCommandOrBuilder {
        private Builder() {
            super(LegacyCommand.DEFAULT_INSTANCE);
        }

        public Builder clearLegacyCommand() {
            // Copies the instance before mutating it, so messages already returned by build() stay
            // unchanged.
            copyOnWrite();
            ((LegacyCommand)instance).clearLegacyCommand();
            return this;
        }

        @Override // app.ble.gatt.LegacyCommandOrBuilder
        public ByteString getLegacyCommand() {
            return ((LegacyCommand)instance).getLegacyCommand();
        }

        public Builder setLegacyCommand(ByteString byteString) {
            copyOnWrite();
            ((LegacyCommand)instance).setLegacyCommand(byteString);
            return this;
        }
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new LegacyCommand();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                // StringDecoder produces the info string and the field-name array at run time. The
                // runtime reads the array in the order the info string declares, so the two must
                // change together.
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, StringDecoder.decode("q63e4"), new Object[]{StringDecoder.decode("q63eK")});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // The volatile field lets the unlocked read see only a fully built parser. The
                // second read under the lock stops two threads from each creating one.
                Parser<LegacyCommand> parser = PARSER;
                if (parser == null) {
                    synchronized (LegacyCommand.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // There are no required fields, so a message is always initialized and the setter
                // case has nothing to store.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
        }
        throw new UnsupportedOperationException();
    }

    static {
        // Registers the default so the runtime can look it up by class. Static initializers run in
        // textual order, so DEFAULT_INSTANCE is already set here.
        GeneratedMessageLite.registerDefaultInstance(LegacyCommand.class, DEFAULT_INSTANCE);
    }
}
