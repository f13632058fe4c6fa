/*
 * Gives read-only access to one bytes value through getLegacyCommand, on top of
 * MessageLiteOrBuilder.
 */
package app.ble.gatt;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface LegacyCommandOrBuilder extends
	MessageLiteOrBuilder
{

	ByteString getLegacyCommand();
}
