/*
 * Describes one request against a Device: the device, its AuthContext, retry, mode and timeout
 * settings taken from AppConfig, a correlation key and several flags. The request crosses
 * processes as a JSON object inside a Parcel. Constructors fill defaults through initDefaults().
 * fillFromJsonObject and toJsonObject map the fields to JSON, and serializer, CREATOR and
 * writeToParcel all go through them. validate() runs validateInputs(), which checks the
 * authentication, the installer-mode rule, the device advertisement and its EncodeProfile
 * capabilities, and the intent-type length, then finishes with AuthContext.validate(). The
 * protected hooks return permissive defaults here and can be overridden to tighten these checks.
 */
package app.ble.gatt;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

import org.json.JSONObject;

import app.strings.StringDecoder;

@SuppressWarnings("unused")
public class DeviceRequest implements Parcelable {
    Device device;
    AuthContext authentication;
    /**
     * True from both constructors, and also when the JSON has no value for it.
     */
    boolean pauseDiscovery;
    protected boolean shouldDoBackreads;
    protected boolean shouldReadConfig;
    /**
     * Each constructed request gets a fresh random UUID. fillFromJsonObject replaces it with the
     * JSON value, or with null when the key is missing, and getCorrelationId() passes it through
     * Defaults.stringOrEmpty.
     */
    String correlationKey;
    boolean accessEnabled;
    /**
     * Boxed so it can be null. serializer.fromJson builds the request with the no-arg constructor
     * and then fills it, so a missing JSON key replaces the AppConfig default with null.
     */
    Integer retryCount;
    /**
     * Key type; serialized by its value.
     */
    KeyType connectionMode;
    /**
     * Like retryCount, this becomes null when the JSON lacks the key, replacing the AppConfig
     * default.
     */
    Double timeoutSeconds;
    /**
     * Optional intent type, at most {@link #INTENT_TYPE_MAX_LENGTH} characters.
     */
    String intentType;
    /**
     * Example: an intent type of 16 characters makes validateInputs() return an error; 15
     * characters passes.
     */
    public static final int INTENT_TYPE_MAX_LENGTH = 15;

    boolean extraFlag = false;

    /**
     * Used by serializer.fromJson, which then overwrites every field from JSON. The device stays
     * null until that happens.
     */
    DeviceRequest() {
        pauseDiscovery = true;
        correlationKey = ByteUtil.randomUuid();
        intentType = null;
        extraFlag = false;
        initDefaults();
    }

    DeviceRequest(Device dev) {
        device = dev;
        correlationKey = ByteUtil.randomUuid();
        pauseDiscovery = true;
        intentType = null;
        extraFlag = false;
        initDefaults();
    }

    /**
     * this(dev) runs first, so the defaults and correlation key are set before the authentication
     * is attached.
     */
    DeviceRequest(Device dev, AuthContext auth) {
        this(dev);
        authentication = auth;
    }

    /**
     * Reads the retry count, mode and timeout from AppConfig once at construction. Later AppConfig
     * values do not reach requests that already exist.
     */
    private void initDefaults() {
        shouldDoBackreads = false;
        shouldReadConfig = false;
        retryCount = AppConfig.getIntegerSetting();
        connectionMode = AppConfig.getModeSetting();
        timeoutSeconds = AppConfig.getDoubleSetting();
    }

    /**
     * Returns whether installer mode is enabled, or false when there is no database.
     */
    boolean isInstallerMode() {
        TrDatabase db = TrDatabase.sharedInstance();
        if (db != null) {
            return db.isInstallerModeEnabled();
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected void fillFromJsonObject(JSONObject jo) {
        // Every field is assigned from its opt call's default when the key is absent: null for
        // boxed numbers and strings, false for most flags, true for pauseDiscovery. The
        // authentication is set only when a nested object is present.
        device = Device.fromJson(jo, StringDecoder.decode("q636hV"));
        JSONObject authJson = JsonUtils.optTyped(JSONObject.class, jo, StringDecoder.decode("q636hf"));
        if (authJson != null) {
            authentication = AuthContext.serializer.fromJson(authJson);
        }
        retryCount = JsonUtils.optIntegerBoxed(jo, StringDecoder.decode("q636hI"), (Integer) null);
        Integer tmpConnectionMode = JsonUtils.optIntegerBoxed(jo, StringDecoder.decode("q636hZ"), (Integer) null);
        // KeyType.fromValue receives null when the key is missing. toJsonObject writes
        // connectionMode.value back only when the mode is non-null.
        connectionMode = KeyType.fromValue(tmpConnectionMode);
        shouldReadConfig = JsonUtils.optBoolean(jo, StringDecoder.decode("q636hN"), false);
        shouldDoBackreads = JsonUtils.optBoolean(jo, StringDecoder.decode("q636hh"), false);
        correlationKey = JsonUtils.optString(jo, StringDecoder.decode("q636hT"), (String) null);
        accessEnabled = JsonUtils.optBoolean(jo, StringDecoder.decode("q636hy"), false);
        pauseDiscovery = JsonUtils.optBoolean(jo, StringDecoder.decode("q636hQ"), true);
        intentType = JsonUtils.optString(jo, StringDecoder.decode("q636hr"), (String) null);
        timeoutSeconds = JsonUtils.optDoubleBoxed(jo, StringDecoder.decode("q636hW"), (Double) null);
        extraFlag = JsonUtils.optBoolean(jo, StringDecoder.decode("q636hw"), false);
    }

    protected String getActionName() {
        return StringDecoder.decode("q636hE");
    }

    public AuthContext getAuthentication() {
        return authentication;
    }

    protected AuthAction getAuthorizationAction() {
        return (device != null) ? device.getAuthorizationAction() : null;
    }

    public String getCorrelationId() {
        return Defaults.stringOrEmpty(correlationKey);
    }

    public Device getDevice() {
        return device;
    }

    /**
     * Returns the optional intent type.
     */
    public String getIntentType() {
        return intentType;
    }

    /**
     * Null here means any authorization action is allowed; see validateProtobufAuthPermission.
     */
    protected AuthAction[] getValidAuthorizationActions() {
        return null;
    }

    /**
     * While this returns false, validateKey never rejects. Overriding it to return true turns on
     * the installer-mode check.
     */
    protected boolean requiresInstallerModeForPinAuthentication() {
        return false;
    }

    /**
     * Goes through the overridable fillFromJsonObject and toJsonObject, but fromJson always
     * creates a plain DeviceRequest.
     */
    static final JsonParcelSerializer<DeviceRequest> serializer = new JsonParcelSerializer<DeviceRequest>() {
        @Override
        protected DeviceRequest fromJson(JSONObject ja) {
            DeviceRequest deviceRequest = new DeviceRequest();
            deviceRequest.fillFromJsonObject(ja);
            return deviceRequest;
        }

        @Override
        protected JSONObject toJson(DeviceRequest deviceRequest) {
            return deviceRequest.toJsonObject();
        }
    };

    public static final Creator<DeviceRequest> CREATOR = new Creator<DeviceRequest>() {
        public DeviceRequest createFromParcel(Parcel in) {
            return serializer.fromParcel(in);
        }

        public DeviceRequest[] newArray(int size) {
            return new DeviceRequest[size];
        }
    };

    public void setCorrelationId(String correlationKey) {
        this.correlationKey = correlationKey;
    }

    /**
     * Sets the optional intent type.
     */
    public void setIntentType(String intentType) {
        this.intentType = intentType;
    }

    public void setPauseDiscovery(boolean pauseDiscovery) {
        this.pauseDiscovery = pauseDiscovery;
    }

    public boolean shouldPauseDiscovery() {
        return pauseDiscovery;
    }

    protected JSONObject toJsonObject() {
        JSONObject payload = new JSONObject();
        // Precondition: the device must be non-null, since toJson() is called on it without a
        // check.
        JSONObject jsonObject = device.toJson();
        JsonUtils.putValue(payload, StringDecoder.decode("q636hg"), jsonObject);
        AuthContext ac = getAuthentication();
        if (ac != null) {
            JSONObject jo = AuthContext.serializer.toJson(ac);
            JsonUtils.putValue(payload, StringDecoder.decode("q636hF"), jo);
        }
        JsonUtils.putValue(payload, StringDecoder.decode("q636hH"), retryCount);
        if (connectionMode != null) {
            JsonUtils.putValue(payload, StringDecoder.decode("q636hd"), connectionMode.value);
        }
        JsonUtils.putValue(payload, StringDecoder.decode("q636hL"), shouldDoBackreads);
        JsonUtils.putValue(payload, StringDecoder.decode("q636hc"), shouldReadConfig);
        JsonUtils.putValue(payload, StringDecoder.decode("q636hb"), correlationKey);
        JsonUtils.putValue(payload, StringDecoder.decode("q636hY"), accessEnabled);
        JsonUtils.putValue(payload, StringDecoder.decode("q636hG"), pauseDiscovery);
        JsonUtils.putValue(payload, StringDecoder.decode("q636hl"), intentType);
        JsonUtils.putValue(payload, StringDecoder.decode("q636h2"), timeoutSeconds);
        JsonUtils.putValue(payload, StringDecoder.decode("q636h5"), extraFlag);

        return payload;
    }

    @Override
    public String toString() {
        // A missing device or authentication is shown as a placeholder. If building the text
        // throws, Object.toString() is used instead.
        String placeholder = StringDecoder.decode("q636he");
        try {
            String serialNumber = placeholder;
            if (device != null) {
                serialNumber = device.getSerialNumber();
            }
            String authStr = placeholder;
            if (authentication != null) {
                authStr = authentication.toString();
            }
            return String.format
                    (
                            "Device: %s\nAuthentication: %s",
                            serialNumber,
                            authStr
                    );
        } catch (Exception ignored) {}
        return super.toString();
    }

    protected boolean usesEccConnection() {
        // False without a device. validateKey uses this to exempt such connections from the
        // installer-mode check.
        return (device != null) && device.supportsMode8();
    }

    public ApiResult validate() {
        return validateInputs();
    }

    protected ApiResult validateAuthorizationAction() {
        AuthAction action = getAuthorizationAction();
        // A device without an authorization action has nothing to check, so null is returned.
        return (action != null) ? validateProtobufAuthPermission(action, getValidAuthorizationActions()) : null;
    }

    protected ApiResult validateCapabilities(EncodeProfile encodeProfile) {
        // Relies on authentication being non-null, which validateInputs ensures before calling
        // this. An access code requires zoomEnabled and a type-2 code requires hdr; the
        // access-code rule is checked first.
        if (!encodeProfile.zoomEnabled && this.authentication.hasAccessCode()) {
            return ApiResult.of(StringDecoder.decode("q636hC"), StringDecoder.decode("q636hS"));
        }
        if (!encodeProfile.hdr && this.authentication.isPinType()) {
            return ApiResult.of(StringDecoder.decode("q636hx"), StringDecoder.decode("q636hA"));
        }
        return null;
    }

    /**
     * Validates the authentication, the device advertisement and capabilities, and the intent type.
     */
    protected ApiResult validateInputs() {
        // Order decides which error is reported. A missing authentication comes first, then
        // validateKey, then a missing device or advertisement (both give the same error), then the
        // capabilities and intent length. AuthContext.validate() runs last, so a badly formed code
        // only shows once the device checks pass.
        if (authentication == null) {
            return ApiResult.of(StringDecoder.decode("q636hP"), StringDecoder.decode("q636hp"));
        }
        ApiResult validate = validateKey(authentication);
        if (validate != null) {
            return validate;
        }
        BeaconAdvertisement advert = (device != null) ? device.getAdvertisement() : null;
        if (advert == null) {
            return ApiResult.of(StringDecoder.decode("q636hi"), StringDecoder.decode("q636h1"));
        }
        EncodeProfile encodeProfile = EncodeProfile.createFromReader(advert);
        // A null profile skips the capability checks instead of failing them.
        if (encodeProfile != null) {
            validate = validateCapabilities(encodeProfile);
            if (validate != null) {
                return validate;
            }
        }
        if (this.intentType != null && this.intentType.length() > INTENT_TYPE_MAX_LENGTH) {
            // Locale.US keeps the number in the message formatted the same on every device locale.
            String output = String.format(Locale.US, StringDecoder.decode("q636hX"), INTENT_TYPE_MAX_LENGTH);
            return ApiResult.of(StringDecoder.decode("q636hk"), output);
        }
        return authentication.validate();
    }

    protected ApiResult validateKey(AuthContext auth) {
        if (requiresInstallerModeForPinAuthentication()) {
            // All three conditions must hold to reject: not an ECC connection, type 0, and
            // installer mode off (or no database). Example: type 2 always passes here; type 0 over
            // a non-ECC connection with installer mode disabled returns the action result for
            // getActionName().
            if ((!usesEccConnection()) && (auth.type == 0) && (!isInstallerMode())) {
                return ApiResult.ofAction(getActionName());
            }
        }
        return null;
    }

    protected ApiResult validatePermission() {
        // Requires a non-null device. The hasPermission check applies only when the device does
        // not use a lockbox session. When that check passes or is skipped, the authorization
        // action is validated next.
        if (!device.usesLockboxSession()) {
            if (!device.hasPermission()) {
                return ApiResult.of(StringDecoder.decode("q636hz"), StringDecoder.decode("q636h0"));
            }
        }
        return validateAuthorizationAction();
    }

    protected ApiResult validateProtobufAuthPermission(AuthAction action, AuthAction[] validActions) {
        boolean valid;
        // A null or empty list of valid actions allows any action. Otherwise the action must be
        // identical (==) to one of the entries. Example: valid actions {A, B} with action C gives
        // the action error; a null list gives null.
        if ((validActions != null) && (validActions.length > 0)) {
            valid = false;
            for (AuthAction validAction : validActions) {
                if (action == validAction) {
                    valid = true;
                    break;
                }
            }
        } else {
            valid = true;
        }
        if (valid) {
            return null;
        }
        return ApiResult.withAction(getActionName(),StringDecoder.decode("q636hO"));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
serializer.writeToParcel(this, dest, flags);
}
}
