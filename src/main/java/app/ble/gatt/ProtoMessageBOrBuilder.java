package app.ble.gatt;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read access shared by ProtoMessageB and its builder; the message has no fields.
 */
public interface ProtoMessageBOrBuilder extends MessageLiteOrBuilder {
}
