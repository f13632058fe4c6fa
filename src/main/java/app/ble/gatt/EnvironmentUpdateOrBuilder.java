/*
 * Read-only view shared by an environment-update message and its builder, so callers can read
 * fields from either without caring which they hold.
 */
package app.ble.gatt;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface EnvironmentUpdateOrBuilder extends MessageLiteOrBuilder {
    int getCBCMAC();

    int getDeviceTimezoneOffsetInMinutesFromGMT();

    /**
     * Each weekday has its own TimeWindow getter paired with a has* check, and so does the new
     * DeviceDateTime; the int and byte-string fields have none.
     */
    TimeWindow getFridayAccessHours();

    TimeWindow getMondayAccessHours();

    ByteString getNewCommDevicePublicKeySignature();

    DeviceDateTime getNewDeviceDateTime();

    ByteString getNewEnvironmentPublicKey();

    int getNewEnvironmentPublicKeyVersion();

    ByteString getNewKbox();

    ByteString getNewKsys();

    int getNewKsysVersion();

    int getNewSystemCode();

    TimeWindow getSaturdayAccessHours();

    TimeWindow getSundayAccessHours();

    TimeWindow getThursdayAccessHours();

    TimeWindow getTuesdayAccessHours();

    TimeWindow getWednesdayAccessHours();

    boolean hasFridayAccessHours();

    boolean hasMondayAccessHours();

    boolean hasNewDeviceDateTime();

    boolean hasSaturdayAccessHours();

    boolean hasSundayAccessHours();

    boolean hasThursdayAccessHours();

    boolean hasTuesdayAccessHours();

    boolean hasWednesdayAccessHours();
}
