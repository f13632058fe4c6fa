/*
 * Stand-in for the app's back end (the real one can't be had): a small HTTP server, written from
 * the app's Retrofit interfaces and the code that reads their answers, that serves every host the
 * app talks to from one address. It works on an in-memory Store seeded from
 * backend/backend-data.json (stubs/server/resources). Start: BackendServer.start(), then point the
 * app at baseUrl(); or run main() for a server that stays up until the process ends.
 */
package backend;

import backend.Store.ApiError;
import backend.Store.Hotel;
import backend.Store.Leg;
import backend.Store.Member;
import backend.Store.Offer;
import backend.Store.Reservation;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {

    /** One request: what the handlers read. */
    private static final class Req {
        final HttpExchange exchange;
        final String method;
        final String path;
        final Map<String, String> query = new LinkedHashMap<>();
        final String body;
        Matcher match;

        Req(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getRawPath();
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    String key = eq < 0 ? pair : pair.substring(0, eq);
                    String value = eq < 0 ? "" : pair.substring(eq + 1);
                    query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
                }
            }
            this.body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        }

        String group(int i) {
            return URLDecoder.decode(match.group(i), StandardCharsets.UTF_8);
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        JsonObject json() {
            try {
                return JsonParser.parseString(body).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new ApiError(400, "REQUEST.BODY", "The request body is not a JSON object.");
            }
        }
    }

    /** What a handler answers. */
    private record Answer(int status, String contentType, byte[] body, Map<String, String> headers) {
        static Answer json(int status, JsonElement body) {
            return new Answer(status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8), Map.of());
        }

        static Answer ok(JsonElement body) {
            return json(200, body);
        }

        static Answer text(int status, String contentType, String body) {
            return new Answer(status, contentType, body.getBytes(StandardCharsets.UTF_8), Map.of());
        }

        static Answer empty(int status) {
            return new Answer(status, null, new byte[0], Map.of());
        }
    }

    private interface Handler {
        Answer handle(Req q) throws Exception;
    }

    private record Route(String method, Pattern path, Handler handler) {
    }

    private static final Gson GSON = new Gson();

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;
    private final Jwt jwt = new Jwt();
    private final List<Route> routes = new ArrayList<>();
    /** Refresh tokens the sign-in issuer handed out, with their member. */
    private final Map<String, Long> refreshTokens = new java.util.concurrent.ConcurrentHashMap<>();

    private BackendServer(Store store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::dispatch);
        addRoutes();
    }

    /** Starts a server with a fresh store on 127.0.0.1 and a free port. */
    public static BackendServer start() {
        try {
            BackendServer server = new BackendServer(Store.load());
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("the back end's stand-in did not start", e);
        }
    }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** An access token for a member that ends at the given time (e.g. an expired one for tests). */
    public String issueToken(long memberId, long expiresAtEpochSecond) {
        return jwt.issue(memberId, expiresAtEpochSecond);
    }

    /** A digital-key authorization code for the member, as register hands out. */
    public String issueLockAuthorizationCode(long memberId) {
        return LockCodes.issue(memberId);
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer server = start();
        System.out.println("The back end's stand-in is listening at " + server.baseUrl());
        Thread.currentThread().join();
    }

    // ---- plumbing

    private void route(String method, String regex, Handler handler) {
        routes.add(new Route(method, Pattern.compile(regex), handler));
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            Req q = new Req(exchange);
            answer = null;
            boolean pathKnown = false;
            for (Route r : routes) {
                Matcher m = r.path.matcher(q.path);
                if (m.matches()) {
                    pathKnown = true;
                    if (r.method.equals(q.method)) {
                        q.match = m;
                        // one request at a time sees and changes the store
                        synchronized (store) {
                            answer = r.handler.handle(q);
                        }
                        break;
                    }
                }
            }
            if (answer == null) {
                answer = pathKnown
                        ? Answer.json(405, Views.error("REQUEST.METHOD", q.method + " is not served on " + q.path))
                        : Answer.json(404, Views.error("NOT_FOUND", "Nothing is served at " + q.path));
            }
        } catch (ApiError e) {
            answer = Answer.json(e.status, Views.error(e.code, e.getMessage()));
        } catch (Exception e) {
            answer = Answer.json(500, Views.error("SERVER.ERROR", String.valueOf(e)));
        }
        Headers headers = exchange.getResponseHeaders();
        if (answer.contentType() != null) {
            headers.set("Content-Type", answer.contentType());
        }
        answer.headers().forEach(headers::set);
        boolean noBody = answer.body().length == 0 || answer.status() == 204 || "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(answer.status(), noBody ? -1 : answer.body().length);
        if (!noBody) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer.body());
            }
        }
        exchange.close();
    }

    /** The token's payload, or 401 when there is no token or it is not one of ours, is revoked or has expired. */
    private JsonObject token(Req q, boolean checkExpiry) {
        String token = Jwt.find(q.header("Authorization"));
        if (token == null) {
            // some callers name the header by a hidden key: look through every header
            for (List<String> values : q.exchange.getRequestHeaders().values()) {
                for (String v : values) {
                    token = token == null ? Jwt.find(v) : token;
                }
            }
        }
        if (token == null) {
            throw new ApiError(401, "AUTH.TOKEN_MISSING", "Sign in first: the request carries no access token.");
        }
        JsonObject payload = jwt.verify(token, false);
        if (payload == null) {
            throw new ApiError(401, "AUTH.TOKEN_INVALID", "The access token is not valid.");
        }
        if (checkExpiry && jwt.verify(token, true) == null) {
            throw new ApiError(401, "AUTH.TOKEN_EXPIRED", "The access token has expired.");
        }
        return payload;
    }

    private Member member(Req q) {
        Member m = store.member(token(q, true).get("sub").getAsLong());
        if (m == null) {
            throw new ApiError(401, "AUTH.TOKEN_INVALID", "The access token names no member.");
        }
        return m;
    }

    /** The signed-in member's number when the request carries a valid token, else null. */
    private Long optionalMember(Req q) {
        try {
            return member(q).memberId;
        } catch (ApiError e) {
            return null;
        }
    }

    private Member memberByPath(String id) {
        try {
            Member m = store.member(Long.parseLong(id));
            if (m != null) {
                return m;
            }
        } catch (NumberFormatException e) {
            // falls through to 404
        }
        throw new ApiError(404, "MEMBER.NOT_FOUND", "There is no member " + id + ".");
    }

    private Hotel hotel(String resort) {
        Hotel h = store.hotel(resort);
        if (h == null) {
            throw new ApiError(404, "RESORT.NOT_FOUND", "There is no hotel " + resort + ".");
        }
        return h;
    }

    private Leg leg(Reservation r, String legNumber) {
        Leg l = null;
        try {
            l = r.leg(Integer.parseInt(legNumber));
        } catch (NumberFormatException e) {
            // falls through to 404
        }
        if (l == null) {
            throw new ApiError(404, "RESV.LEG_NOT_FOUND", "Reservation " + r.bookNumber + " has no room " + legNumber + ".");
        }
        return l;
    }

    /** Reservations of members need that member's token; guests' bookings need none. */
    private void requireOwner(Req q, Reservation r) {
        if (r.loyaltyId != null && !r.loyaltyId.equals(member(q).memberId)) {
            throw new ApiError(403, "RESV.NOT_OWNER", "This reservation belongs to another member.");
        }
    }

    private String accessTokenFor(Member m) {
        return jwt.issue(m.memberId, System.currentTimeMillis() / 1000 + store.data.tokenLifetimeSeconds);
    }

    private static Answer jsonString(String value) {
        // Call<String> with a Gson converter: a JSON string
        return Answer.ok(GSON.toJsonTree(value));
    }

    private static String string(JsonObject o, String... names) {
        for (String n : names) {
            if (o.has(n) && !o.get(n).isJsonNull()) {
                return o.get(n).getAsString();
            }
        }
        return null;
    }

    // ---- routes

    private void addRoutes() {
        // sign-in (ApiServiceProvider.ApiService, LogoutApi, PasswordResetApi)
        route("POST", "/auth/login", q -> {
            JsonObject body = q.json();
            Member m = store.login(string(body, "userName", "username"), string(body, "password"));
            return jsonString(accessTokenFor(m));
        });
        route("POST", "/auth/renew", q -> jsonString(accessTokenFor(member(q))));
        route("POST", "/auth/logout", q -> {
            jwt.revoke(token(q, false));
            return Answer.text(200, "text/plain; charset=utf-8", "Signed out");
        });
        route("POST", "/auth/password-help", q -> {
            String identifier = q.body.trim();
            if (identifier.startsWith("{")) {
                identifier = string(q.json(), "identifier", "userName", "username", "email");
            }
            if (identifier == null || identifier.isBlank()) {
                return Answer.json(400, Views.error("AUTH.IDENTIFIER", "Enter a user name, e-mail or member number."));
            }
            Member m = store.memberByIdentifier(identifier);
            if (m == null) {
                return Answer.json(404, Views.error("MEMBER.NOT_FOUND", "No member matches " + identifier + "."));
            }
            store.passwordHelp(m);
            return Answer.empty(204);
        });

        route("GET", "/auth/points-balance", q -> Answer.ok(GSON.toJsonTree(member(q).points)));

        // the sign-in issuer (OKTA_ISSUER follows backend.url): the token endpoint the sign-in
        // library's stand-in posts the user name and password to, and its revoke endpoint
        route("POST", "/v1/token", this::issuerToken);
        route("POST", "/v1/revoke", q -> {
            String token = form(q).get("token");
            if (token != null && refreshTokens.remove(token) == null) {
                JsonObject payload = jwt.verify(token, false);
                if (payload != null) {
                    jwt.revoke(payload);
                }
            }
            return Answer.empty(200);
        });

        // rewards
        route("GET", "/(?:auth|rewards)/statement", q -> Answer.ok(Views.statement(store.statement(member(q)))));
        route("GET", "/(?:auth|rewards)/specialOffer", q -> Answer.ok(Views.specialOffers(store, member(q))));
        route("GET", "/(?:auth|rewards)/promotion-progress/([^/]+)", q -> {
            Member m = member(q);
            Offer o = store.offer(q.group(1));
            if (o == null) {
                throw new ApiError(404, "PROMO.NOT_FOUND", "There is no promotion " + q.group(1) + ".");
            }
            return Answer.ok(Views.awardProgress(o, store.progress(m, o)));
        });
        route("POST", "/auth/promo/register|/rewards/member/promo/register", q -> {
            Member m = member(q);
            JsonObject body = q.json();
            String memberId = string(body, "memberId");
            if (memberId != null && !memberId.equals(Long.toString(m.memberId))) {
                throw new ApiError(403, "PROMO.NOT_OWNER", "A member can only register themself.");
            }
            String promoCode = string(body, "promoCode");
            boolean register = !"false".equalsIgnoreCase(string(body, "isRegister"));
            store.registerPromo(m, promoCode, register);
            return Answer.ok(Views.map(Map.of("promoCode", String.valueOf(promoCode), "registered", register)));
        });
        route("POST", "(?:/.*)?/rewards/points/redeem", q -> redeem(member(q), q));
        route("POST", "/rewards/member/([^/]+)/points/redeem", q -> redeem(memberByPath(q.group(1)), q));
        route("PATCH", "/auth/free-night-vouchers/([^/]+)", q -> {
            List<String[]> operations = new ArrayList<>();
            for (JsonElement e : JsonParser.parseString(q.body).getAsJsonArray()) {
                JsonObject op = e.getAsJsonObject();
                operations.add(new String[] {string(op, "op"), string(op, "path"), string(op, "value")});
            }
            store.patchVoucher(q.group(1), operations);
            return Answer.empty(204);
        });

        // content site (RewardsApiClient.RewardsApi)
        route("GET", "/bin/public/content\\.api\\.award-progress\\.active-offer-for-award-progress-indicator\\.json",
                q -> Answer.ok(Views.activeAwardProgress(store.data.awardProgressContent)));
        route("GET", ".*\\.json", q -> {
            if (!q.path.equals(awardDetailsPath())) {
                throw new ApiError(404, "NOT_FOUND", "Nothing is served at " + q.path);
            }
            return Answer.ok(Views.awardProgressDetails(store, store.data.awardProgressContent));
        });
        route("PUT", "/bin/acme/proxy", this::cancelProxy);

        // reservations (BookingApiFactory.BookingService)
        route("GET", "/booking/reservation/loyaltyid/([^/]+)", q -> {
            Member m = memberByPath(q.group(1));
            return Answer.ok(Views.loyaltyReservations(store, m.memberId, store.reservationsOf(m.memberId)));
        });
        route("GET", "/booking/reservation/([^/]+)(?:/info)?",
                q -> Answer.ok(Views.reservation2(store, store.requireReservation(q.group(1)))));
        route("GET", "/booking/reservation/([^/]+)/leg",
                q -> Answer.ok(Views.reservationLegs(store, store.requireReservation(q.group(1)), null)));
        route("GET", "/booking/reservation/([^/]+)/leg/([^/]+)", q -> {
            Reservation r = store.requireReservation(q.group(1));
            return Answer.ok(Views.reservationLegs(store, r, leg(r, q.group(2)).legNumber));
        });
        route("GET", "/booking/reservation/([^/]+)/leg/([^/]+)/payment", q -> {
            Reservation r = store.requireReservation(q.group(1));
            return Answer.ok(Views.legPayment(store, r, leg(r, q.group(2))));
        });
        route("GET", "/booking/resort/([^/]+)/summary", q -> Answer.ok(Views.resortInfo(hotel(q.group(1)))));
        route("GET", "/booking/resort/([^/]+)/roomcategory", q -> Answer.ok(Views.roomCategories(hotel(q.group(1)), store)));
        route("GET", "/booking/resort/([^/]+)/rateplan/([^/]+)/roomtype/([^/]+)/taxes", q -> {
            Hotel h = hotel(q.group(1));
            LocalDate checkin = date(q, "checkinDate");
            int nights = Integer.parseInt(q.query.getOrDefault("numNights", "1"));
            return Answer.ok(Views.roomPrice(h, roomType(h, q.group(3)), q.group(2), checkin, Math.max(1, nights)));
        });
        route("GET", "/booking/resort/([^/]+)/roomrate/rateplan/([^/]+)/roomtype/([^/]+)", q -> {
            Hotel h = hotel(q.group(1));
            LocalDate checkin = date(q, "checkinDate");
            LocalDate checkout = date(q, "checkoutDate");
            if (!checkout.isAfter(checkin)) {
                throw new ApiError(400, "RATE.DATES", "checkoutDate must come after checkinDate.");
            }
            return Answer.ok(Views.ratePlan(h, roomType(h, q.group(3)), q.group(2), checkin, checkout));
        });
        route("GET", "/resort/([^/]+)/attributes", q -> Answer.ok(Views.attributes(hotel(q.group(1)))));
        route("POST", "/email/reservation/confirmation", q -> {
            JsonObject body = q.json();
            store.sendConfirmation(new Store.Email(string(body, "emailAddress"), string(body, "confirmationNumber"),
                    string(body, "reservationStatus"), string(body, "canceledLegNumber"), string(body, "langCode")));
            return Answer.ok(Views.map(Map.of("sent", true)));
        });
        route("POST", "(?:/.*)?/express/folio/confirmation", q -> {
            JsonArray answer = new JsonArray();
            JsonElement numbers = q.json().get("confirmation-numbers");
            if (numbers != null && numbers.isJsonArray()) {
                for (JsonElement n : numbers.getAsJsonArray()) {
                    Reservation r = store.reservation(n.getAsString());
                    JsonObject info = new JsonObject();
                    info.addProperty("confirmation-number", n.getAsString());
                    JsonArray folios = new JsonArray();
                    if (r != null && store.past(r)) {
                        r.folioNumbers.forEach(folios::add);
                    }
                    info.add("folio-numbers", folios);
                    answer.add(info);
                }
            }
            return Answer.ok(answer);
        });
        route("GET", "/mobile/services/pdf/generate/([^/]+)", this::folioPdf);

        // mobile services (ApiServiceFactory.MobileApiService)
        route("GET", "/mobile/services/v2/users/profile", q -> {
            Member m = member(q);
            if (m.restricted) {
                // LoginFragment.getProfileData: ERR.053 = restricted user
                return Answer.json(403, Views.error("ERR.053", "This account is restricted; please call member services."));
            }
            return Answer.ok(Views.profile(store, m));
        });
        route("POST", "/mobile/services/reservations/modification-eligibility", q -> {
            member(q);
            JsonArray results = new JsonArray();
            for (JsonElement e : JsonParser.parseString(q.body).getAsJsonArray()) {
                JsonObject key = e.getAsJsonObject();
                String book = string(key, "bookNumber", "confNumber");
                String leg = string(key, "legNumber");
                JsonObject result = new JsonObject();
                result.addProperty("bookNumber", book);
                result.addProperty("legNumber", leg);
                result.addProperty("eligible", store.modifiable(book, leg));
                results.add(result);
            }
            JsonObject answer = new JsonObject();
            answer.add("eligibilityResults", results);
            return Answer.ok(answer);
        });
        route("GET", "/mobile/services/regcard", this::registrationCard);
        route("POST", "(?:/.*)?/security/token", this::securityToken);

        // digital key and notifications (app.events.MobileServiceApi)
        route("POST", "/mobile/services/register/onity", q -> jsonString(LockCodes.issue(member(q).memberId)));
        route("DELETE", "/mobile/services/deregister/onity", q -> {
            if (!LockCodes.revoke(member(q).memberId)) {
                throw new ApiError(404, "KEY.NOT_REGISTERED", "No phone is registered for a digital key.");
            }
            return Answer.empty(204);
        });
        route("POST", "/deviceToken/([^/]+)", q -> {
            Member m = memberByPath(q.group(1));
            String token = q.query.get("fcm_token");
            if (token == null || token.isBlank()) {
                throw new ApiError(400, "DEVICE.TOKEN", "fcm_token is needed.");
            }
            m.deviceTokens.add(token);
            return Answer.ok(Views.map(Map.of("registered", true)));
        });
        route("DELETE", "/deviceToken/([^/]+)", q -> {
            Member m = memberByPath(q.group(1));
            String token = q.query.get("fcm_token");
            boolean removed = token == null ? !m.deviceTokens.isEmpty() : m.deviceTokens.remove(token);
            if (token == null) {
                m.deviceTokens.clear();
            }
            if (!removed) {
                throw new ApiError(404, "DEVICE.NOT_REGISTERED", "That device token is not registered.");
            }
            return Answer.ok(Views.map(Map.of("registered", false)));
        });
        route("GET", "/autoclerk-reservation-events/([^/]+)", q -> {
            Member m = memberByPath(q.group(1));
            String crs = q.query.getOrDefault("crs-confirmation-number", "");
            String suffix = AppKeys.crsNumberSuffix();
            if (crs.endsWith(suffix)) {
                crs = crs.substring(0, crs.length() - suffix.length());
            }
            Reservation r = store.requireReservation(crs);
            if (r.loyaltyId == null || r.loyaltyId != m.memberId) {
                throw new ApiError(403, "RESV.NOT_OWNER", "This reservation belongs to another guest.");
            }
            return Answer.ok(Views.events(r, store.hotel(r.resort)));
        });

        // hotel content: brochures (ResortInfoApiService), policies (SiwayApiClient.ResortApi)
        route("GET", "/bwi/brochures/([^/]+)/propertyInfo_en\\.txt", q -> Answer.ok(Views.brochure(hotel(q.group(1)), baseUrl())));
        route("GET", "(?:/.*)?/public/([^/]+)/([^/]+)/attributes", q -> {
            String resort = q.group(2);
            if (resort.equals(AppKeys.defaultPolicyResort()) && store.data.defaultPolicies != null) {
                return Answer.ok(Views.policies(store.data.defaultPolicies));
            }
            return Answer.ok(Views.policies(hotel(resort).policies));
        });

        // pages the app opens in a web view
        route("GET", "/web/.*", q -> {
            String page = q.path.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
            return Answer.text(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                    + page + "</title></head><body><h1>" + page + "</h1><p>Page served by the back end's stand-in.</p></body></html>");
        });
    }

    /** OAuth 2 token endpoint: the password grant and the refresh-token grant; errors as OAuth names them. */
    private Answer issuerToken(Req q) {
        Map<String, String> form = form(q);
        String clientId = form.get("client_id");
        if (clientId == null || clientId.isBlank()) {
            return oauthError(401, "invalid_client", "client_id is needed.");
        }
        Member m;
        String refresh;
        switch (String.valueOf(form.get("grant_type"))) {
            case "password" -> {
                try {
                    m = store.login(form.get("username"), form.get("password"));
                } catch (ApiError e) {
                    return oauthError(400, "invalid_grant", e.getMessage());
                }
                refresh = UUID.randomUUID().toString();
                refreshTokens.put(refresh, m.memberId);
            }
            case "refresh_token" -> {
                refresh = form.get("refresh_token");
                Long memberId = refresh == null ? null : refreshTokens.get(refresh);
                m = memberId == null ? null : store.member(memberId);
                if (m == null) {
                    return oauthError(400, "invalid_grant", "The refresh token is not valid.");
                }
            }
            default -> {
                return oauthError(400, "unsupported_grant_type", "grant_type must be password or refresh_token.");
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("token_type", "Bearer");
        answer.addProperty("access_token", accessTokenFor(m));
        answer.addProperty("refresh_token", refresh);
        answer.addProperty("expires_in", store.data.tokenLifetimeSeconds);
        if (form.get("scope") != null) {
            answer.addProperty("scope", form.get("scope"));
        }
        return Answer.ok(answer);
    }

    private static Answer oauthError(int status, String error, String description) {
        JsonObject body = new JsonObject();
        body.addProperty("error", error);
        body.addProperty("error_description", description);
        return Answer.json(status, body);
    }

    /** An application/x-www-form-urlencoded body. */
    private static Map<String, String> form(Req q) {
        Map<String, String> form = new LinkedHashMap<>();
        if (!q.body.isEmpty()) {
            for (String pair : q.body.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private Answer redeem(Member m, Req q) {
        JsonObject body = q.json();
        String quantity = string(body, "quantity");
        long order = store.redeem(m, string(body, "awardCode"), quantity == null ? 1 : Integer.parseInt(quantity));
        return Answer.ok(Views.map(Map.of("orderNumber", Long.toString(order), "pointsBalance", m.points)));
    }

    private static LocalDate date(Req q, String name) {
        try {
            return LocalDate.parse(q.query.get(name));
        } catch (RuntimeException e) {
            throw new ApiError(400, "REQUEST.DATE", name + " must be a yyyy-MM-dd date.");
        }
    }

    private static Store.RoomCategoryData roomType(Hotel h, String code) {
        Store.RoomCategoryData c = h.category(code);
        if (c == null) {
            throw new ApiError(404, "RESORT.ROOM_TYPE", "Hotel " + h.resort + " has no room type " + code + ".");
        }
        return c;
    }

    /** Where RewardsViewModel asks for the active reward details: its hidden base + the cf path after "api". */
    private String awardDetailsPath() {
        String cf = store.data.awardProgressContent.cfPath;
        String file = cf.substring(cf.indexOf("api") + 3).replace("/", ".") + ".json";
        try {
            return URI.create(baseUrl()).resolve(AppKeys.awardDetailsBasePath() + file).getRawPath();
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The gateway proxy (RewardsApi.cancelReservation / cancelReservationLeg). */
    private Answer cancelProxy(Req q) {
        String service = q.query.getOrDefault("gwServiceURL", "");
        try {
            long bookNumber;
            try {
                bookNumber = Long.parseLong(q.query.getOrDefault("confirmationnumber", ""));
            } catch (NumberFormatException e) {
                throw new ApiError(404, "RESV.NOT_FOUND", "No reservation was found for that confirmation number.");
            }
            String checkSum = string(q.json(), "checkSum");
            JsonObject answer = new JsonObject();
            switch (service) {
                case "CANCEL_RESERVATION" ->
                        answer.addProperty("cancelNumber", store.cancel(bookNumber, checkSum, optionalMember(q)));
                case "CANCEL_RESERVATION_REDUCE_ROOM" -> {
                    int leg;
                    try {
                        leg = Integer.parseInt(q.query.getOrDefault("leg", ""));
                    } catch (NumberFormatException e) {
                        throw new ApiError(400, "RESV.LEG", "leg is needed.");
                    }
                    answer.addProperty("cancelNumber", store.cancelLeg(bookNumber, leg, checkSum, optionalMember(q)));
                }
                default -> throw new ApiError(404, "PROXY.SERVICE", "The gateway has no service " + service + ".");
            }
            return Answer.ok(answer);
        } catch (ApiError e) {
            // CancelReservationReviewFragment reads the message under its own keys
            JsonObject error = Views.error(e.code, e.getMessage());
            error.addProperty(AppKeys.cancelErrorMessage(), e.getMessage());
            error.addProperty(AppKeys.cancelLegErrorMessage(), e.getMessage());
            return Answer.json(e.status, error);
        }
    }

    private Answer folioPdf(Req q) {
        Reservation r = store.requireReservation(q.group(1));
        requireOwner(q, r);
        if (!store.past(r) || r.folioNumbers.isEmpty()) {
            throw new ApiError(404, "FOLIO.NOT_READY", "The folio is ready after check-out.");
        }
        Hotel h = store.hotel(r.resort);
        List<String> lines = new ArrayList<>();
        lines.add(h == null ? r.resort : h.name);
        lines.add("Folio " + String.join(", ", r.folioNumbers) + "   Confirmation " + r.bookNumber);
        lines.add("Guest: " + r.firstName + " " + r.lastName);
        double total = 0;
        for (Leg l : r.legs) {
            if (l.cancelled) {
                continue;
            }
            lines.add("Room " + l.legNumber + " (" + l.roomCategory + ") " + l.checkin + " to " + l.checkout + ": "
                    + l.nights + " x " + l.nightlyRate + " = " + l.roomTotal() + ", tax " + l.tax());
            total += l.roomTotal() + l.tax();
        }
        lines.add("Total: " + Math.round(total * 100) / 100.0 + " " + (h == null ? "" : h.currencyCode));
        Map<String, String> headers = new LinkedHashMap<>();
        String typeHeader = AppKeys.pdfTypeHeader();
        if (!typeHeader.equalsIgnoreCase("Content-Type")) {
            // ReservationAdapter.fetchFolioPdf reads the type under its own header name and marker
            headers.put(typeHeader, AppKeys.pdfTypeMarker());
        }
        return new Answer(200, "application/pdf", FolioPdf.render(lines), headers);
    }

    private Answer registrationCard(Req q) {
        member(q);
        String key = q.query.getOrDefault("resortConfLegKey", "");
        String prefix = AppKeys.regcardPrefix();
        String separator = AppKeys.regcardSeparator();
        String suffix = AppKeys.regcardSuffix();
        if (key.startsWith(prefix)) {
            key = key.substring(prefix.length());
        }
        if (key.endsWith(suffix)) {
            key = key.substring(0, key.length() - suffix.length());
        }
        int at = key.indexOf(separator);
        if (at < 0) {
            throw new ApiError(400, "REGCARD.KEY", "resortConfLegKey names no hotel and confirmation number.");
        }
        String resort = key.substring(0, at);
        Reservation r = store.requireReservation(key.substring(at + separator.length()));
        requireOwner(q, r);
        if (!r.resort.equals(resort) || r.cancelled() || store.past(r)) {
            throw new ApiError(409, "REGCARD.CLOSED", "Online check-in is not open for this stay.");
        }
        String page = baseUrl() + "web/check-in/" + r.resort + "/" + r.bookNumber;
        JsonObject urls = new JsonObject();
        urls.addProperty("check_in_browser_url", page);
        urls.addProperty("check_in_iframe_url", page + "?frame=1");
        urls.addProperty("messaging_iframe_url", baseUrl() + "web/messages/" + r.resort + "/" + r.bookNumber);
        JsonObject answer = new JsonObject();
        answer.add("data", urls);
        return Answer.ok(answer);
    }

    /** MobileApiService.getServiceToken: a short-lived id for changing a room, for the guest named on the stay. */
    private Answer securityToken(Req q) {
        JsonObject body = q.json();
        String conf = q.header("X-Conf-Number") != null ? q.header("X-Conf-Number") : string(body, "confirmationNumber", "confirmationNo");
        Reservation r = store.requireReservation(conf);
        String first = q.header("X-First-Name") != null ? q.header("X-First-Name") : string(body, "firstName");
        String last = q.header("X-Last-Name") != null ? q.header("X-Last-Name") : string(body, "lastName");
        if (!r.firstName.equalsIgnoreCase(String.valueOf(first).trim()) || !r.lastName.equalsIgnoreCase(String.valueOf(last).trim())) {
            throw new ApiError(403, "RESV.GUEST_NAME", "The name does not match the reservation.");
        }
        String expiration = q.header("X-Exp") != null ? q.header("X-Exp") : string(body, "expiration", "deviceToken");
        JsonObject answer = new JsonObject();
        answer.addProperty("expiration", expiration == null ? "" : expiration);
        answer.addProperty("uuid", UUID.randomUUID().toString());
        return Answer.ok(answer);
    }
}
