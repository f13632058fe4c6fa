/*
 * Stand-in for the lock vendor's cloud (the real one can't be had), written from the lock SDK's
 * client side (AuthSession, CryptoHelper, app.ble.gatt.Framework): an HTTP server on the loopback
 * interface, on a port chosen at start, that holds the doors and keys each authorization code
 * grants (seeded from stubs/lockcloud/grants.json) and answers the SDK's three calls:
 *
 *   POST /api/mobilekey/authorize    confirms a code; body: {"KeySerialNumber": n}
 *   POST /api/mobilekey/credentials  the code's door credentials, as gzip'd JSON
 *   POST /api/mobilekey/activity     takes the phone's tracking records
 *
 * Every call is authenticated the SDK's way: the handshake header names the authorization id in
 * clear, the request header holds the body JSON (client nonce and id) AES-encrypted with the code's
 * key, and each answer carries the encrypted sync-code header that echoes the client nonce. Header
 * names, JSON keys and cipher transformations are the SDK's hidden texts, read through
 * StringDecoder with the keys the SDK uses; this file spells none of them.
 */
package lockcloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

import app.strings.StringDecoder;

public final class LockCloudServer {

    public static final Path DEFAULT_SEED = Paths.get("stubs", "lockcloud", "grants.json");

    /** One authorization code's grant: its keys, the key serial number and the doors. */
    static final class Grant {
        final String code;
        final byte[] key;
        final byte[] authorizationId;
        final long keySerialNumber;
        final JSONArray doors;
        final List<JSONArray> activity = new CopyOnWriteArrayList<>();
        volatile String syncCode;

        Grant(String code, long keySerialNumber, JSONArray doors) throws Exception {
            this.code = code;
            this.keySerialNumber = keySerialNumber;
            this.doors = doors;
            // The key is the code's SHA-256 over its UTF-16LE text; the id the first 16 bytes of
            // the key's SHA-256 (as the SDK derives them).
            this.key = sha256(code.getBytes("UTF-16LE"));
            byte[] idHash = sha256(key);
            this.authorizationId = new byte[16];
            System.arraycopy(idHash, 0, authorizationId, 0, 16);
        }
    }

    private final Map<String, Grant> grantsById = new ConcurrentHashMap<>();
    private final List<String> codes = new CopyOnWriteArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;

    /** Starts on the loopback interface, seeded from the default data file. */
    public static LockCloudServer start() throws Exception {
        return start(DEFAULT_SEED);
    }

    public static LockCloudServer start(Path seed) throws Exception {
        LockCloudServer cloud = new LockCloudServer();
        cloud.load(new JSONObject(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)));
        cloud.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        cloud.server.createContext("/api/mobilekey/authorize", exchange -> cloud.handle(exchange, "authorize"));
        cloud.server.createContext("/api/mobilekey/credentials", exchange -> cloud.handle(exchange, "credentials"));
        cloud.server.createContext("/api/mobilekey/activity", exchange -> cloud.handle(exchange, "activity"));
        cloud.server.start();
        return cloud;
    }

    public String baseUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The seeded authorization codes, in file order. */
    public List<String> codes() {
        return new ArrayList<>(codes);
    }

    /** Tracking records the phone with this code sent, one array per activity call. */
    public List<JSONArray> activityOf(String code) {
        for (Grant grant : grantsById.values()) {
            if (grant.code.equals(code)) return new ArrayList<>(grant.activity);
        }
        return new ArrayList<>();
    }

    private void load(JSONObject seed) throws Exception {
        JSONArray grants = seed.getJSONArray("grants");
        for (int i = 0; i < grants.length(); i++) {
            JSONObject g = grants.getJSONObject(i);
            Grant grant = new Grant(g.getString("code"), g.getLong("keySerialNumber"), g.getJSONArray("doors"));
            grantsById.put(hex(grant.authorizationId), grant);
            codes.add(grant.code);
        }
    }

    private void handle(HttpExchange exchange, String call) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                reply(exchange, 405, null);
                return;
            }
            // Handshake: {payload: base64 authorization id, retries}
            JSONObject handshake = new JSONObject(header(exchange, "q63pa"));
            byte[] authorizationId = Base64.getDecoder().decode(handshake.getString(StringDecoder.decode("q63pK")));
            Grant grant = grantsById.get(hex(authorizationId));
            if (grant == null) {
                reply(exchange, 401, null);
                return;
            }
            // The request header: the body JSON, padded and encrypted with the key and the id as IV.
            byte[] sealed = Base64.getDecoder().decode(header(exchange, "q63po"));
            byte[] plain = unpad(cipher(Cipher.DECRYPT_MODE, StringDecoder.decode("q63R5"), grant.key, grant.authorizationId, sealed));
            if (plain == null) {
                reply(exchange, 401, null);
                return;
            }
            JSONObject request = new JSONObject(new String(plain, StandardCharsets.UTF_8));
            String clientNonce = request.getString(StringDecoder.decode("q63p9"));
            byte[] body = readAll(exchange.getRequestBody());

            byte[] answer;
            if ("authorize".equals(call)) {
                JSONObject json = new JSONObject();
                json.put("KeySerialNumber", grant.keySerialNumber);
                answer = json.toString().getBytes(StandardCharsets.UTF_8);
            } else if ("credentials".equals(call)) {
                answer = gzip(credentials(grant).toString().getBytes(StandardCharsets.UTF_8));
            } else {
                grant.activity.add(new JSONArray(new String(body, StandardCharsets.UTF_8)));
                answer = new byte[0];
            }

            grant.syncCode = Long.toHexString(random.nextLong());
            JSONObject sync = new JSONObject();
            sync.put("SyncCode", grant.syncCode);
            sync.put("ClientChallenge", clientNonce);
            sync.put("ServerSupportsVersionInfo", true);
            byte[] syncSealed = cipher(Cipher.ENCRYPT_MODE, StringDecoder.decode("q63Re"), grant.key, grant.authorizationId,
                    pad(sync.toString().getBytes(StandardCharsets.UTF_8)));
            exchange.getResponseHeaders().set(StringDecoder.decode("q63p3"), Base64.getEncoder().encodeToString(syncSealed));
            exchange.getResponseHeaders().set("ApiVersion", "1");

            byte[] out = new byte[0];
            if (answer.length > 0) {
                // Answers are encrypted with the key and the client nonce as IV, then Base64 text.
                byte[] nonce = Base64.getDecoder().decode(clientNonce);
                out = Base64.getEncoder().encode(cipher(Cipher.ENCRYPT_MODE, StringDecoder.decode("q63Re"), grant.key, nonce, pad(answer)));
            }
            reply(exchange, 200, out);
        } catch (Exception e) {
            reply(exchange, 400, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The code's doors as the SDK's credential stream: legacy type-52 credentials per door. */
    private static JSONObject credentials(Grant grant) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = 0; i < grant.doors.length(); i++) {
            JSONObject door = grant.doors.getJSONObject(i);
            JSONObject credential = new JSONObject();
            credential.put("ID", "door-" + door.getLong("serialNumber"));
            credential.put("Data", Base64.getEncoder().encodeToString(doorCredential(door.getLong("serialNumber"))));
            credential.put("DeviceName", door.getString("name"));
            credential.put("DeviceNameDescription", door.optString("description", door.getString("name")));
            credential.put("AccessCategoryName", door.getString("accessCategory"));
            credential.put("PermissionId", door.getLong("permissionId"));
            list.put(credential);
        }
        JSONObject stream = new JSONObject();
        stream.put("DeviceAuthorizationCredentials", list);
        return stream;
    }

    /**
     * A legacy credential of type 52 for one door: version 1, type byte 52 at offset 2, the door's
     * serial number big-endian at 4, and a validity window in 15-minute units since 2000-01-01 (no
     * start, end 0xFFFFFF) at 26 and 29, with time zone offset 0 at 25.
     */
    private static byte[] doorCredential(long serialNumber) {
        byte[] data = new byte[33];
        data[1] = 1;
        data[2] = 52;
        data[4] = (byte) (serialNumber >>> 24);
        data[5] = (byte) (serialNumber >>> 16);
        data[6] = (byte) (serialNumber >>> 8);
        data[7] = (byte) serialNumber;
        data[29] = (byte) 0xFF;
        data[30] = (byte) 0xFF;
        data[31] = (byte) 0xFF;
        return data;
    }

    private static String header(HttpExchange exchange, String key) {
        String value = exchange.getRequestHeaders().getFirst(StringDecoder.decode(key));
        if (value == null) {
            throw new IllegalArgumentException("missing header");
        }
        return value;
    }

    private static byte[] cipher(int mode, String transformation, byte[] key, byte[] iv, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    private static byte[] pad(byte[] data) {
        int padding = 16 - (data.length % 16);
        byte[] out = new byte[data.length + padding];
        System.arraycopy(data, 0, out, 0, data.length);
        for (int i = data.length; i < out.length; i++) out[i] = (byte) padding;
        return out;
    }

    private static byte[] unpad(byte[] data) {
        if (data == null || data.length == 0 || data.length % 16 != 0) return null;
        int padding = data[data.length - 1] & 0xFF;
        if (padding < 1 || padding > 16) return null;
        byte[] out = new byte[data.length - padding];
        System.arraycopy(data, 0, out, 0, out.length);
        return out;
    }

    private static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream zip = new GZIPOutputStream(out)) {
            zip.write(data);
        }
        return out.toByteArray();
    }

    private static byte[] sha256(byte[] data) throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(data);
    }

    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) text.append(String.format("%02x", b));
        return text.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        byte[] bytes = body != null ? body : new byte[0];
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }
}
