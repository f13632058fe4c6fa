package app.ble.gatt;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A server's answer to one HttpRequest: status code, headers (names compared without case) and the
 * body's bytes.
 */
final class Response2 {

    /** The request as it was sent. */
    static final class Request {
        private final String method;
        private final String url;

        Request(String method, String url) {
            this.method = method;
            this.url = url;
        }

        String getMethod() {
            return method;
        }

        String getUrl() {
            return url;
        }
    }

    private final Request request;
    private final int statusCode;
    private final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final byte[] body;

    Response2(Request request, int statusCode, Map<String, List<String>> headerFields, byte[] body) {
        this.request = request;
        this.statusCode = statusCode;
        this.body = body;
        if (headerFields != null) {
            for (Map.Entry<String, List<String>> entry : headerFields.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null && !entry.getValue().isEmpty()) {
                    headers.put(entry.getKey(), entry.getValue().get(0));
                }
            }
        }
    }

    Request getRequest() {
        return request;
    }

    int getStatusCode() {
        return statusCode;
    }

    boolean isSuccessful() {
        return statusCode >= 200 && statusCode < 300;
    }

    String getHeader(String name) {
        return name != null ? headers.get(name) : null;
    }

    /** The body's bytes (empty when the server sent none). */
    Object getBody() {
        return body;
    }
}
