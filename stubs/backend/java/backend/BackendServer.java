package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's REST backend, stream host and KPI server, which can't be had here: an
 * HTTP server on 127.0.0.1 serving the MobitvService and TrackService paths the app calls, from
 * the catalog in backend/catalog.json (see Catalog). Replies use the envelope the app's DTOs read
 * ({@code responseCode}, {@code errorCode}, {@code message}, {@code data}); a path that needs a
 * login answers "401" without a token or with an unknown one and "403" with an expired one, as
 * AuthCallback expects. Streams are HLS playlists and segments it makes itself (HlsMedia); the KPI
 * paths issue a session and an AES key and decrypt and keep the reports. Purchases and billing
 * are always refused (a purchase is sent to this server's payment page, which always ends unpaid):
 * only a test's call to {@link #markPaid} or {@link #markPackagePaid} grants anything.
 * <p>
 * Start: {@code BackendServer server = BackendServer.start(BackendServer.DEFAULT_PORT);} (port 0
 * picks a free one, see {@link #baseUrl()}), then {@code server.stop()}. Alone: run {@link #main}.
 */
public final class BackendServer {

    public static final int DEFAULT_PORT = 18080;

    private static final int HOME_BOX_SIZE = 12;
    private static final long OTP_LIFETIME_MS = 5 * 60 * 1000;
    private static final long KPI_SESSION_MS = 60 * 60 * 1000;
    private static final int LOGIN_TRIES_BEFORE_CAPTCHA = 3;
    private static final String REFUSED = "402";

    /** One decrypted KPI report and the session it came in. */
    public static final class KpiReport {
        public final String sessionId;
        public final String service;
        public final String clientId;
        public final JsonObject data;

        KpiReport(String sessionId, String service, String clientId, JsonObject data) {
            this.sessionId = sessionId;
            this.service = service;
            this.clientId = clientId;
            this.data = data;
        }
    }

    private static final class Session {
        final Catalog.User user;
        long expiresAt;

        Session(Catalog.User user, long expiresAt) {
            this.user = user;
            this.expiresAt = expiresAt;
        }
    }

    private static final class KpiSession {
        final String key;
        final String service;
        final String clientId;
        final long expiresAt;

        KpiSession(String key, String service, String clientId, long expiresAt) {
            this.key = key;
            this.service = service;
            this.clientId = clientId;
            this.expiresAt = expiresAt;
        }
    }

    private static final class Request {
        final String method;
        final String path;
        final Map<String, String> params;
        final String authorization;

        Request(String method, String path, Map<String, String> params, String authorization) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.authorization = authorization;
        }

        String param(String name) {
            return params.get(name);
        }

        int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** The access token of the Authorization header, with or without the "Bearer " prefix. */
        String token() {
            String value = authorization == null ? "" : authorization.trim();
            if (value.regionMatches(true, 0, "Bearer", 0, 6)) value = value.substring(6).trim();
            return value.isEmpty() || "null".equals(value) ? null : value;
        }
    }

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** An answer that refuses: it becomes {responseCode, errorCode, message}. */
    private static final class Refusal extends Exception {
        final String code;

        Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final HttpServer http;
    private final ExecutorService executor;
    private final String base;
    private final Catalog catalog;
    private final SecureRandom random = new SecureRandom();

    private long tokenLifetimeSeconds = 3600;
    private int kpiLoopTime = 10;
    private final Map<String, Session> accessTokens = new HashMap<>();
    private final Map<String, Catalog.User> refreshTokens = new HashMap<>();
    private final Map<String, Integer> failedLogins = new HashMap<>();
    private final Map<String, Integer> failedSignUps = new HashMap<>();
    private final Set<String> captchas = new HashSet<>();
    private String lastCaptcha;
    private final Map<String, String> otps = new HashMap<>();
    private final Map<String, Long> otpExpiry = new HashMap<>();
    private final Map<String, Catalog.User> clients = new HashMap<>();
    private final Map<String, KpiSession> kpiSessions = new HashMap<>();
    private final List<KpiReport> kpiReports = new ArrayList<>();
    private final List<Map<String, String>> traceReports = new ArrayList<>();

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        catalog = new Catalog(base);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
    }

    /** The last server started in this JVM, stopped by the next start if a run left it up. */
    private static BackendServer running;

    /** Starts the server on 127.0.0.1:port (0: any free port). */
    public static synchronized BackendServer start(int port) throws IOException {
        if (running != null) {
            running.stop();
        }
        BackendServer server = new BackendServer(port);
        server.http.start();
        running = server;
        return server;
    }

    public void stop() {
        synchronized (BackendServer.class) {
            if (running == this) {
                running = null;
            }
        }
        http.stop(0);
        executor.shutdownNow();
    }

    /** "http://127.0.0.1:PORT/", the app's api_base_url and the settings' domain.kpi. */
    public String baseUrl() {
        return base;
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Backend stand-in serving at " + server.baseUrl());
        new CountDownLatch(1).await();
    }

    // ---- test hooks

    /** Marks a film, or one video of it, bought by the user with this msisdn. */
    public synchronized void markPaid(String msisdn, String itemId) {
        catalog.userByMsisdn(msisdn).paid.add(itemId);
    }

    /** Marks a package registered (paid) for the user with this msisdn. */
    public synchronized void markPackagePaid(String msisdn, String packageId) {
        catalog.userByMsisdn(msisdn).packages.add(packageId);
    }

    /** The code last sent to this msisdn by get-otp or push-otp, or null. */
    public synchronized String otp(String msisdn) {
        return otps.get(msisdn);
    }

    /** The code shown in the last captcha picture. */
    public synchronized String captcha() {
        return lastCaptcha;
    }

    /** Lifetime of the access tokens issued from now on. */
    public synchronized void setTokenLifetimeSeconds(long seconds) {
        tokenLifetimeSeconds = seconds;
    }

    /** Makes every access token issued so far expired (refresh tokens stay valid). */
    public synchronized void expireAccessTokens() {
        for (Session s : accessTokens.values()) s.expiresAt = 0;
    }

    /** The report period get-token gives out, in seconds. */
    public synchronized void setKpiLoopTime(int seconds) {
        kpiLoopTime = seconds;
    }

    public synchronized List<KpiReport> kpiReports() {
        return new ArrayList<>(kpiReports);
    }

    /** The fields of every video/trace-kpi post. */
    public synchronized List<Map<String, String>> traceReports() {
        return new ArrayList<>(traceReports);
    }

    // ---- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = parse(exchange);
            if (request.path.startsWith("hls/") || request.path.startsWith("img/") || request.path.startsWith("game")) {
                reply = media(request);
            } else {
                synchronized (this) {
                    reply = route(request);
                }
            }
        } catch (RuntimeException e) {
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Request parse(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        if ("POST".equals(exchange.getRequestMethod())) {
            try (InputStream in = exchange.getRequestBody()) {
                parseForm(new String(readAll(in), StandardCharsets.UTF_8), params);
            }
        }
        String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8").replaceFirst("^/+", "");
        return new Request(exchange.getRequestMethod(), path, params,
                exchange.getRequestHeaders().getFirst("Authorization"));
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static Reply json(JsonElement body) {
        return new Reply(200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Reply text(String type, String body) {
        return new Reply(200, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply notFound() {
        return new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject ok(JsonElement data, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("responseCode", "200");
        o.addProperty("message", message);
        if (data != null) o.add("data", data);
        return o;
    }

    private static JsonObject error(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("responseCode", code);
        o.addProperty("errorCode", code);
        o.addProperty("message", message);
        return o;
    }

    // ---- login state

    /** The signed-in user, or null without a token; refuses an unknown or expired token. */
    private Catalog.User user(Request r) throws Refusal {
        String token = r.token();
        if (token == null) return null;
        Session session = accessTokens.get(token);
        if (session == null) throw new Refusal("401", "Please sign in again");
        if (session.expiresAt <= System.currentTimeMillis()) throw new Refusal("403", "Your session has expired");
        return session.user;
    }

    private Catalog.User signedIn(Request r) throws Refusal {
        Catalog.User user = user(r);
        if (user == null) throw new Refusal("401", "Please sign in");
        return user;
    }

    private String newToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private String newCode(int digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    /** AuthenData for a new access token (and the given refresh token, or a new one). */
    private JsonObject issue(Catalog.User user, String refreshToken) {
        String access = newToken();
        accessTokens.put(access, new Session(user, System.currentTimeMillis() + tokenLifetimeSeconds * 1000));
        if (refreshToken == null) {
            refreshToken = newToken();
            refreshTokens.put(refreshToken, user);
        }
        JsonObject d = new JsonObject();
        d.addProperty("access_token", access);
        d.addProperty("refresh_token", refreshToken);
        d.addProperty("full_name", user.fullName);
        d.addProperty("user_id", user.id);
        d.addProperty("msisdn", user.msisdn);
        d.addProperty("expired_time", tokenLifetimeSeconds);
        d.addProperty("need_show_map_account", user.msisdn == null || user.msisdn.isEmpty() ? 1 : 0);
        d.addProperty("is_update_app", 0);
        d.addProperty("is_force_update_app", 0);
        d.addProperty("alias_msisdn", user.msisdn == null || user.msisdn.length() < 4 ? user.msisdn
                : user.msisdn.substring(0, user.msisdn.length() - 3) + "xxx");
        d.addProperty("show_accept_terms", user.showAcceptTerms);
        return d;
    }

    private JsonObject authorize(Request r) throws Refusal {
        String grant = r.param("grant_type") == null ? "" : r.param("grant_type");
        Catalog.User user;
        switch (grant) {
            case "login":
                user = passwordLogin(r);
                break;
            case "refresh_token":
                user = refreshTokens.get(r.param("refresh_token"));
                if (user == null) throw new Refusal("403", "Your session has expired, please sign in");
                return issue(user, r.param("refresh_token"));
            case "login-social":
                user = "facebook".equals(r.param("social_id")) ? catalog.userByFacebook(r.param("access_token")) : null;
                if (user == null) throw new Refusal("400", "This Facebook account is not linked to any account");
                break;
            case "device":
                user = catalog.userByDevice(r.param("device_id"));
                if (user == null) throw new Refusal("400", "This device is not registered");
                break;
            case "auto_login":
                throw new Refusal("400", "Automatic sign-in needs the operator's mobile network; sign in with your phone number");
            default:
                throw new Refusal("400", "Unsupported grant_type");
        }
        return issue(user, null);
    }

    private Catalog.User passwordLogin(Request r) throws Refusal {
        String username = r.param("username") != null ? r.param("username") : r.param("msisdn");
        int failed = failedLogins.getOrDefault(username, 0);
        if (failed >= LOGIN_TRIES_BEFORE_CAPTCHA && (r.param("captcha") == null || !captchas.remove(r.param("captcha")))) {
            throw new Refusal("800", "Enter the code shown in the picture");
        }
        Catalog.User user = catalog.userByMsisdn(username);
        if (user == null || user.password == null || user.password.isEmpty() || !user.password.equals(r.param("password"))) {
            failedLogins.put(username, failed + 1);
            throw new Refusal("400", "Wrong phone number or password");
        }
        failedLogins.remove(username);
        return user;
    }

    private void sendOtp(String msisdn) throws Refusal {
        if (msisdn == null || !msisdn.matches("\\+?\\d{9,12}")) throw new Refusal("400", "Enter a valid phone number");
        otps.put(msisdn, newCode(6));
        otpExpiry.put(msisdn, System.currentTimeMillis() + OTP_LIFETIME_MS);
    }

    private void useOtp(String msisdn, String code) throws Refusal {
        String sent = otps.get(msisdn);
        if (sent == null || code == null || !sent.equals(code) || otpExpiry.get(msisdn) < System.currentTimeMillis()) {
            throw new Refusal("400", "The code is wrong or has expired");
        }
        otps.remove(msisdn);
        otpExpiry.remove(msisdn);
    }

    // ---- routes

    private Reply route(Request r) {
        try {
            switch (r.method + " " + r.path) {
                case "GET default/get-setting": {
                    JsonObject settings = catalog.settings.deepCopy();
                    settings.addProperty("domain.kpi", base);
                    return json(ok(settings, "OK"));
                }
                case "POST auth/authorize":
                    return json(ok(authorize(r), "Signed in"));
                case "POST auth/change-password": {
                    Catalog.User user = signedIn(r);
                    if (r.param("captcha") == null || !captchas.remove(r.param("captcha"))) {
                        throw new Refusal("800", "Enter the code shown in the picture");
                    }
                    String password = r.param("new_password");
                    if (user.password == null || !user.password.equals(r.param("password"))) {
                        throw new Refusal("400", "The current password is wrong");
                    }
                    if (password == null || password.isEmpty()) throw new Refusal("400", "Enter a new password");
                    if (!password.equals(r.param("repeat_password"))) throw new Refusal("400", "The new passwords do not match");
                    user.password = password;
                    return json(ok(null, "Your password has been changed"));
                }
                case "GET auth/get-captcha": {
                    lastCaptcha = newCode(4);
                    captchas.add(lastCaptcha);
                    return new Reply(200, "image/png", Png.captcha(lastCaptcha));
                }
                case "GET default/get-otp":
                    sendOtp(r.param("msisdn"));
                    return json(ok(new JsonArray(), "A code has been sent to " + r.param("msisdn")));
                case "POST auth/push-otp":
                    sendOtp(r.param("msisdn"));
                    return json(ok(null, "A code has been sent to " + r.param("msisdn")));
                case "POST default/verify-otp": {
                    String msisdn = r.param("msisdn");
                    useOtp(msisdn, r.param("code"));
                    Catalog.User user = catalog.userByMsisdn(msisdn);
                    if (user == null) user = catalog.addUser(msisdn, "");
                    String refresh = newToken();
                    refreshTokens.put(refresh, user);
                    JsonObject d = new JsonObject();
                    d.addProperty("refresh_token", refresh);
                    return json(ok(d, "OK"));
                }
                case "POST auth/sign-up-by-msisdn": {
                    String msisdn = r.param("msisdn");
                    // As at login: after three failed tries a captcha is asked for.
                    int failed = failedSignUps.getOrDefault(msisdn, 0);
                    if (failed >= LOGIN_TRIES_BEFORE_CAPTCHA && (r.param("captcha") == null || !captchas.remove(r.param("captcha")))) {
                        throw new Refusal("800", "Enter the code shown in the picture");
                    }
                    if (catalog.userByMsisdn(msisdn) != null) throw new Refusal("400", "This number is already registered");
                    if (r.param("password") == null || r.param("password").isEmpty()) throw new Refusal("400", "Enter a password");
                    try {
                        useOtp(msisdn, r.param("otp"));
                    } catch (Refusal e) {
                        failedSignUps.put(msisdn, failed + 1);
                        throw e;
                    }
                    failedSignUps.remove(msisdn);
                    catalog.addUser(msisdn, r.param("password"));
                    return json(ok(null, "Your account has been created"));
                }
                case "GET account/map-account": {
                    Catalog.User user = signedIn(r);
                    String msisdn = r.param("msisdn");
                    Catalog.User owner = catalog.userByMsisdn(msisdn);
                    if (owner != null && owner != user) throw new Refusal("400", "This number belongs to another account");
                    useOtp(msisdn, r.param("otp"));
                    user.msisdn = msisdn;
                    JsonObject d = new JsonObject();
                    d.add("newAccessToken", issue(user, null).get("access_token"));
                    return json(ok(d, "Your phone number has been linked"));
                }
                case "POST auth/accept-terms": {
                    Catalog.User user = signedIn(r);
                    // The app sends showAcceptTerms=1 when the user accepts: the terms need no more showing.
                    if (r.intParam("showAcceptTerms", 0) == 1) user.showAcceptTerms = 0;
                    return json(ok(null, "OK"));
                }
                case "POST device/check":
                    if (catalog.userByDevice(r.param("device_id")) == null) throw new Refusal("404", "This device is not registered");
                    return json(ok(new JsonObject(), "OK"));

                case "GET film/get-home-film-v2":
                    return json(ok(home(user(r)), "OK"));
                case "GET default/get-more-content":
                case "GET collection/get-detail": {
                    String id = listId(r.param("id"));
                    boolean own = Catalog.MY_LIST.equals(id) || Catalog.HISTORY.equals(id);
                    JsonObject box = catalog.box(id, own ? signedIn(r) : user(r), Math.max(0, r.intParam("offset", 0)),
                            Math.max(0, r.intParam("limit", 30)));
                    if (box == null) throw new Refusal("404", "This list does not exist");
                    return json(ok(box, "OK"));
                }
                case "GET playlist/get-detail":
                    return json(ok(detail(r, user(r)), "OK"));
                case "GET playlist/get-playlist-stream": {
                    Catalog.User user = user(r);
                    Catalog.Video video = catalog.videoOf(r.param("id"), r.param("playlist_id"));
                    if (video == null) throw new Refusal("404", "This video does not exist");
                    JsonObject d = new JsonObject();
                    d.add("streams", streams(video, user));
                    return json(ok(d, "OK"));
                }
                case "GET playlist/get-link-trailer": {
                    Catalog.Video trailer = catalog.videos.get("t" + r.param("id"));
                    if (trailer == null) throw new Refusal("404", "This trailer does not exist");
                    JsonObject stream = new JsonObject();
                    stream.addProperty("error_code", 200);
                    stream.addProperty("message", "OK");
                    stream.addProperty("url_streaming", HlsMedia.masterUrl(base, trailer.id));
                    stream.addProperty("preview_image", catalog.image(Catalog.str(trailer.film, "id"), "h"));
                    stream.addProperty("video_id", trailer.id);
                    JsonObject d = new JsonObject();
                    d.add("stream", stream);
                    return json(ok(d, "OK"));
                }
                case "POST playlist/download-film": {
                    Catalog.User user = signedIn(r);
                    Catalog.Video video = catalog.videoOf(r.param("part_id"), r.param("playlist_id"));
                    if (video == null) throw new Refusal("404", "This video does not exist");
                    if (video.film.has("drm_content_id")) throw new Refusal("400", "This film cannot be downloaded");
                    if (catalog.isComingSoon(video.film) || !catalog.canWatch(user, video)) {
                        throw new Refusal(REFUSED, "Buy this film before downloading it");
                    }
                    JsonArray profiles = new JsonArray();
                    for (int[] q : HlsMedia.QUALITIES) {
                        JsonObject p = new JsonObject();
                        p.addProperty("profile_name", q[0] + "p");
                        p.addProperty("url", HlsMedia.mediaUrl(base, video.id, q[0]));
                        profiles.add(p);
                    }
                    JsonObject detail = new JsonObject();
                    detail.add("data", profiles);
                    detail.addProperty("errorCode", 200);
                    JsonObject o = ok(null, "OK");
                    o.add("streams", detail);
                    return json(o);
                }
                case "POST account/watch-time": {
                    Catalog.User user = signedIn(r);
                    Catalog.Video video = catalog.videoOf(r.param("id"), null);
                    if (video == null) throw new Refusal("404", "This video does not exist");
                    catalog.watched(user, video, (long) Double.parseDouble(r.param("time")));
                    return json(ok(null, "OK"));
                }
                case "POST account/delete-history": {
                    Catalog.User user = signedIn(r);
                    if (!catalog.deleteHistory(user, r.param("id"))) throw new Refusal("404", "This film is not in your history");
                    return json(ok(null, "Removed from your history"));
                }
                case "POST playlist/toggle-like-playlist": {
                    Catalog.User user = signedIn(r);
                    Catalog.Video video = catalog.videos.get(r.param("id"));
                    String filmId = video != null ? Catalog.str(video.film, "id") : r.param("id");
                    if (!catalog.films.containsKey(filmId)) throw new Refusal("404", "This film does not exist");
                    boolean like = !user.favourites.remove(filmId);
                    if (like) user.favourites.add(filmId);
                    JsonObject d = new JsonObject();
                    d.addProperty("isLike", like);
                    return json(ok(d, like ? "Added to your list" : "Removed from your list"));
                }
                case "GET default/get-category-like": {
                    Catalog.User user = signedIn(r);
                    JsonArray contents = new JsonArray();
                    for (JsonObject list : catalog.lists.values()) {
                        if (!list.has("category")) continue;
                        JsonObject c = new JsonObject();
                        c.add("id", list.get("id"));
                        c.add("name", list.get("name"));
                        c.addProperty("coverImage", catalog.image(Catalog.str(list, "id"), "h"));
                        c.addProperty("isSelected", user.likedCategories.contains(Catalog.str(list, "id")));
                        contents.add(c);
                    }
                    JsonObject box = new JsonObject();
                    box.addProperty("id", "category_like");
                    box.addProperty("name", "Categories you like");
                    box.addProperty("type", "FILM");
                    box.add("contents", contents);
                    return json(ok(box, "OK"));
                }
                case "POST default/like-category": {
                    // One id, or several joined by commas (the app's category picker).
                    Catalog.User user = signedIn(r);
                    String[] ids = r.param("id") == null ? new String[0] : r.param("id").split(",");
                    for (String id : ids) {
                        JsonObject list = catalog.lists.get(id);
                        if (list == null || !list.has("category")) throw new Refusal("404", "This category does not exist");
                    }
                    boolean like = r.intParam("status", 0) == 1;
                    for (String id : ids) {
                        if (like) user.likedCategories.add(id);
                        else user.likedCategories.remove(id);
                    }
                    JsonObject d = new JsonObject();
                    d.addProperty("isLike", like);
                    return json(ok(d, "OK"));
                }
                case "GET default/search": {
                    Catalog.User user = user(r);
                    String query = r.param("query") == null ? "" : r.param("query");
                    JsonArray boxes = new JsonArray();
                    boxes.add(catalog.box("search", "Results for \"" + query + "\"", "FILM", catalog.search(query), user));
                    return json(ok(boxes, "OK"));
                }
                case "GET default/search-suggestion": {
                    JsonArray names = new JsonArray();
                    for (JsonObject film : catalog.namesMatching(r.param("query"))) {
                        JsonObject n = new JsonObject();
                        n.add("name", film.get("name"));
                        names.add(n);
                    }
                    JsonArray groups = new JsonArray();
                    if (names.size() > 0) {
                        JsonObject group = new JsonObject();
                        group.addProperty("name", "Films");
                        group.addProperty("type", "FILM");
                        group.add("content", names);
                        groups.add(group);
                    }
                    return json(ok(groups, "OK"));
                }
                case "GET default/get-list-notify": {
                    Catalog.User user = user(r);
                    Catalog.User client = clients.get(r.param("client_id"));
                    JsonArray list = new JsonArray();
                    for (JsonElement e : catalog.notifications) {
                        JsonObject n = e.getAsJsonObject().deepCopy();
                        JsonElement to = n.remove("msisdn");
                        if (to != null && !isUser(user, to.getAsString()) && !isUser(client, to.getAsString())) continue;
                        String group = Catalog.str(n, "group_id");
                        if (group != null && !group.isEmpty()) {
                            n.addProperty("image", catalog.image(group, "v"));
                            n.addProperty("imageH", catalog.image(group, "h"));
                        }
                        list.add(n);
                    }
                    return json(ok(list, "OK"));
                }
                case "POST account/register-client-id":
                    clients.put(r.param("client_id"), signedIn(r));
                    return json(ok(null, "OK"));
                case "POST video/trace-kpi":
                    user(r);
                    traceReports.add(new LinkedHashMap<>(r.params));
                    return json(ok(null, "OK"));
                case "GET default/get-game": {
                    signedIn(r);
                    JsonObject d = new JsonObject();
                    d.addProperty("urlGame", base + "game/");
                    return json(ok(d, "OK"));
                }

                case "GET default/list-package": {
                    Catalog.User user = user(r);
                    JsonArray list = new JsonArray();
                    for (JsonElement e : catalog.packages) {
                        JsonObject p = e.getAsJsonObject().deepCopy();
                        // As the package screen reads it: 0 offers Register, 1 (registered) offers Cancel.
                        p.addProperty("status", user != null && user.packages.contains(Catalog.str(p, "id")) ? 1 : 0);
                        list.add(p);
                    }
                    return json(ok(list, "OK"));
                }
                case "GET account/get-user-profile": {
                    Catalog.User user = signedIn(r);
                    JsonArray packages = new JsonArray();
                    for (String id : user.packages) {
                        JsonObject p = catalog.packageById(id).deepCopy();
                        p.addProperty("status", 1);
                        packages.add(p);
                    }
                    JsonObject detail = new JsonObject();
                    detail.addProperty("msisdn", user.msisdn);
                    detail.add("package_list", packages);
                    JsonObject d = new JsonObject();
                    d.add("user_detail", detail);
                    return json(ok(d, "OK"));
                }
                case "POST account/buy": {
                    // Not paid yet: the reply sends the app to this server's payment page.
                    signedIn(r);
                    Catalog.Video video = catalog.videoOf(r.param("item_id"), null);
                    if (video == null) throw new Refusal("404", "This film does not exist");
                    JsonObject o = error(REFUSED, "Pay for " + Catalog.str(video.film, "name") + " on the payment page");
                    o.addProperty("viettelpay_url", base + "pay?item_id=" + r.param("item_id"));
                    return json(o);
                }
                case "GET pay": {
                    // The payment page ends unpaid whatever the user does: its only way on is the result address.
                    Catalog.Video video = catalog.videoOf(r.param("item_id"), null);
                    if (video == null) return notFound();
                    return text("text/html; charset=utf-8", "<!DOCTYPE html><html><body><h1>Pay for "
                            + Catalog.str(video.film, "name") + "</h1><p>Price: " + Catalog.str(video.film, "price_play")
                            + "</p><p>This account has no way to pay.</p><a href=\"" + base
                            + "pay/result?payment_status=0\">Back to the app</a></body></html>");
                }
                case "GET pay/result":
                    return text("text/html; charset=utf-8", "<!DOCTYPE html><html><body><p>The payment was not made.</p></body></html>");
                case "POST account/register-service": {
                    signedIn(r);
                    if (catalog.packageById(r.param("package_id")) == null) throw new Refusal("404", "This package does not exist");
                    throw new Refusal(REFUSED, "The registration was not made: this account has no way to pay");
                }
                case "POST account/unregister-service": {
                    Catalog.User user = signedIn(r);
                    if (!user.packages.remove(r.param("package_id"))) throw new Refusal("400", "This package is not registered");
                    return json(ok(null, "The package has been cancelled"));
                }
                case "POST account/register-promotion-app":
                    signedIn(r);
                    throw new Refusal(REFUSED, "No promotion is available for this number");

                case "POST api/kpi/v2/get-token": {
                    byte[] keyBytes = new byte[12];
                    random.nextBytes(keyBytes);
                    String key = Base64.getUrlEncoder().withoutPadding().encodeToString(keyBytes);
                    String sessionId = UUID.randomUUID().toString();
                    kpiSessions.put(sessionId, new KpiSession(key, r.param("service"), r.param("client_id"),
                            System.currentTimeMillis() + KPI_SESSION_MS));
                    JsonObject d = new JsonObject();
                    d.addProperty("loopTime", kpiLoopTime);
                    d.addProperty("sessionId", sessionId);
                    d.addProperty("token", Base64.getEncoder().encodeToString(key.getBytes(StandardCharsets.UTF_8)));
                    return json(ok(d, "OK"));
                }
                case "POST api/kpi/v2/log-data": {
                    KpiSession session = kpiSessions.get(r.param("sessionId"));
                    if (session == null || session.expiresAt < System.currentTimeMillis()) {
                        throw new Refusal("201", "The session has expired, ask for a new token");
                    }
                    JsonObject data;
                    try {
                        data = JsonParser.parseString(decrypt(r.param("data"), session.key)).getAsJsonObject();
                    } catch (GeneralSecurityException | RuntimeException e) {
                        throw new Refusal("400", "The report could not be read");
                    }
                    kpiReports.add(new KpiReport(r.param("sessionId"), session.service, session.clientId, data));
                    return json(ok(null, "OK"));
                }
                default:
                    return notFound();
            }
        } catch (Refusal refusal) {
            return json(error(refusal.code, refusal.getMessage()));
        }
    }

    private static boolean isUser(Catalog.User user, String msisdn) {
        return user != null && msisdn.equals(user.msisdn);
    }

    /** A home box id stands for the list it shows. */
    private String listId(String id) {
        for (JsonElement e : catalog.home) {
            JsonObject box = e.getAsJsonObject();
            if (box.has("list") && box.get("id").getAsString().equals(id)) return box.get("list").getAsString();
        }
        return id;
    }

    private JsonArray home(Catalog.User user) {
        JsonArray boxes = new JsonArray();
        for (JsonElement e : catalog.home) {
            JsonObject h = e.getAsJsonObject();
            String id = Catalog.str(h, "id");
            if (Catalog.HISTORY.equals(id) && user == null) continue;
            JsonObject box = h.has("contents") ? h.deepCopy() : catalog.box(listId(id), user, 0, HOME_BOX_SIZE);
            box.addProperty("id", id);
            box.add("name", h.get("name"));
            box.add("type", h.get("type"));
            if ("BANNER".equals(Catalog.str(h, "type"))) {
                // A banner tile opens the film whose detail it shows: its itemId is the film (group) id.
                for (JsonElement c : box.getAsJsonArray("contents")) c.getAsJsonObject().add("itemId", c.getAsJsonObject().get("id"));
            }
            boxes.add(box);
        }
        return boxes;
    }

    private JsonObject detail(Request r, Catalog.User user) throws Refusal {
        String id = r.param("id");
        String videoId = r.param("video_id");
        JsonObject film = catalog.films.get(id);
        Catalog.Video asked = catalog.videos.get(id);
        if (film == null && asked != null && !asked.id.startsWith("t")) {
            film = asked.film;
            if (videoId == null) videoId = id;
        }
        if (film == null) throw new Refusal("404", "This film does not exist");
        Catalog.Video video = catalog.currentVideo(film, videoId, user);

        JsonObject d = new JsonObject();
        JsonObject content = catalog.content(film, user);
        content.addProperty("currentVideoId", video.id);
        // The film's web address, which the app shares; its path is the deep link the detail screen reads.
        content.addProperty("link", base + "film/" + Catalog.str(film, "id") + "/" + video.id);
        d.add("content", content);
        if (film.has("parts")) {
            JsonArray parts = new JsonArray();
            for (JsonElement p : film.getAsJsonArray("parts")) parts.add(catalog.part(catalog.videos.get(Catalog.str(p.getAsJsonObject(), "id"))));
            d.add("parts", parts);
        }
        JsonObject videoDetail = new JsonObject();
        videoDetail.addProperty("id", video.id);
        videoDetail.addProperty("name", video.name());
        videoDetail.addProperty("duration", video.duration());
        videoDetail.add("price_play", film.get("price_play"));
        d.add("video_detail", videoDetail);
        d.add("streams", streams(video, user));
        d.addProperty("current_time", user == null ? 0 : user.watchTimes.getOrDefault(video.id, 0L));
        JsonObject trailer = new JsonObject();
        trailer.addProperty("id", String.valueOf(film.get("trailer").getAsLong()));
        trailer.addProperty("name", "Trailer: " + Catalog.str(film, "name"));
        trailer.addProperty("cover_image", catalog.image(Catalog.str(film, "id"), "h"));
        trailer.addProperty("playlist_id", Catalog.str(film, "id"));
        d.add("trailer", trailer);
        List<JsonObject> related = new ArrayList<>();
        for (JsonObject list : catalog.lists.values()) {
            JsonArray members = list.getAsJsonArray("films");
            if (!list.has("category") || !members.contains(film.get("id"))) continue;
            for (JsonElement m : members) {
                JsonObject other = catalog.films.get(m.getAsString());
                if (other != film && !related.contains(other)) related.add(other);
            }
        }
        JsonObject contentRelated = catalog.box("related", "Related", "FILM", related, user);
        d.add("content_related", contentRelated);
        return d;
    }

    /**
     * DetailStreams of a video for a user: 200 with the master playlist (and no popup) when the user
     * may watch it, 204 before its premiere, else 402 with the popup offering to buy it or its package.
     */
    private JsonObject streams(Catalog.Video video, Catalog.User user) {
        JsonObject film = video.film;
        String filmId = Catalog.str(film, "id");
        JsonObject popup = new JsonObject();
        popup.addProperty("playlist_id", filmId);
        popup.addProperty("is_confirm_sms", "0");
        popup.addProperty("is_register_fast", "0");
        JsonObject s = new JsonObject();
        s.addProperty("video_id", video.id);
        if (catalog.isComingSoon(film)) {
            s.addProperty("error_code", 204);
            s.addProperty("message", "This film premieres on " + Catalog.str(film, "premiere_time"));
        } else if (catalog.canWatch(user, video)) {
            s.addProperty("error_code", 200);
            s.addProperty("message", "OK");
            s.addProperty("url_streaming", HlsMedia.masterUrl(base, video.id));
            s.addProperty("preview_image", catalog.image(video.id, "h"));
            s.addProperty("trace_key", newToken());
        } else {
            JsonObject pack = catalog.packageById(Catalog.str(film, "package"));
            String message;
            if (pack != null) {
                message = "Register " + Catalog.str(pack, "name") + " (" + Catalog.str(pack, "fee") + " a month) to watch this film";
                popup.addProperty("is_register_sub", 1);
                popup.add("package_id", pack.get("id"));
                popup.add("package_name", pack.get("name"));
                popup.addProperty("confirm_register_sub", message);
                popup.add("sms_shortcode", pack.get("sms_shortcode"));
                popup.add("sms_register_command", pack.get("sms_register_command"));
                popup.add("sub_network_type", pack.get("sub_network_type"));
                JsonObject offer = new JsonObject();
                offer.add("id", pack.get("id"));
                offer.add("name", pack.get("name"));
                offer.add("fee", pack.get("fee"));
                offer.add("cycle", pack.get("cycle"));
                offer.add("price", pack.get("fee"));
                offer.add("command", pack.get("sms_register_command"));
                offer.addProperty("free_data", 0);
                // As the popup reads it: 1 can be registered (0 greys the package out).
                offer.addProperty("is_register", 1);
                JsonObject info = new JsonObject();
                info.add("msg.title", pack.get("name"));
                info.add("msg.price", pack.get("fee"));
                info.addProperty("msg.renew", "Renews every month");
                info.addProperty("msg.free.data", "No free data");
                JsonObject packages = new JsonObject();
                JsonArray offers = new JsonArray();
                offers.add(offer);
                packages.add("content", offers);
                packages.add("info", info);
                popup.add("packages", packages);
            } else {
                boolean series = film.has("parts");
                message = "Buy " + Catalog.str(film, "name") + " for " + Catalog.str(film, "price_play") + " to watch it";
                popup.addProperty(series ? "is_buy_playlist" : "is_buy_video", 1);
                popup.addProperty(series ? "confirm_buy_playlist" : "confirm_buy_video", message);
            }
            popup.addProperty("confirm", message);
            s.addProperty("error_code", 402);
            s.addProperty("message", message);
        }
        // A popup only where the user can't view: the players start the stream when there is none.
        if (s.get("error_code").getAsInt() != 200) {
            popup.addProperty("canView", false);
            s.add("popup", popup);
        }
        return s;
    }

    /** Playlists, segments, pictures and the game page: made from the path alone. */
    private Reply media(Request r) {
        String[] p = r.path.split("/");
        if (p[0].equals("game")) {
            return text("text/html; charset=utf-8", "<!DOCTYPE html><html><body><h1>Memory game</h1>"
                    + "<p>Turn two cards; keep them if they match.</p></body></html>");
        }
        if (p[0].equals("img") && p.length == 2 && p[1].endsWith(".png")) {
            String name = p[1].substring(0, p[1].length() - 4);
            return new Reply(200, "image/png", name.endsWith("-v") ? Png.poster(name, 180, 270) : Png.poster(name, 320, 180));
        }
        Catalog.Video video = p.length >= 3 ? catalog.videos.get(p[1]) : null;
        if (video == null) return notFound();
        if (p.length == 3 && p[2].equals("master.m3u8")) {
            return text("application/vnd.apple.mpegurl", HlsMedia.master(base, video.id));
        }
        int quality = p.length == 4 && p[2].matches("\\d+") ? Integer.parseInt(p[2]) : -1;
        if (!HlsMedia.isQuality(quality)) return notFound();
        if (p[3].equals("index.m3u8")) {
            return text("application/vnd.apple.mpegurl", HlsMedia.media(base, video.id, quality, video.seconds));
        }
        if (p[3].matches("\\d+\\.ts")) {
            int index = Integer.parseInt(p[3].substring(0, p[3].length() - 3));
            if (index < HlsMedia.segmentCount(video.seconds)) {
                return new Reply(200, "video/mp2t", HlsMedia.segment(index, video.seconds));
            }
        }
        return notFound();
    }

    /** The KPI scheme of the app's EncodeDecodeUtils: Base64 of IV + AES/CBC/PKCS5Padding. */
    static String decrypt(String base64, String key) throws GeneralSecurityException {
        byte[] all = Base64.getMimeDecoder().decode(base64);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(all, 0, 16));
        return new String(cipher.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
    }

    /** Small PNG pictures: plain posters and the captcha digits. */
    static final class Png {
        private static final int[] DIGITS = {0x7B6F, 0x2C97, 0x73E7, 0x73CF, 0x5BC9, 0x79CF, 0x79EF, 0x7292, 0x7BEF, 0x7BCF};

        static byte[] poster(String name, int width, int height) {
            int rgb = name.hashCode() & 0x7F7F7F | 0x202020;
            return encode(width, height, (x, y) -> y < height * 4 / 5 ? rgb : 0x202020);
        }

        static byte[] captcha(String code) {
            int scale = 8;
            return encode((code.length() * 4 + 1) * scale, 7 * scale, (x, y) -> {
                int col = x / scale - 1;
                int row = y / scale - 1;
                if (col < 0 || row < 0 || row > 4 || col % 4 == 3 || col / 4 >= code.length()) return 0xF0F0F0;
                int glyph = DIGITS[code.charAt(col / 4) - '0'];
                return (glyph >> (14 - row * 3 - col % 4) & 1) == 1 ? 0x203060 : 0xF0F0F0;
            });
        }

        interface Pixels {
            int rgb(int x, int y);
        }

        static byte[] encode(int width, int height, Pixels pixels) {
            try {
                ByteArrayOutputStream raw = new ByteArrayOutputStream();
                try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                    for (int y = 0; y < height; y++) {
                        z.write(0);
                        for (int x = 0; x < width; x++) {
                            int rgb = pixels.rgb(x, y);
                            z.write(rgb >> 16);
                            z.write(rgb >> 8);
                            z.write(rgb);
                        }
                    }
                }
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
                byte[] header = {0, 0, (byte) (width >> 8), (byte) width, 0, 0, (byte) (height >> 8), (byte) height, 8, 2, 0, 0, 0};
                chunk(png, "IHDR", header);
                chunk(png, "IDAT", raw.toByteArray());
                chunk(png, "IEND", new byte[0]);
                return png.toByteArray();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
            byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
            CRC32 crc = new CRC32();
            crc.update(typeBytes);
            crc.update(data);
            int length = data.length;
            png.write(new byte[]{(byte) (length >> 24), (byte) (length >> 16), (byte) (length >> 8), (byte) length});
            png.write(typeBytes);
            png.write(data);
            long c = crc.getValue();
            png.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
        }
    }
}
