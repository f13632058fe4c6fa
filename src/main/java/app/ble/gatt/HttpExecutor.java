package app.ble.gatt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Sends an HttpRequest and returns the server's Response2. The URL is the request's base URL plus
 * the path and its query parameters; the token, when set, goes as a bearer Authorization header.
 */
final class HttpExecutor {
    private static final int DEFAULT_TIMEOUT_MS = 30000;

    private HttpExecutor() {
    }

    static Response2 send(HttpRequest request, String method, String path) throws IOException {
        String url = buildUrl(request, path);
        URL target = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) (request.getProxy() != null
                ? target.openConnection(request.getProxy()) : target.openConnection());
        try {
            if (connection instanceof HttpsURLConnection && request.getSocketFactory() != null) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(request.getSocketFactory());
            }
            int timeout = request.getTimeout() > 0 ? request.getTimeout() : DEFAULT_TIMEOUT_MS;
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod(method);
            if (request.getHeaders() != null) {
                for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (request.getToken() != null) {
                connection.setRequestProperty("Authorization", "Bearer " + request.getToken());
            }
            byte[] payload = request.getPayload();
            if (payload != null) {
                if (request.getContentType() != null) {
                    connection.setRequestProperty("Content-Type", request.getContentType());
                }
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(payload.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(payload);
                }
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] body = readAll(in);
            return new Response2(new Response2.Request(method, url), status, connection.getHeaderFields(), body);
        } finally {
            connection.disconnect();
        }
    }

    private static String buildUrl(HttpRequest request, String path) throws IOException {
        StringBuilder url = new StringBuilder(stripSlash(request.getBaseUrl()));
        if (path != null) url.append(path);
        if (request.getQueryParams() != null && !request.getQueryParams().isEmpty()) {
            char separator = '?';
            for (Map.Entry<String, String> param : request.getQueryParams().entrySet()) {
                url.append(separator).append(URLEncoder.encode(param.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
                separator = '&';
            }
        }
        return url.toString();
    }

    private static String stripSlash(String base) {
        return base != null && base.endsWith("/") ? base.substring(0, base.length() - 1) : String.valueOf(base);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        if (in == null) return new byte[0];
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }
}
