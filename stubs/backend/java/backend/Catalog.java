package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Part of the backend stand-in (BackendServer): the catalog loaded from backend/catalog.json
 * (films, parts, lists, home boxes, settings, packages, users, notifications) and what each user
 * does with it (favourites, watch times and history, liked categories, purchases and packages that
 * a test marked). It turns films into the app's Content JSON. Callers hold the server's lock.
 */
final class Catalog {

    static final String MY_LIST = "MYLIST";
    static final String HISTORY = "film_history";
    static final String COMING_SOON = "film_coming_soon";
    static final String DOWNLOADABLE = "film_download";

    private static final String[] CONTENT_KEYS = {"id", "name", "type", "description", "duration", "year_of_product",
            "imdb", "country", "content_filter", "is_free", "price_play", "subscription_type", "drm_content_id",
            "premiere_time", "attributes", "trailer"};
    private static final int TRAILER_SECONDS = 12;

    /** A playable thing: a film without parts, one part of a film, or a trailer. */
    static final class Video {
        final String id;
        final JsonObject film;
        final JsonObject part;
        final int seconds;

        Video(String id, JsonObject film, JsonObject part, int seconds) {
            this.id = id;
            this.film = film;
            this.part = part;
            this.seconds = seconds;
        }

        String name() {
            return (part != null ? part : film).get("name").getAsString();
        }

        /** In seconds, as the app reads a part's and a video detail's duration (the catalog gives minutes). */
        String duration() {
            return String.valueOf(Integer.parseInt(str(part != null ? part : film, "duration")) * 60);
        }
    }

    static final class User {
        final long id;
        String msisdn;
        String password;
        final String fullName;
        final Set<String> devices = new HashSet<>();
        final String facebook;
        int showAcceptTerms;
        final Set<String> favourites = new LinkedHashSet<>();
        final Map<String, Long> watchTimes = new LinkedHashMap<>();
        /** Film id to the video last watched in it, most recent last. */
        final LinkedHashMap<String, String> history = new LinkedHashMap<>();
        final Set<String> likedCategories = new LinkedHashSet<>();
        final Set<String> paid = new HashSet<>();
        final Set<String> packages = new LinkedHashSet<>();

        User(long id, String msisdn, String password, String fullName, String facebook) {
            this.id = id;
            this.msisdn = msisdn;
            this.password = password;
            this.fullName = fullName;
            this.facebook = facebook;
        }
    }

    final String base;
    final JsonObject settings;
    final JsonArray home;
    final JsonArray packages;
    final JsonArray notifications;
    final Map<String, JsonObject> films = new LinkedHashMap<>();
    final Map<String, JsonObject> lists = new LinkedHashMap<>();
    final Map<String, Video> videos = new LinkedHashMap<>();
    final List<User> users = new ArrayList<>();

    Catalog(String base) throws IOException {
        this.base = base;
        String text;
        try (InputStream in = Catalog.class.getResourceAsStream("/backend/catalog.json")) {
            if (in == null) throw new IOException("backend/catalog.json is not on the class path");
            text = new String(BackendServer.readAll(in), StandardCharsets.UTF_8).replace("{base}", base);
        }
        JsonObject root = JsonParser.parseString(text).getAsJsonObject();
        settings = root.getAsJsonObject("settings");
        home = root.getAsJsonArray("home");
        packages = root.getAsJsonArray("packages");
        notifications = root.getAsJsonArray("notifications");
        for (JsonElement e : root.getAsJsonArray("films")) {
            JsonObject film = e.getAsJsonObject();
            String id = str(film, "id");
            films.put(id, film);
            if (film.has("parts")) {
                for (JsonElement p : film.getAsJsonArray("parts")) {
                    JsonObject part = p.getAsJsonObject();
                    videos.put(str(part, "id"), new Video(str(part, "id"), film, part, part.get("stream_seconds").getAsInt()));
                }
            } else {
                videos.put(id, new Video(id, film, null, film.get("stream_seconds").getAsInt()));
            }
            String trailer = trailerVideoId(film);
            videos.put(trailer, new Video(trailer, film, null, TRAILER_SECONDS));
        }
        for (JsonElement e : root.getAsJsonArray("lists")) {
            lists.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
        for (JsonElement e : root.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            User user = new User(u.get("id").getAsLong(), str(u, "msisdn"), str(u, "password"), str(u, "full_name"),
                    str(u, "facebook"));
            if (u.has("devices")) {
                for (JsonElement d : u.getAsJsonArray("devices")) user.devices.add(d.getAsString());
            }
            if (u.has("show_accept_terms")) user.showAcceptTerms = u.get("show_accept_terms").getAsInt();
            users.add(user);
        }
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    static String trailerVideoId(JsonObject film) {
        return "t" + film.get("trailer").getAsLong();
    }

    JsonObject filmOfTrailer(String trailerId) {
        Video v = videos.get("t" + trailerId);
        return v == null ? null : v.film;
    }

    // ---- users

    User userByMsisdn(String msisdn) {
        if (msisdn == null || msisdn.isEmpty()) return null;
        for (User u : users) if (msisdn.equals(u.msisdn)) return u;
        return null;
    }

    User userByDevice(String deviceId) {
        for (User u : users) if (deviceId != null && u.devices.contains(deviceId)) return u;
        return null;
    }

    User userByFacebook(String token) {
        for (User u : users) if (token != null && token.equals(u.facebook)) return u;
        return null;
    }

    User addUser(String msisdn, String password) {
        long id = 1;
        for (User u : users) id = Math.max(id, u.id + 1);
        User user = new User(id, msisdn, password, msisdn, null);
        users.add(user);
        return user;
    }

    // ---- entitlement

    boolean isFree(JsonObject film) {
        return film.get("is_free").getAsInt() == 1;
    }

    boolean isComingSoon(JsonObject film) {
        return film.has("coming_soon") && film.get("coming_soon").getAsBoolean();
    }

    /** Free, bought (the film or this video), or in a package the user has. */
    boolean canWatch(User user, Video video) {
        if (isFree(video.film)) return true;
        if (user == null) return false;
        String pack = str(video.film, "package");
        return user.paid.contains(str(video.film, "id")) || user.paid.contains(video.id)
                || (pack != null && user.packages.contains(pack));
    }

    JsonObject packageById(String id) {
        for (JsonElement e : packages) if (id != null && id.equals(str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        return null;
    }

    // ---- videos of a film

    /** The video to open for a film: the one asked for, else the last watched, else the first. */
    Video currentVideo(JsonObject film, String videoId, User user) {
        Video asked = videos.get(videoId);
        if (asked != null && asked.film == film && !asked.id.startsWith("t")) return asked;
        if (user != null && user.history.containsKey(str(film, "id"))) return videos.get(user.history.get(str(film, "id")));
        if (film.has("parts")) return videos.get(str(film.getAsJsonArray("parts").get(0).getAsJsonObject(), "id"));
        return videos.get(str(film, "id"));
    }

    /** The video named by either id (callers send a part id and a film id in either order). */
    Video videoOf(String first, String second) {
        for (String id : new String[]{first, second}) {
            Video v = videos.get(id);
            if (v != null && v.part != null) return v;
        }
        for (String id : new String[]{first, second}) {
            Video v = videos.get(id);
            if (v != null && !v.id.startsWith("t")) return v;
            if (id != null && films.containsKey(id)) return currentVideo(films.get(id), null, null);
        }
        return null;
    }

    // ---- JSON the app reads

    String image(String id, String shape) {
        return base + "img/" + id + "-" + shape + ".png";
    }

    JsonObject content(JsonObject film, User user) {
        JsonObject c = new JsonObject();
        for (String key : CONTENT_KEYS) {
            if (film.has(key)) c.add(key, film.get(key));
        }
        String id = str(film, "id");
        c.addProperty("coverImage", image(id, "v"));
        c.addProperty("coverImageH", image(id, "h"));
        c.addProperty("coverImageHX", image(id, "h"));
        c.addProperty("coverImageHLarge", image(id, "h"));
        c.addProperty("avatarImage", image(id, "v"));
        c.addProperty("avatarImageH", image(id, "h"));
        c.addProperty("slug", id);
        JsonArray categories = new JsonArray();
        for (JsonObject list : lists.values()) {
            if (list.has("category") && list.getAsJsonArray("films").contains(film.get("id"))) {
                JsonObject cat = new JsonObject();
                cat.addProperty("name", str(list, "name"));
                categories.add(cat);
            }
        }
        c.add("categories", categories);
        JsonArray infos = new JsonArray();
        for (JsonElement actor : film.getAsJsonArray("actors")) {
            JsonObject info = new JsonObject();
            info.addProperty("type", 1);
            info.add("name", actor);
            infos.add(info);
        }
        c.add("infos", infos);
        if (user != null) {
            c.addProperty("isFavourite", user.favourites.contains(id) ? 1 : 0);
            String watched = user.history.get(id);
            if (watched != null) {
                Video v = videos.get(watched);
                long time = user.watchTimes.getOrDefault(watched, 0L);
                double percent = Math.min(100.0, 100.0 * time / v.seconds);
                c.addProperty("currentVideoId", watched);
                c.addProperty("itemId", watched);
                c.addProperty("durationPercent", percent);
                c.addProperty("progress", (int) percent);
            }
        }
        return c;
    }

    JsonObject part(Video v) {
        JsonObject p = new JsonObject();
        for (String key : new String[]{"id", "name", "alias", "description"}) p.add(key, v.part.get(key));
        p.addProperty("duration", v.duration());
        p.addProperty("coverImage", image(v.id, "h"));
        return p;
    }

    /** A box of the films of a list id, one page of it. Null for an unknown id. */
    JsonObject box(String id, User user, int offset, int limit) {
        List<JsonObject> found = new ArrayList<>();
        String name;
        String type = "FILM";
        if (MY_LIST.equals(id)) {
            name = "My list";
            for (String f : user.favourites) found.add(films.get(f));
        } else if (HISTORY.equals(id)) {
            name = "Continue watching";
            type = "CONTINUE";
            List<String> ids = new ArrayList<>(user.history.keySet());
            for (int i = ids.size() - 1; i >= 0; i--) found.add(films.get(ids.get(i)));
        } else if (COMING_SOON.equals(id)) {
            name = "Coming soon";
            type = "COMING_SOON";
            for (JsonObject f : films.values()) if (isComingSoon(f)) found.add(f);
        } else if (DOWNLOADABLE.equals(id)) {
            name = "Download";
            for (JsonObject f : films.values()) {
                if (!f.has("drm_content_id") && !isComingSoon(f)) found.add(f);
            }
        } else if (lists.containsKey(id)) {
            JsonObject list = lists.get(id);
            name = str(list, "name");
            type = str(list, "type");
            for (JsonElement f : list.getAsJsonArray("films")) found.add(films.get(f.getAsString()));
        } else {
            return null;
        }
        return box(id, name, type, found.subList(Math.min(offset, found.size()), Math.min(found.size(), offset + limit)), user);
    }

    JsonObject box(String id, String name, String type, List<JsonObject> films, User user) {
        JsonObject box = new JsonObject();
        box.addProperty("id", id);
        box.addProperty("name", name);
        box.addProperty("type", type);
        JsonArray contents = new JsonArray();
        for (JsonObject f : films) contents.add(content(f, user));
        box.add("contents", contents);
        return box;
    }

    /** Films whose name, description or cast holds every word of the query (case and accents ignored). */
    List<JsonObject> search(String query) {
        List<JsonObject> found = new ArrayList<>();
        String q = fold(query);
        if (q.isEmpty()) return found;
        for (JsonObject film : films.values()) {
            String text = fold(str(film, "name") + " " + str(film, "description") + " " + film.getAsJsonArray("actors"));
            boolean all = true;
            for (String word : q.split("\\s+")) all &= text.contains(word);
            if (all) found.add(film);
        }
        return found;
    }

    /** Films whose name holds the query (case and accents ignored), for suggestions. */
    List<JsonObject> namesMatching(String query) {
        List<JsonObject> found = new ArrayList<>();
        String q = fold(query);
        for (JsonObject film : films.values()) {
            if (!q.isEmpty() && fold(str(film, "name")).contains(q)) found.add(film);
        }
        return found;
    }

    static String fold(String s) {
        if (s == null) return "";
        String d = Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").replace('đ', 'd').replace('Đ', 'D');
        return d.toLowerCase(Locale.ROOT).trim();
    }

    void watched(User user, Video video, long time) {
        user.watchTimes.put(video.id, time);
        String filmId = str(video.film, "id");
        user.history.remove(filmId);
        user.history.put(filmId, video.id);
    }

    /** Removes a film from the history, named by its id or by one of its videos. */
    boolean deleteHistory(User user, String id) {
        Video v = videos.get(id);
        String filmId = v != null ? str(v.film, "id") : id;
        String video = user.history.remove(filmId);
        if (video == null) return false;
        for (Video each : videos.values()) {
            if (each.film == films.get(filmId)) user.watchTimes.remove(each.id);
        }
        return true;
    }
}
