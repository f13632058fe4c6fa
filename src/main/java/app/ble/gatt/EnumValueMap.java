/*
 * Resolves wire numbers to NumberedEnum constants for the protobuf-lite runtime.
 */
package app.ble.gatt;

import com.google.protobuf.Internal;

class EnumValueMap implements Internal.EnumLiteMap<NumberedEnum> {
    @Override
    public NumberedEnum findValueByNumber(int number) {
        return NumberedEnum.forNumber(number);
    }
}
