/*
 * Resolves a wire integer to a ProtoEnumA constant through ProtoEnumA.forNumber.
 */
package app.ble.gatt;

import com.google.protobuf.Internal;

class ProtoEnumValueMap implements Internal.EnumLiteMap<ProtoEnumA> {
    @Override
    public ProtoEnumA findValueByNumber(int number) {
        return ProtoEnumA.forNumber(number);
    }
}
