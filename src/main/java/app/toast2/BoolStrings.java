/*
 * Returns one of two decoded strings, picked by whether the boolean is true.
 */
package app.toast2;

import app.strings.StringDecoder;

public class BoolStrings {
    public static String bool(boolean b) {
        if (b == true) {
            return StringDecoder.decode("q6H6");
        }
        return StringDecoder.decode("q6Hq");
    }
}
