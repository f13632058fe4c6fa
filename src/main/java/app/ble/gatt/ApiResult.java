/*
 * Carries the outcome of a Bluetooth or server operation as an ErrorCode, an optional exception
 * and a string-to-string map of details. It converts to and from JSON through SERIALIZER. The
 * static factories each pick a code and fill chosen detail keys. The Bluetooth-state checks and
 * forCodeAndMessage return null when nothing is wrong instead of an OK result, so callers must
 * test for null. The details map is created once per instance and is filled by the factories,
 * setDetail and fromJson.
 */
package app.ble.gatt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import java.util.Locale;

import app.strings.StringDecoder;

public class ApiResult {
    public ApiResult(ErrorCode code) {
        this.code = code;
    }

    public ApiResult(ErrorCode code, Exception exception) {
        this.code = code;
        this.exception = exception;
    }

    private static final String DETAIL = "detail";
    private static final String ACTION = "action";
    private static final String STATUS = "status";

    /** An ApiResult as JSON: its code, its details and the exception's text. */
    static final JsonParcelSerializer<ApiResult> SERIALIZER = new JsonParcelSerializer<ApiResult>() {
        @Override
        JSONObject toJson(ApiResult result) {
            JSONObject json = new JSONObject();
            // A null code is left out of the JSON because putValue skips null values, and fromJson
            // then reads the missing key back as ERROR.
            JsonUtils.putValue(json, "code", result.code != null ? result.code.name() : null);
            JsonUtils.putValue(json, "details", new JSONObject(result.details));
            // The exception is written only as its toString text, and fromJson reads no exception
            // back, so it does not survive a round trip.
            if (result.exception != null) {
                JsonUtils.putValue(json, "exception", result.exception.toString());
            }
            return json;
        }

        @Override
        ApiResult fromJson(JSONObject json) {
            String code = JsonUtils.optStringValue(json, "code");
            // ErrorCode.valueOf throws IllegalArgumentException for a name that is not a constant,
            // so the stored code must be one of the enum's names. A missing code becomes ERROR.
            ApiResult result = new ApiResult(code != null ? ErrorCode.valueOf(code) : ErrorCode.ERROR);
            JSONObject details = JsonUtils.optJsonObject(json, "details");
            if (details != null) {
                for (java.util.Iterator<String> it = details.keys(); it.hasNext(); ) {
                    String key = it.next();
                    // optString turns non-string values into their text, so a status stored as the
                    // number 404 comes back as "404".
                    result.details.put(key, details.optString(key));
                }
            }
            return result;
        }
    };

    /** An error with one named detail. */
    public static ApiResult of(String name, String message) {
        ApiResult result = new ApiResult(ErrorCode.ERROR);
        result.details.put(name, message);
        return result;
    }

    /** The named action is not allowed. */
    public static ApiResult ofAction(String actionName) {
        ApiResult result = new ApiResult(ErrorCode.REJECTED);
        result.details.put(ACTION, actionName);
        return result;
    }

    /** The named action failed, with a message. */
    public static ApiResult withAction(String actionName, String message) {
        ApiResult result = new ApiResult(ErrorCode.ERROR);
        result.details.put(ACTION, actionName);
        result.details.put(DETAIL, message);
        return result;
    }

    /** A server response lacked a header or field. */
    static ApiResult missing(String name, Response2 response) {
        ApiResult result = new ApiResult(ErrorCode.ERROR);
        result.details.put("missing", name);
        // The HTTP-style status is recorded only when a response is supplied, so a null response
        // gives just the missing name.
        if (response != null) result.details.put(STATUS, String.valueOf(response.getStatusCode()));
        return result;
    }

    /** A server response was rejected for the given reason. */
    static ApiResult withError(ErrorCode2 reason, Response2 response, Exception exception) {
        // The exception is kept on the result, and the reason is stored by its enum name under
        // DETAIL.
        ApiResult result = new ApiResult(ErrorCode.ERROR, exception);
        result.details.put(DETAIL, reason.name());
        if (response != null) result.details.put(STATUS, String.valueOf(response.getStatusCode()));
        return result;
    }

    /** Null when Bluetooth LE is there and on; otherwise the error why it cannot be used. */
    static ApiResult fromBluetoothState(Context context) {
        return fromBluetoothState(context, true);
    }

    /** As fromBluetoothState(context), and an error when the Bluetooth permission is missing. */
    static ApiResult fromBluetoothState(Context context, boolean hasPermission) {
        // The permission is checked first, so without it the adapter is never queried and the
        // message is always the permission one.
        if (!hasPermission) {
            return of(DETAIL, "bluetooth permission not granted");
        }
        // A null context, or a system service that is not a BluetoothManager, leads to the
        // "bluetooth not available" result.
        BluetoothManager manager = context != null ? (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE) : null;
        BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
        if (adapter == null) {
            return of(DETAIL, "bluetooth not available");
        }
        if (!adapter.isEnabled()) {
            return of(DETAIL, "bluetooth off");
        }
        // Null means usable, not ok(), so callers check for null rather than reading a code.
        return null;
    }

    public ErrorCode getErrorCode() {
        return code;
    }

    public void setDetail(String detail) {
        details.put(DETAIL, detail);
    }

    /** What the user may do about the error, shown under its message. */
    public String getRecoverySuggestion() {
        // Every code other than OK, including CANCELLED and TIMEOUT, gets the same fixed text. OK
        // gets an empty string.
        return code == ErrorCode.OK ? "" : "Check that Bluetooth is on and you are near the door, then try again.";
    }

    /** The details as text, for showing to a user. */
    public String getErrorMessage() {
        // With no details this falls back to the code's name, so timeout() yields "TIMEOUT".
        // Otherwise it is the map's toString, for example {action=unlock}.
        return details.isEmpty() ? String.valueOf(code) : details.toString();
    }
    private ErrorCode code;
    /**
     * Stays null unless the two-argument constructor set it.
     */
    private Exception exception = null;
    /**
     * Final, so factories and setDetail add to the same map. A repeated key replaces the earlier
     * value.
     */
    private final HashMap<String, String> details = new HashMap<String, String>();

    public static ApiResult ok() {
        return new ApiResult(ErrorCode.OK);
    }

    public static ApiResult forMessage(String message) {
        ApiResult result = new ApiResult(ErrorCode.ERROR);
        result.details.put(StringDecoder.decode("q63RK"), message);
        return result;
    }

    public static ApiResult forCodeAndMessage(String message, int code) {
        // A code of 0 gives null instead of a result. Code 17 maps to REJECTED and any other
        // nonzero value to ERROR. For example, (msg, 17) yields REJECTED with message msg and code
        // "17" in its details.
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
        // If TextUtils2.valueToString throws, the catch falls back to Object.toString, so logging
        // a result never fails here.
        try {
            return String.format(Locale.US, "code: %s, details: %s, ex: %s", TextUtils2.valueToString(code), TextUtils2.valueToString(details), TextUtils2.valueToString(exception));
        }
        catch (Exception ex) {
            return super.toString();
        }
    }
}
