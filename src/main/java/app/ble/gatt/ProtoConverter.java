/*
 * Turns device date fields into epoch milliseconds, wraps byte data as protobuf ByteStrings, and
 * passes raw message bytes to a protobuf parser chosen by a numeric type code. Both parse methods
 * return null instead of throwing when the type code is unknown or parsing fails, so callers must
 * check the result.
 */
package app.ble.gatt;

import app.ble.fs.gatt.CredentialProtos.ProtoCredentialHolder;
import app.ble.fs.gatt.CredentialProtos.DeviceCredential;
import app.ble.fs.gatt.CredentialProtos.Identity;
import app.ble.fs.gatt.CredentialProtos.Authorization;
import com.google.protobuf.ByteString;

import java.util.Calendar;
import java.util.Date;

import app.strings.StringDecoder;

/**
 * Utility class to convert ProtoBuf entities to internal entities.
 */
class ProtoConverter {
    static long toEpochMillis(DeviceDateTime data) {
        long result = 0;
        if (data != null) {
            // Calendar months start at 0, so a device month of 3 becomes 2, Calendar.MARCH.
            int month = data.getMonth() - 1;
            // Every field from year down to millisecond is set, so the current time the Calendar
            // starts with leaves no trace. The zone comes from DateFormatter.
            Calendar cal = Calendar.getInstance(DateFormatter.getZone());
            cal.set(Calendar.YEAR, data.getYear());
            cal.set(Calendar.MONTH, month);
            cal.set(Calendar.DAY_OF_MONTH, data.getDay());
            cal.set(Calendar.HOUR_OF_DAY, data.getHour()); //24H
            cal.set(Calendar.MINUTE, data.getMinute());
            cal.set(Calendar.SECOND, data.getSecond());
            // Without this line, the current time's milliseconds would leak into the result.
            cal.set(Calendar.MILLISECOND, 0);
            Date date = cal.getTime();
            result = date.getTime();
        }
        // A null input returns 0.
        return result;
    }

    static ByteString toByteString(CommandBuffer data) {
        // A null buffer maps to the empty ByteString, not to null.
        return data != null ? toByteString(data.toByteArray()) : ByteString.EMPTY;
    }

    static ByteString toByteString(byte[] data) {
        // copyFrom copies the array, so later changes to data do not affect the ByteString.
        return data != null ? ByteString.copyFrom(data) : ByteString.EMPTY;
    }

    static Object parseRawMessage(int rawType, byte[] rawData) {
        Object result = null;
        String tag = StringDecoder.decode("q635z");
        try {
            // Types not listed fall to the default case and leave the result null.
            switch (rawType) {
                case 0x81:
                    result = DeviceStatus.parseFrom(rawData);
                    break;
                case 0x83:
                    result = EmptyMessage2.parseFrom(rawData);
                    break;
                case 0x87:
                    result = EmptyMessage3.parseFrom(rawData);
                    break;
                case 0x89:
                    result = LegacyResponseMessage.parseFrom(rawData);
                    break;
                case 0x8B:
                    result = RemoteProgrammingRequest.parseFrom(rawData);
                    break;
                case 0x93:
                    result = KeyExchangeMessage.parseFrom(rawData);
                    break;
                case 0x95:
                    result = ProtoMessageB.parseFrom(rawData);
                    break;
                default:
                    logWarning(tag, "Unknown or Unhandled Raw Type Message: %d", rawType);
                    break;
            }
        } catch (Exception e) {
            logError(tag, e);
            result = null;
        }
        return result;
    }

    private static void logWarning(String tag, String s, Object... args) {
    }

    private static void logError(String tag, Exception e) {
    }

    static Object parseMessage(CredentialRecord rawMessage) {
        // Routes on the record's credential type and parses its data bytes.
        return parseMessageByType(rawMessage.getData(), rawMessage.getCredentialType());
    }

    static Object parseMessageByType(byte[] rawData, int credentialType) {
        Object result = null;
        // Null data returns null before any parser runs.
        if (rawData == null) {
            return null;
        }
        String tag = StringDecoder.decode("q6350");
        try {
            switch (credentialType) {
                // Cases that return directly and cases that break end the same way, with the
                // parsed message returned.
                case 0x01:
                    return Identity.parseFrom(rawData);
                case 0x02:
                    return EncryptedKeyInfo.parseFrom(rawData);
                case 0x03:
                    result = CredentialSignature.parseFrom(rawData);
                    break;
                case 0x04:
                    return CredentialInfo.parseFrom(rawData);
                case 0x05:
                    return Authorization.parseFrom(rawData);
                case 0x06:
                    result = DeviceCredential.parseFrom(rawData);
                    break;
                case 0x07:
                    result = ProtoCredentialHolder.parseFrom(rawData);
                    break;
                case 0x08:
                    result = DeviceConfigUpdate.parseFrom(rawData);
                    break;
                default:
                    logWarning(tag, "Unknown or Unhandled Raw Type Message: %d", rawData);
                    break;
            }
        } catch (Exception e) {
            logError(tag, e);
            result = null;
        }
        return result;
    }


    static void consumeMessage(EncryptedKeyInfo rawData) {
    }

    static void consumeMessage(CredentialInfo rawData) {
    }

    static void consumeMessage(Authorization rawData) {
    }

    static void consumeMessage(Identity rawData) {
    }
}
