package app.ble.gatt;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read access shared by DeviceDateTime and its builder.
 */
public interface DeviceDateTimeOrBuilder extends MessageLiteOrBuilder {
    int getYear();

    int getMonth();

    int getDay();

    int getHour();

    int getMinute();

    int getSecond();
}
