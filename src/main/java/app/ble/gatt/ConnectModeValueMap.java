/*
 * Maps a wire integer to its ConnectMode constant by delegating to ConnectMode.forNumber.
 */
package app.ble.gatt;

import com.google.protobuf.Internal;

class ConnectModeValueMap implements Internal.EnumLiteMap<ConnectMode> {
    @Override
    public ConnectMode findValueByNumber(int number) {
        return ConnectMode.forNumber(number);
    }
}
