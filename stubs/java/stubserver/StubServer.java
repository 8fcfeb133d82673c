// Stand-in for every remote service the app calls: the Jamendo-style music API, the Baidu- and
// Xiami-style search and song detail, the video and sound search, the app's update list and remote
// config, and the audio and image files that their results point to. None of them can be reached here.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

/**
 * One small HTTP server on 127.0.0.1 that answers from the catalogue file catalogue.json (in the
 * folder named by -Dstubserver.dir, default stubs/server) by filtering, sorting and paging it. Its
 * port is the one of -Dmusic.server (default http://127.0.0.1:8089/), the setting the app reads.
 * Every URL in an answer is absolute and points back at this server. GET (and HEAD) only:
 * <pre>
 * /v3.0/tracks/   limit offset order id artist_id tags search  -> {headers{status,code,...}, results}
 * /v3.0/artists/  limit offset order id                        -> {headers, results}
 * /jam/search     q limit offset          -> [track]
 * /bd/search      query limit             -> {error_code, result{song_info, artist_info, album_info}}
 * /bd/song        songid                  -> {error_code, songinfo, bitrate{file_link}} (404 if unknown)
 * /xm/search      key limit               -> {state, data{songs}}
 * /yt/search, /sound/search  q limit      -> [{name, uploaderName, duration, url, thumbnailUrl}]
 * /app/update     -> [{recommendedVersion}]   /app/config -> {config, bean}
 * /audio/ID.wav   the track's audio (byte ranges served; ?download=1 names it as an attachment)
 * /image/NAME     a placeholder image;   any other path -> 404
 * </pre>
 * A bad Jamendo parameter (unknown order, limit out of 1..200, ...) is answered, as there, with
 * status 200 and a non-zero headers code. Run alone: java -cp CLASSES:GSON_JAR stubserver.StubServer
 */
public class StubServer {

    /** The setting: base URL of the server, which the app's HttpManager reads too. */
    public static final String SERVER = "music.server";
    public static final int PORT = URI.create(System.getProperty(SERVER, "http://127.0.0.1:8089/")).getPort();

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static HttpServer server;
    private static File dir;
    private static JsonObject catalogue;
    private static final List<JsonObject> tracks = new ArrayList<>();
    private static final Map<String, JsonObject> artists = new LinkedHashMap<>();
    private static final Map<String, JsonObject> albums = new HashMap<>();

    public static void main(String[] args) throws IOException {
        start(PORT);
        System.out.println("Stand-in server on http://127.0.0.1:" + PORT + "/");
    }

    /**
     * Reads the catalogue and serves it on the port. Does nothing when this copy already runs; when
     * the port is taken (for example by a copy in another class loader) it says so and leaves it.
     */
    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        dir = new File(System.getProperty("stubserver.dir", "stubs/server"));
        try (Reader reader = Files.newBufferedReader(new File(dir, "catalogue.json").toPath())) {
            catalogue = JsonParser.parseReader(reader).getAsJsonObject();
        }
        tracks.clear();
        artists.clear();
        albums.clear();
        for (JsonElement e : catalogue.getAsJsonArray("tracks")) tracks.add(e.getAsJsonObject());
        for (JsonElement e : catalogue.getAsJsonArray("artists")) artists.put(str(e, "id"), e.getAsJsonObject());
        for (JsonElement e : catalogue.getAsJsonArray("albums")) albums.put(str(e, "id"), e.getAsJsonObject());
        HttpServer s;
        try {
            s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (BindException e) {
            System.out.println("StubServer: port " + port + " is already served");
            return;
        }
        s.createContext("/", StubServer::handle);
        s.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        s.start();
        server = s;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            if (!method.equals("GET") && !method.equals("HEAD")) {
                send(ex, 405, error("method not allowed"));
                return;
            }
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + PORT) + "/";
            if (path.startsWith("/audio/")) {
                sendAudio(ex, path.substring(7), q.containsKey("download"));
            } else if (path.startsWith("/image/")) {
                sendImage(ex, path.substring(7));
            } else if (path.equals("/v3.0/tracks/") || path.equals("/v3.0/tracks")) {
                send(ex, 200, jamendo(q, true, base));
            } else if (path.equals("/v3.0/artists/") || path.equals("/v3.0/artists")) {
                send(ex, 200, jamendo(q, false, base));
            } else if (path.equals("/jam/search")) {
                send(ex, 200, page(search(q.get("q")), q, 20).stream().map(t -> jamTrack(t, 0, base)).collect(Collectors.toList()));
            } else if (path.equals("/bd/search")) {
                send(ex, 200, bdSearch(page(search(q.get("query")), q, 20), base));
            } else if (path.equals("/bd/song")) {
                JsonObject t = track(q.get("songid"));
                send(ex, t == null ? 404 : 200, t == null ? error("no such song") : bdSong(t, base));
            } else if (path.equals("/xm/search")) {
                send(ex, 200, xmSearch(page(search(q.get("key")), q, 20), base));
            } else if (path.equals("/yt/search") || path.equals("/sound/search")) {
                send(ex, 200, page(search(q.get("q")), q, 20).stream().map(t -> streamItem(t, base)).collect(Collectors.toList()));
            } else if (path.equals("/app/update")) {
                send(ex, 200, catalogue.get("updates"));
            } else if (path.equals("/app/config")) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("config", catalogue.get("config"));
                m.put("bean", catalogue.get("bean"));
                send(ex, 200, m);
            } else {
                send(ex, 404, error("not found"));
            }
        } catch (IllegalArgumentException e) {
            send(ex, 400, error(e.getMessage()));
        } catch (RuntimeException e) {
            send(ex, 500, error(String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    // ---- Jamendo-style API ----

    private static Map<String, Object> jamendo(Map<String, String> q, boolean forTracks, String base) {
        // Jamendo's client_id parameter is neither required nor checked in this stub, so a request
        // without it still gets results, where Jamendo answers with an error.
        Map<String, Object> headers = new LinkedHashMap<>();
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("headers", headers);
        try {
            List<JsonObject> list = new ArrayList<>(forTracks ? tracks : new ArrayList<>(artists.values()));
            if (q.containsKey("id")) {
                Set<String> ids = words(q.get("id"));
                list.removeIf(o -> !ids.contains(str(o, "id")));
            }
            if (forTracks && q.containsKey("artist_id")) {
                String artist = q.get("artist_id");
                list.removeIf(t -> !str(t, "artist_id").equals(artist));
            }
            if (forTracks && q.containsKey("tags")) {
                for (String tag : words(q.get("tags"))) {
                    list.removeIf(t -> !tags(t).contains(tag));
                }
            }
            if (forTracks && q.containsKey("search")) {
                list.retainAll(search(q.get("search")));
            }
            Comparator<JsonObject> order = order(q.get("order"), forTracks);
            if (order != null) {
                list.sort(order);
            }
            int offset = number(q, "offset", 0, 0, Integer.MAX_VALUE);
            List<JsonObject> page = page(list, q, 10);
            List<Object> results = new ArrayList<>();
            for (int i = 0; i < page.size(); i++) {
                results.add(forTracks ? jamTrack(page.get(i), offset + i + 1, base) : jamArtist(page.get(i), base));
            }
            headers.put("status", "success");
            headers.put("code", 0);
            headers.put("error_message", "");
            headers.put("results_count", results.size());
            body.put("results", results);
        } catch (IllegalArgumentException e) {
            headers.put("status", "failed");
            headers.put("code", 5);
            headers.put("error_message", e.getMessage());
            headers.put("results_count", 0);
            body.put("results", new ArrayList<>());
        }
        return body;
    }

    /**
     * Chart orders: popularity_, listens_ or downloads_ with _week or _total (popularity is listens
     * plus downloads), highest first; name, releasedate, duration, id (artists: popularity_total,
     * name, joindate, id), lowest first. A _desc or _asc suffix turns the direction. None: file order.
     */
    private static Comparator<JsonObject> order(String order, boolean forTracks) {
        if (order == null || order.isEmpty()) {
            return null;
        }
        String key = order.replaceAll("_(desc|asc)$", "");
        Comparator<JsonObject> c;
        boolean highFirst = false;
        if (key.equals("id")) {
            c = Comparator.comparingLong(o -> Long.parseLong(str(o, "id")));
        } else if (key.equals("name")) {
            c = Comparator.comparing(o -> str(o, forTracks ? "title" : "name").toLowerCase(Locale.ROOT));
        } else if (forTracks && (key.equals("releasedate") || key.equals("duration"))) {
            c = key.equals("duration") ? Comparator.comparingInt(o -> o.get("duration").getAsInt()) : Comparator.comparing(o -> str(o, key));
        } else if (forTracks && key.matches("(popularity|listens|downloads)_(week|total)")) {
            String period = key.substring(key.indexOf('_') + 1);
            c = Comparator.comparingLong(t -> (key.startsWith("downloads") ? 0 : t.get("listens_" + period).getAsLong())
                    + (key.startsWith("listens") ? 0 : t.get("downloads_" + period).getAsLong()));
            highFirst = true;
        } else if (!forTracks && key.equals("joindate")) {
            c = Comparator.comparing(o -> str(o, "joindate"));
        } else if (!forTracks && key.equals("popularity_total")) {
            c = Comparator.comparingInt(o -> o.get("popularity").getAsInt());
            highFirst = true;
        } else {
            throw new IllegalArgumentException("invalid value for order: " + order);
        }
        if (order.endsWith("_desc")) highFirst = true;
        if (order.endsWith("_asc")) highFirst = false;
        return highFirst ? c.reversed() : c;
    }

    private static Map<String, Object> jamTrack(JsonObject t, int position, String base) {
        JsonObject album = albums.get(str(t, "album_id"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", str(t, "id"));
        if (position > 0) m.put("position", position);
        m.put("name", str(t, "title"));
        m.put("duration", t.get("duration").getAsInt());
        m.put("artist_id", str(t, "artist_id"));
        m.put("artist_name", artistName(t));
        m.put("album_id", str(t, "album_id"));
        m.put("album_name", str(album, "name"));
        m.put("album_image", base + "image/" + str(album, "image"));
        m.put("releasedate", str(t, "releasedate"));
        m.put("image", base + "image/" + str(t, "image"));
        m.put("audio", audioUrl(t, base));
        m.put("audiodownload", audioUrl(t, base) + "?download=1");
        return m;
    }

    private static Map<String, Object> jamArtist(JsonObject a, String base) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", str(a, "id"));
        m.put("name", str(a, "name"));
        m.put("joindate", str(a, "joindate"));
        m.put("image", base + "image/" + str(a, "image"));
        return m;
    }

    // ---- Baidu-, Xiami-, video- and sound-style search ----

    private static Map<String, Object> bdSearch(List<JsonObject> found, String base) {
        List<Object> songs = new ArrayList<>();
        Map<String, Object> artistList = new LinkedHashMap<>();
        Map<String, Object> albumList = new LinkedHashMap<>();
        for (JsonObject t : found) {
            songs.add(bdSongInfo(t, base));
            JsonObject a = artists.get(str(t, "artist_id"));
            artistList.put(str(a, "id"), map("artist_id", str(a, "id"), "name", str(a, "name"), "country", str(a, "country")));
            JsonObject al = albums.get(str(t, "album_id"));
            albumList.put(str(al, "id"), map("album_id", str(al, "id"), "title", str(al, "name"), "company", str(al, "company")));
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("song_info", map("song_list", songs));
        result.put("artist_info", map("artist_list", new ArrayList<>(artistList.values())));
        result.put("album_info", map("album_list", new ArrayList<>(albumList.values())));
        return map("error_code", 0, "result", result);
    }

    private static Map<String, Object> bdSong(JsonObject t, String base) {
        return map("error_code", 0, "songinfo", bdSongInfo(t, base), "bitrate", map("file_link", audioUrl(t, base)));
    }

    private static Map<String, Object> bdSongInfo(JsonObject t, String base) {
        return map("song_id", str(t, "id"), "title", str(t, "title"), "author", artistName(t), "pic_small", base + "image/" + str(t, "image"));
    }

    private static Map<String, Object> xmSearch(List<JsonObject> found, String base) {
        List<Object> songs = new ArrayList<>();
        for (JsonObject t : found) {
            JsonObject album = albums.get(str(t, "album_id"));
            JsonObject artist = artists.get(str(t, "artist_id"));
            Map<String, Object> m = map("song_id", str(t, "id"), "song_name", str(t, "title"), "listen_file", audioUrl(t, base));
            m.putAll(map("album_id", Long.parseLong(str(album, "id")), "album_name", str(album, "name"), "album_logo", base + "image/" + str(album, "image")));
            m.putAll(map("artist_id", Long.parseLong(str(artist, "id")), "artist_name", str(artist, "name"), "artist_logo", base + "image/" + str(artist, "image")));
            songs.add(m);
        }
        return map("state", 0, "data", map("songs", songs));
    }

    private static Map<String, Object> streamItem(JsonObject t, String base) {
        Map<String, Object> m = map("name", str(t, "title"), "uploaderName", artistName(t), "duration", t.get("duration").getAsLong());
        m.putAll(map("url", audioUrl(t, base), "thumbnailUrl", base + "image/" + str(t, "image")));
        return m;
    }

    /** Tracks whose title, artist, album and tags hold every word of the query, in file order. */
    private static List<JsonObject> search(String query) {
        Set<String> want = words(query);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject t : tracks) {
            String text = (str(t, "title") + " " + artistName(t) + " " + str(albums.get(str(t, "album_id")), "name") + " "
                    + String.join(" ", tags(t))).toLowerCase(Locale.ROOT);
            if (want.stream().allMatch(text::contains)) {
                found.add(t);
            }
        }
        return found;
    }

    // ---- files ----

    private static void sendAudio(HttpExchange ex, String name, boolean download) throws IOException {
        JsonObject t = name.endsWith(".wav") ? track(name.substring(0, name.length() - 4)) : null;
        if (t == null) {
            send(ex, 404, error("no such audio"));
            return;
        }
        byte[] data = Files.readAllBytes(new File(new File(dir, "audio"), str(t, "audio")).toPath());
        if (download) {
            ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + str(t, "title") + ".wav\"");
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = 0, to = data.length - 1, status = 200;
        if (range != null && range.matches("bytes=\\d*-\\d*") && !range.equals("bytes=-")) {
            String[] ends = range.substring(6).split("-", -1);
            if (ends[0].isEmpty()) {
                from = Math.max(0, data.length - Integer.parseInt(ends[1]));
            } else {
                from = Integer.parseInt(ends[0]);
                if (!ends[1].isEmpty()) to = Math.min(to, Integer.parseInt(ends[1]));
            }
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
            status = 206;
        }
        sendBytes(ex, status, "audio/wav", java.util.Arrays.copyOfRange(data, from, to + 1));
    }

    private static void sendImage(HttpExchange ex, String name) throws IOException {
        File file = new File(new File(dir, "image"), name);
        if (name.contains("/") || name.startsWith(".") || !file.isFile()) {
            send(ex, 404, error("no such image"));
            return;
        }
        sendBytes(ex, 200, "image/png", Files.readAllBytes(file.toPath()));
    }

    // ---- helpers ----

    private static void send(HttpExchange ex, int status, Object body) throws IOException {
        sendBytes(ex, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(data.length));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static Map<String, Object> error(String message) {
        return map("error", message);
    }

    /** The given keys and values, in order. */
    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            q.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    /** limit (1..200, default given) items from offset (default 0). */
    private static List<JsonObject> page(List<JsonObject> list, Map<String, String> q, int defaultLimit) {
        int limit = number(q, "limit", defaultLimit, 1, 200);
        int offset = number(q, "offset", 0, 0, Integer.MAX_VALUE);
        return offset >= list.size() ? new ArrayList<>() : list.subList(offset, Math.min(list.size(), offset + limit));
    }

    private static int number(Map<String, String> q, String key, int fallback, int min, int max) {
        String value = q.get(key);
        if (value == null || value.isEmpty()) {
            return fallback;
        }
        try {
            int n = Integer.parseInt(value);
            if (n >= min && n <= max) {
                return n;
            }
        } catch (NumberFormatException e) {
            // told below
        }
        throw new IllegalArgumentException("invalid value for " + key + ": " + value);
    }

    /** Lower-case words split on spaces, plus signs and commas. */
    private static Set<String> words(String text) {
        Set<String> set = new LinkedHashSet<>();
        for (String w : (text == null ? "" : text).toLowerCase(Locale.ROOT).split("[\\s+,]+")) {
            if (!w.isEmpty()) set.add(w);
        }
        return set;
    }

    private static JsonObject track(String id) {
        for (JsonObject t : tracks) {
            if (str(t, "id").equals(id)) return t;
        }
        return null;
    }

    private static List<String> tags(JsonObject t) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : t.getAsJsonArray("tags")) list.add(e.getAsString());
        return list;
    }

    private static String artistName(JsonObject t) {
        return str(artists.get(str(t, "artist_id")), "name");
    }

    private static String audioUrl(JsonObject t, String base) {
        // Audio is always WAV in this stub and any audioformat parameter is ignored, unlike
        // Jamendo, whose track audio is MP3 by default.
        return base + "audio/" + str(t, "id") + ".wav";
    }

    private static String str(JsonElement o, String key) {
        JsonElement e = o == null ? null : o.getAsJsonObject().get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
