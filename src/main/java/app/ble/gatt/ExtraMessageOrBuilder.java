/*
 * Marker interface that adds no methods to MessageLiteOrBuilder.
 */
package app.ble.gatt;

import com.google.protobuf.MessageLiteOrBuilder;

public interface ExtraMessageOrBuilder extends MessageLiteOrBuilder {
}
