/*
 * Read-only view of a protobuf-lite message that declares no fields.
 */
package app.ble.gatt;

import com.google.protobuf.MessageLiteOrBuilder;

public interface NoFieldsOrBuilder extends MessageLiteOrBuilder {
}
