package places;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the older places program's server (its .asp endpoints and places feed) and for the
 * old CSV geocoder it called, on loopback. It serves the places of a data file (stubs/places/places.tsv):
 * GET /iphone/timestamp.asp  the data file's last-modified time;
 * GET /iphone/hotels.xml     the places as PLACEMARK elements;
 * GET /maps/geo?q=...        "lat,lon" gives 200,8,"street, city, ST zip, country" of the nearest place,
 *                            other text 200,8,lat,lon of the first place whose address holds it, or 602,0,0,0;
 * anything else (hotel photos too) is 404.
 * Point the program at it with -Dbackend.url=http://127.0.0.1:PORT. Run: PlacesServer [port [data file]].
 */
public final class PlacesServer {

    private final HttpServer server;
    private final Path data;

    public PlacesServer(int port, Path data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** http://127.0.0.1:PORT, for the backend.url property. */
    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            switch (uri.getPath()) {
                case "/iphone/timestamp.asp":
                    send(ex, 200, "text/plain", DateTimeFormatter.RFC_1123_DATE_TIME.format(
                            Instant.ofEpochMilli(Files.getLastModifiedTime(data).toMillis()).atOffset(ZoneOffset.UTC)));
                    break;
                case "/iphone/hotels.xml":
                    send(ex, 200, "text/xml", placesXml());
                    break;
                case "/maps/geo":
                    send(ex, 200, "text/plain", geocode(query(uri.getRawQuery(), "q")));
                    break;
                default:
                    send(ex, 404, "text/plain", "not found");
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String query(String raw, String name) {
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name))
                    return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    /** code, name, street, city, state, zip, country, phone, latitude, longitude */
    private List<String[]> places() throws IOException {
        List<String[]> places = new ArrayList<>();
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#"))
                places.add(line.split("\t", -1));
        }
        return places;
    }

    private String placesXml() throws IOException {
        String[] tags = { "PROPERTYCODE", "NAME", "STREET", "CITY", "STATE", "ZIP", "COUNTRY", "PHONE", "LATITUDE",
                "LONGITUDE" };
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<PLACEMARKS>\n");
        for (String[] p : places()) {
            xml.append("<PLACEMARK>");
            for (int i = 0; i < tags.length; i++)
                xml.append('<').append(tags[i]).append('>').append(escape(p[i])).append("</").append(tags[i]).append('>');
            xml.append("</PLACEMARK>\n");
        }
        return xml.append("</PLACEMARKS>\n").toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private String geocode(String q) throws IOException {
        String[] latLon = q.split(",");
        if (latLon.length == 2) {
            try {
                double lat = Double.parseDouble(latLon[0].trim()), lon = Double.parseDouble(latLon[1].trim());
                String[] nearest = null;
                double best = Double.MAX_VALUE;
                for (String[] p : places()) {
                    double d = Math.hypot(Double.parseDouble(p[8]) - lat, Double.parseDouble(p[9]) - lon);
                    if (d < best) {
                        best = d;
                        nearest = p;
                    }
                }
                return nearest == null ? "602,0,0,0"
                        : "200,8,\"" + nearest[2] + ", " + nearest[3] + ", " + nearest[4] + " " + nearest[5] + ", "
                                + nearest[6] + "\"";
            } catch (NumberFormatException notLatLon) {
                // an address that holds one comma
            }
        }
        String wanted = q.trim().toLowerCase(Locale.ROOT);
        for (String[] p : places()) {
            String address = String.join(", ", p[2], p[3], p[4] + " " + p[5], p[6]).toLowerCase(Locale.ROOT);
            if (!wanted.isEmpty() && address.contains(wanted))
                return "200,8," + p[8] + "," + p[9];
        }
        return "602,0,0,0";
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/places/places.tsv");
        System.out.println("places server stand-in: " + new PlacesServer(port, data).url());
    }
}
