/*
 * Marker interface that lets message accessor interfaces share protobuf-lite's
 * MessageLiteOrBuilder type.
 */
package app.ble.gatt;

import com.google.protobuf.MessageLiteOrBuilder;

public interface BaseMessageOrBuilder extends MessageLiteOrBuilder {
}
