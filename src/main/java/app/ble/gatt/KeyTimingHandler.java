package app.ble.gatt;

import app.ble.gatt.KeyListener;
import app.database.KeyContext;

import app.strings.StringDecoder;

/**
 * preKey does nothing, and all work happens in postKey.
 */
class KeyTimingHandler implements KeyListener {
    @Override
    public void preKey(KeyContext context) {
    }

    // Runs the query and parses its result as an integer; the timestamps taken around it are not used.
    @Override
    public void postKey(KeyContext context) {
        System.currentTimeMillis();
        // A non-numeric query result throws NumberFormatException to the caller.
        Integer.parseInt(context.executeForString(StringDecoder.decode("q63EM"), null, null));
        System.currentTimeMillis();
    }
}
