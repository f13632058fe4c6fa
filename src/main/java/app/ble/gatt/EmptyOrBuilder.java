/*
 * Adds no accessors to MessageLiteOrBuilder, so implementers expose only the lite runtime's base
 * methods.
 */
package app.ble.gatt;

import com.google.protobuf.MessageLiteOrBuilder;

public interface EmptyOrBuilder extends
	MessageLiteOrBuilder
{
}
