/*
 * Holds a credential code, an optional access code, an integer type and an installer flag, built
 * through static factories that each fix the type. The serializer field turns the four values to
 * and from a JSONObject, and both CREATOR and writeToParcel go through it, so any change to its
 * JSON keys also changes what crosses a Parcel. validate() checks the fields in a fixed order and
 * returns the first failing ApiResult, or null when the credentials pass or the checks are
 * skipped.
 */
package app.ble.gatt;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import app.strings.StringDecoder;

/**
 * Authentication credentials: a code, an optional access code, an authentication type
 * and an installer flag.
 *
 * <p>{@code AuthContext} provides static factory methods and validates the credential format.
 */
public class AuthContext implements Parcelable {
    private final String accessCode;
    /** Maximum length of the verification code. */
    private static final int VERIFY_CODE_MAX_LENGTH = 12;
    private final String code;
    /** Authentication type; see {@link #type()}. */
    int type;
    /**
     * forInstaller() is the one factory that sets this to true; any context with it set makes
     * validate() return null before the code is looked at.
     */
    final boolean installer;

    AuthContext(String code, String accessCode, int type, boolean installer) {
        this.code = code;
        this.accessCode = accessCode;
        this.type = type;
        this.installer = installer;
    }

    static final JsonParcelSerializer<AuthContext> serializer = new JsonParcelSerializer<AuthContext>() {
        @Override
        AuthContext fromJson(JSONObject ja) {
            String code = JsonUtils.optStringValue(ja, StringDecoder.decode("q636Ul"));
            // A missing or unreadable type becomes -1. type() shows it with the shared fallback
            // label, and validate() always returns an error for it unless installer is set.
            int type = JsonUtils.optIntSilent(ja, StringDecoder.decode("q636U2"), -1);
            // A missing access code stays null, which hasAccessCode() and validate() treat the
            // same as an empty one.
            String accessCode = JsonUtils.optString(ja, StringDecoder.decode("q636U5"), null);
            boolean installer = JsonUtils.optBoolean(ja, StringDecoder.decode("q636Ue"), false);
            return new AuthContext(code, accessCode, type, installer);
        }

        @Override
        JSONObject toJson(AuthContext ac) {
            JSONObject jo = new JSONObject();
            JsonUtils.putValue(jo, StringDecoder.decode("q636Uc"), ac.code);
            JsonUtils.putValue(jo, StringDecoder.decode("q636Ub"), ac.accessCode);
            JsonUtils.putValue(jo, StringDecoder.decode("q636UY"), ac.type);
            JsonUtils.putValue(jo, StringDecoder.decode("q636UG"), ac.installer);
            return jo;
        }
    };

    public static final Creator<AuthContext> CREATOR = new Creator<AuthContext>() {
        @Override
        public AuthContext createFromParcel(Parcel source) {
            return serializer.fromParcel(source);
        }

        @Override
        public AuthContext[] newArray(int size) {
            return new AuthContext[size];
        }
    };

    static AuthContext unknown() {
        // Type 255 makes validate() return null at once, so this context passes validation
        // whatever its code.
        return new AuthContext(StringDecoder.decode("q63UX"), null,255, false);
    }

    /**
     * Creates an authentication context of type 2 with the given code.
     *
     * @param code  - Code (max 12 characters)
     * @return New AuthContext instance
     */
    public static AuthContext fromCode(String code) {
        // Type 2 makes isPinType() true. validate() then rejects any non-empty access code, and
        // validateCapabilities needs hdr in the profile.
        return new AuthContext(code, null,2, false);
    }
    public static AuthContext forCode(String code) {
        return forCodeAndAccess(code, null);
    }

    public static AuthContext forCodeAndAccess(String code, String accessCode) {
        // With type 0, validate() accepts an access code only if it is exactly 7 characters long.
        // A null access code means none.
        return new AuthContext(code, accessCode,0, false);
    }

    public static AuthContext forInstaller() {
        // With installer set to true, validate() returns null straight away. Type 254 is not one
        // of the values type() names, so it prints with the fallback label.
        return new AuthContext(StringDecoder.decode("q63Uk"), null,254, true);
    }

    boolean hasAccessCode() {
        return TextUtils2.isNotEmpty(accessCode);
    }

    boolean isPinType() {
        return type == 2;
    }

    boolean isDefaultType() {
        return type == 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The checks run in order and the first failure wins. First, type 255 or installer skips
     * everything. Then the code must be present and at most 12 characters, the access code must be
     * empty or exactly 7 characters, the type must be 0 or 2, and type 2 must have no access code.
     * Example: fromCode with a 13-character code fails on length before its type is checked.
     * forCodeAndAccess("1234", "abc") fails on the access-code length.
     */
    ApiResult validate() {
        if (type == 0xFF) {
            return null;
        }
        if (installer) {
            return null;
        }
        if (TextUtils2.isEmpty(code)) {
            return ApiResult.of(StringDecoder.decode("q63Uz"), StringDecoder.decode("q63U0"));
        } else if (code.length() > VERIFY_CODE_MAX_LENGTH) {
            return ApiResult.of(StringDecoder.decode("q63Uz"), StringDecoder.decode("q63UO"));
        }
        // Null and empty both count as no access code, so only a non-empty value has to be 7
        // characters long.
        if (TextUtils2.isNotEmpty(accessCode) && accessCode.length() != 7) {
            return ApiResult.of(StringDecoder.decode("q63UR"), StringDecoder.decode("q63Un"));
        }
        if (type != 0 && type != 2) {
            return ApiResult.of(StringDecoder.decode("q63Uz"), StringDecoder.decode("q63U8"));
        }
        if (isPinType() && TextUtils2.isNotEmpty(accessCode)) {
            return ApiResult.of(StringDecoder.decode("q63UR"), StringDecoder.decode("q63UB"));
        }
        return null;
    }

    public String getAccessCode() {
        return accessCode;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        // A null access code appears as the text "null", because of string concatenation.
        return type() + StringDecoder.decode("q63Uv") + code + StringDecoder.decode("q63Ut") + accessCode;
    }

    /**
     * Maps 0, 2 and 255 to their own labels. Every other value, including 254 from forInstaller()
     * and -1 from a missing JSON type, gets one shared fallback.
     */
    public String type() {
        if (type == 0) {
            return StringDecoder.decode("q63Uj");
        }
        if (type == 2) {
            return StringDecoder.decode("q63uM");
        }
        if (type == 0xFF) {
            return StringDecoder.decode("q63u6");
        }
        return StringDecoder.decode("q63uq");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
// Delegates to the same serializer that CREATOR.createFromParcel reads with.
serializer.writeToParcel(this, dest, flags);
}
}
