package app.ble.gatt;

import android.util.Base64;
import android.util.JsonReader;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

import app.strings.StringDecoder;

/**
 * One authenticated exchange. Build headers first, then processSyncResponse, then readResponse,
 * all sharing this instance's nonce and keys.
 */
class AuthSession {
    /**
     * Sent in the handshake JSON.
     */
    private final int maxRetries = 3;
    private final byte[] key;
    private final String clientId;
    String clientNonce;
    String clientType;
    private final String correlationId;
    private final String deviceNonce;
    byte[] payload;
    byte[] sessionKey;
    private String encodedPayload;
    String syncCode;
    private String clientChallenge;
    Object result;
    boolean serverSupportsVersionInfo = false;
    int apiVersion = 0;

    AuthSession(byte[] key, String clientId, String correlationId) {
        this.key = key;
        this.clientId = clientId;
        // Two roles: sent in the request body, and later decoded as the response key in
        // readResponse.
        this.clientNonce = generateClientNonce();
        this.clientType = StringDecoder.decode("q63pu");
        this.correlationId = correlationId;
        this.deviceNonce = ByteUtil.randomUuid();
    }

    /**
     * buildHandshakeJson must run before buildRequestBody because it fills encodedPayload from
     * payload, and the body reads that field.
     */
    final HashMap<String, String> buildRequestHeaders() {
        String handshakeJson = buildHandshakeJson();
        String requestBody = buildRequestBody();
        String encryptedBody = CryptoHelper.encryptString(this.sessionKey, this.key, requestBody,
            isEncryptionEnabled());
        HashMap<String, String> headers = new HashMap<>();
        headers.put(StringDecoder.decode("q63pa"), handshakeJson);
        headers.put(StringDecoder.decode("q63po"), encryptedBody);
        headers.put(StringDecoder.decode("q63pV"), String.valueOf(12));
        long keySerialNumber = TrDatabase.sharedInstance().getKeySerialNumber();
        // Zero is treated as no key serial, so the header is left out.
        if (keySerialNumber != 0L) {
            String keySerialStr = String.valueOf(keySerialNumber);
            headers.put(StringDecoder.decode("q63pf"), keySerialStr);
        }
        // The correlation header is only sent when an id was given.
        if (this.correlationId != null) {
            headers.put(StringDecoder.decode("q63pI"), this.correlationId);
        }
        headers.put(StringDecoder.decode("q63pZ"), this.deviceNonce);
        return headers;
    }

    final boolean isEncryptionEnabled() {
        return true;
    }

    /**
     * Returns null on success and an ApiResult only on failure. Any exception, including bad JSON,
     * becomes an undefined framework error.
     */
    final ApiResult processSyncResponse(Response2 response) {
        String syncCodeHeader = StringDecoder.decode("q63p3");
        String logPrefix = StringDecoder.decode("q63pJ");
        try {
            String syncCodeEncrypted = response.getHeader(syncCodeHeader);
            if (syncCodeEncrypted == null) {
                return ApiResult.missing(syncCodeHeader, response);
            }
            String decryptedSyncJson = CryptoHelper.decryptBase64(this.sessionKey, this.key,
                syncCodeEncrypted, isEncryptionEnabled());
            if (decryptedSyncJson == null) {
                return ApiResult.withError(ErrorCode2.DECRYPT_FAILED, response, null);
            }
            // The decrypted content carries authentication data and is kept out of the log.
            Log2.logDebug(getClass(), "parseResponse", logPrefix);
            JSONObject json = new JSONObject(decryptedSyncJson);
            // These fields are stored before the checks below, so a failed check can still leave
            // them set.
            this.syncCode = JsonUtils.optStringValue(json, "SyncCode");
            this.clientChallenge = JsonUtils.optStringValue(json, "ClientChallenge");
            this.serverSupportsVersionInfo = JsonUtils.optBoolean(json, "ServerSupportsVersionInfo", false);
            if (this.clientChallenge == null) {
                return ApiResult.missing("Auth.ClientChallenge", response);
            }
            if (this.syncCode == null) {
                return ApiResult.missing("Auth.SyncCode", response);
            }
            // The server must echo our client nonce exactly, otherwise the response is rejected.
            if (!this.verifyClientChallenge()) {
                return ApiResult.withError(ErrorCode2.CHALLENGE_MISMATCH, response, null);
            }
            // A missing or unparsable ApiVersion header gives 0.
            this.apiVersion = IntParser.parseOrDefault(response.getHeader("ApiVersion"), 0);
            return null;
        } catch (Exception e) {
            return new ApiResult(ErrorCode.TRFrameworkErrorUndefined, e);
        }
    }

    /**
     * Returns null on success. A non-byte or empty body leaves result untouched. The result is a
     * JSONObject, a JSONArray or a String when parseAsObject is set, otherwise a JsonReader the
     * caller must close.
     */
    final ApiResult readResponse(Response2 response, boolean parseAsObject) {
        try {
            byte[] responseKey = this.key;
            if (this.isEncryptionEnabled()) {
                responseKey = Base64.decode(this.clientNonce, Base64.DEFAULT);
            }

            Object responseBody = response.getBody();
            if (responseBody instanceof byte[]) {
                byte[] responseBytes = (byte[]) responseBody;
                if (responseBytes.length > 0) {
                    // The body arrives Base64 text and is decoded before decryption.
                    responseBytes = Base64.decode(responseBytes, Base64.DEFAULT);

                    if (parseAsObject) {
                        String decryptedStr = CryptoHelper.cryptToEncoded(this.sessionKey,
                            responseKey, responseBytes, isEncryptionEnabled());
                        // Tries a JSON object first, then an array, and falls back to the raw
                        // decrypted text.
                        Object parsedResult = parseJsonOrString(decryptedStr);
                        if (parsedResult != null) {
                            this.result = parsedResult;
                        } else {
                            this.result = decryptedStr;
                        }
                    } else {
                        byte[] decryptedBytes = CryptoHelper.aesCipherByFlag(this.sessionKey,
                            responseKey, responseBytes, !isEncryptionEnabled());
                        ByteArrayInputStream byteStream = new ByteArrayInputStream(decryptedBytes);
                        InputStreamReader reader;
                        // Encrypted payloads are gzip-compressed, so they are unzipped before
                        // reading.
                        if (isEncryptionEnabled()) {
                            BufferedInputStream bufferedStream = new BufferedInputStream(byteStream);
                            GZIPInputStream gzipStream = new GZIPInputStream(bufferedStream);
                            reader = new InputStreamReader(gzipStream);
                        } else {
                            reader = new InputStreamReader(byteStream);
                        }
                        this.result = new JsonReader(reader);
                    }
                }
            }
            return null;
        } catch (Exception e) {
            return new ApiResult(ErrorCode.TRFrameworkErrorUndefined, e);
        }
    }

    private Object parseJsonOrString(String content) {
        JSONObject obj = JsonUtils.parseObject(content);
        return null != obj ? obj : JsonUtils.parseJsonArray(content);
    }

    private String buildRequestBody() {
        HashMap<String, Object> bodyMap = new HashMap<>();
        String payloadValue = this.encodedPayload;
        bodyMap.put(StringDecoder.decode("q63p7"), payloadValue);
        String clientTypeValue = this.clientType;
        bodyMap.put(StringDecoder.decode("q63ps"), clientTypeValue);
        String clientIdValue = this.clientId;
        bodyMap.put(StringDecoder.decode("q63pm"), clientIdValue);
        String clientNonceValue = this.clientNonce;
        bodyMap.put(StringDecoder.decode("q63p9"), clientNonceValue);
        return JsonUtils.toJsonString(bodyMap);
    }

    /**
     * False when either value is null, so a missing challenge never passes.
     */
    private boolean verifyClientChallenge() {
        String nonceVal = this.clientNonce;
        if (nonceVal != null) {
            String challengeVal = this.clientChallenge;
            if (challengeVal != null) {
                return nonceVal.equals(challengeVal);
            }
        }
        return false;
    }

    private String buildHandshakeJson() {
        if (this.payload != null) {
            this.encodedPayload = Base64.encodeToString(this.payload, Base64.NO_WRAP);
        }
        HashMap<String, Object> handshakeMap = new HashMap<>();
        handshakeMap.put(StringDecoder.decode("q63pK"), this.encodedPayload);
        handshakeMap.put(StringDecoder.decode("q63p4"), this.maxRetries);
        String json = JsonUtils.toJsonString(handshakeMap);
        return json;
    }

    /**
     * 16 random bytes give 24 Base64 characters, 22 data plus "==" padding, with no line breaks
     * because of NO_WRAP.
     */
    private String generateClientNonce() {
        byte[] nonceBytes = CryptoHelper.randomBytes(16);
        String nonceEncoded = Base64.encodeToString(nonceBytes, Base64.NO_WRAP);
        String nonce = nonceEncoded;
        return nonce;
    }
}
