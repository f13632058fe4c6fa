package app.ble.gatt;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read access shared by DeviceAccessOptions and its builder.
 */
public interface DeviceAccessOptionsOrBuilder extends MessageLiteOrBuilder {
    boolean getOverrideDeviceAccessHours();
}
