/*
 * Read-side interface that declares no accessors beyond the inherited MessageLiteOrBuilder
 * methods.
 */
package app.ble.gatt;

import com.google.protobuf.MessageLiteOrBuilder;

public interface EmptyMessageOrBuilder extends
        MessageLiteOrBuilder {
}
