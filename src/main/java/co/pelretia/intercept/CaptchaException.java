/*
 * An IllegalArgumentException subtype whose message is always one fixed decoded string.
 */
package co.pelretia.intercept;

import app.strings.StringDecoder;

public class CaptchaException extends IllegalArgumentException {
    public CaptchaException() {
        super(StringDecoder.decode("6KDw"));
    }
}
