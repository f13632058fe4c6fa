package app.ble.gatt;

import java.util.HashMap;
import java.util.Locale;

import app.strings.StringDecoder;

/**
 * Result of an operation: a code plus text details kept in a map.
 */
class ApiResult {
    public ApiResult(ErrorCode code) {
        this.code = code;
    }
    private ErrorCode code;
    private Exception exception = null;
    private final HashMap<String, String> details = new HashMap<String, String>();

    public static ApiResult ok() {
        return new ApiResult(ErrorCode.OK);
    }

    public static ApiResult forMessage(String message) {
        ApiResult result = new ApiResult(ErrorCode.ERROR);
        result.details.put(StringDecoder.decode("q63RK"), message);
        return result;
    }

    /**
     * Code 0 means no error and returns null, so callers must check for null. Code 17 maps to
     * REJECTED and any other nonzero code to ERROR. The code is also stored in details as decimal
     * text.
     */
    public static ApiResult forCodeAndMessage(String message, int code) {
        if (code != 0) {
            ErrorCode resultCode = ErrorCode.ERROR;
            if (code == 17) {
                resultCode = ErrorCode.REJECTED;
            }
            ApiResult result = new ApiResult(resultCode);
            result.details.put(StringDecoder.decode("q63R4"), message);
            result.details.put(StringDecoder.decode("q63R3"), String.valueOf(code));
            return result;
        }
        return null;
    }

    public static ApiResult cancelled() {
        return new ApiResult(ErrorCode.CANCELLED);
    }

    public static ApiResult timeout() {
        return new ApiResult(ErrorCode.TIMEOUT);
    }

    public ErrorCode getCode() {
        return code;
    }

    @Override
    public String toString() {
        // If formatting a member throws, this falls back to the default Object text, so toString
        // itself never fails.
        try {
            return String.format(Locale.US, "code: %s, details: %s, ex: %s", TextUtils2.valueToString(code), TextUtils2.valueToString(details), TextUtils2.valueToString(exception));
        }
        catch (Exception ex) {
            return super.toString();
        }
    }
}
