/*
 * Stand-in for the app's back end (the real one can't be had): the access tokens it issues.
 * Three-part JWTs (base64url header.payload.signature, HMAC-SHA256 with a secret made per server)
 * with exp, iat, jti, the member number as sub, as "member_id" and under every claim name the app
 * reads it by (AppKeys.memberClaims()).
 */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HexFormat;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Jwt {

    /**
     * A JWT anywhere in a header value, whatever prefix the app glues before it: its header part
     * is base64url JSON, so it starts with "eyJ".
     */
    private static final Pattern TOKEN = Pattern.compile("eyJ[A-Za-z0-9_-]+\\.[A-Za-z0-9_-]+\\.[A-Za-z0-9_-]+");

    private final byte[] secret = new byte[32];
    private final SecureRandom random = new SecureRandom();
    private final Set<String> revoked = ConcurrentHashMap.newKeySet();

    Jwt() {
        random.nextBytes(secret);
    }

    String issue(long memberId, long expiresAtEpochSecond) {
        JsonObject header = new JsonObject();
        header.addProperty("alg", "HS256");
        header.addProperty("typ", "JWT");
        JsonObject payload = new JsonObject();
        payload.addProperty("sub", Long.toString(memberId));
        payload.addProperty("member_id", memberId);
        for (String claim : AppKeys.memberClaims()) {
            payload.addProperty(claim, memberId);
        }
        payload.addProperty("iat", System.currentTimeMillis() / 1000);
        byte[] id = new byte[12];
        random.nextBytes(id);
        payload.addProperty("jti", HexFormat.of().formatHex(id));
        payload.addProperty("exp", expiresAtEpochSecond);
        String unsigned = b64(header.toString().getBytes(StandardCharsets.UTF_8)) + "."
                + b64(payload.toString().getBytes(StandardCharsets.UTF_8));
        return unsigned + "." + b64(hmac(unsigned));
    }

    /** The first JWT-shaped part of a header value, or null. */
    static String find(String headerValue) {
        if (headerValue == null) {
            return null;
        }
        Matcher m = TOKEN.matcher(headerValue);
        return m.find() ? m.group() : null;
    }

    /** The payload of a token signed here, not revoked and, when checkExpiry, not expired; else null. */
    JsonObject verify(String token, boolean checkExpiry) {
        if (token == null) {
            return null;
        }
        String[] parts = token.split("\\.");
        if (parts.length != 3) {
            return null;
        }
        byte[] expected = hmac(parts[0] + "." + parts[1]);
        byte[] given;
        JsonObject payload;
        try {
            given = Base64.getUrlDecoder().decode(parts[2]);
            payload = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
        if (!MessageDigest.isEqual(expected, given)) {
            return null;
        }
        if (!payload.has("jti") || revoked.contains(payload.get("jti").getAsString())) {
            return null;
        }
        if (checkExpiry && payload.get("exp").getAsLong() <= System.currentTimeMillis() / 1000) {
            return null;
        }
        return payload;
    }

    void revoke(JsonObject payload) {
        revoked.add(payload.get("jti").getAsString());
    }

    private byte[] hmac(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret, "HmacSHA256"));
            return mac.doFinal(text.getBytes(StandardCharsets.US_ASCII));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }
}
