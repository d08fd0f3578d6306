/*
 * Stands in for the app's content server (the POST endpoints of network/CreateService under
 * .../api/app/v1/...) and for its search endpoint (GET ?key=..&cx=..&q=..). Answers from
 * content.json beside this class, computed from each request body, and serves one placeholder
 * PNG for any /img/ path. Listens on 127.0.0.1 only, on a free port.
 */
package contentserver;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * Loads content.json once, indexes it in owners and entries, and answers every request through
 * handle. post and search build the JSON answers from that data, and absolute turns "img/..."
 * strings into fetchable URLs just before sending.
 */
public final class ContentServer {
    /** Entries per page of every paged list. */
    public static final int PAGE = 6;
    /** Host of search result links; MainFragment strips it before processUrl. */
    public static final String SITE = "https://www.cinema.example";
    /**
     * langs keeps only these keys, lowercased. A category array naming only other languages, such
     * as ["Bengali"], gives an empty set, which every filter here reads as no filter.
     */
    private static final List<String> LANGS = Arrays.asList("hindi", "tamil", "telugu", "malayalam", "kannada");
    /** Answers whose images the app completes with app.imageUrl (or its given hosts): images as paths. */
    private static final List<String> IMAGE_PATHS = Arrays.asList(
            "/api/app/v1/home/", "/api/app/v1/section/trending/", "/api/app/v1/news/list/", "/api/app/v1/news/read/");

    /**
     * restart replaces this field, while port keeps the first bound number.
     */
    private HttpServer http;
    /**
     * Read back from the first server, which was bound to port 0, so it holds the free port the
     * system chose.
     */
    private int port;
    private final JsonObject data;
    private final byte[] png;
    /**
     * Written on the HTTP server's thread and read by callers on others; copy-on-write lists let
     * both happen without locks.
     */
    private final List<String> tokens = new CopyOnWriteArrayList<>();
    private final List<String> images = new CopyOnWriteArrayList<>();
    /** Celebrities and movies by aid; albums and events by id. Each has "kind" added. */
    private final Map<String, JsonObject> owners = new LinkedHashMap<>();
    /**
     * Holds albums of both kinds and events, keyed by id, in load order: celebrity albums, then
     * movie albums, then events. A repeated id overwrites the earlier entry but keeps its place.
     * albums and search list in this order.
     */
    private final Map<String, JsonObject> entries = new LinkedHashMap<>();

    /**
     * The JSON objects from content.json are changed in place here: "kind" and "owner" are added,
     * so later code reads them from the same objects.
     */
    private ContentServer() throws IOException {
        data = JsonParser.parseReader(new InputStreamReader(
                ContentServer.class.getResourceAsStream("/contentserver/content.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        // Each album gets a reference to its owner object itself. post matches albums to an owner
        // by identity (==), not by aid text.
        for (String kind : new String[]{"celebs", "movies"}) {
            for (JsonElement e : data.getAsJsonArray(kind)) {
                JsonObject owner = e.getAsJsonObject();
                owner.addProperty("kind", kind);
                // The key is s(owner, "aid"), so an owner without an aid is stored under null.
                owners.put(s(owner, "aid"), owner);
                for (JsonElement a : owner.getAsJsonArray("albums")) {
                    a.getAsJsonObject().addProperty("kind", kind);
                    a.getAsJsonObject().add("owner", owner);
                    entries.put(s(a.getAsJsonObject(), "id"), a.getAsJsonObject());
                }
            }
        }
        // Events get a kind but no "owner". chosen, card, url and the event/photos case use that
        // missing key to tell events from albums.
        for (JsonElement e : data.getAsJsonArray("events")) {
            e.getAsJsonObject().addProperty("kind", "events");
            entries.put(s(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
        // One placeholder image, 32 by 24 in a single colour, is encoded once here. handle sends
        // the same bytes for every /img/ path.
        BufferedImage img = new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(new Color(0x8899AA));
        g.fillRect(0, 0, 32, 24);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bytes);
        png = bytes.toByteArray();
        http = serve(0);
        port = http.getAddress().getPort();
    }

    /**
     * Binds to the loopback address only. The single "/" context sends every path to handle.
     */
    private HttpServer serve(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server;
    }

    /** Serves again on the same port after stop(). */
    public void restart() throws IOException {
        // Binds the number kept from the first start. If something else took the port after stop,
        // this throws IOException.
        http = serve(port);
    }

    /**
     * The server is already listening when this returns, because the constructor calls serve.
     */
    public static ContentServer start() throws IOException {
        return new ContentServer();
    }

    /** For the setting app.baseUrl, e.g. http://127.0.0.1:4711/api/app/ */
    public String baseUrl() {
        return root() + "api/app/";
    }

    /** For the setting app.searchUrl. */
    public String searchUrl() {
        return root() + "customsearch/v1";
    }

    /** For the setting app.imageUrl, e.g. http://127.0.0.1:4711 (image paths start with /img/). */
    public String imageUrl() {
        return "http://127.0.0.1:" + port;
    }

    /** Push tokens received by v1/save_token/, oldest first. */
    public List<String> tokens() {
        // Returns a snapshot: tokens that arrive later do not show up in a list already returned.
        return Collections.unmodifiableList(new ArrayList<>(tokens));
    }

    /** Image paths requested, oldest first. */
    public List<String> images() {
        return Collections.unmodifiableList(new ArrayList<>(images));
    }

    public void stop() {
        // Stops at once, without waiting for exchanges in progress.
        http.stop(0);
    }

    private String root() {
        return "http://127.0.0.1:" + port + "/";
    }

    /**
     * Search is matched by path alone, whatever the method. Other /api/app/ paths need POST, so a
     * GET there gets 404. A body that is not a JSON object is treated as an empty object.
     */
    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        JsonObject answer = null;
        if (path.equals("/customsearch/v1")) {
            answer = search(query(ex.getRequestURI().getRawQuery(), "q"));
        } else if (path.startsWith("/api/app/") && "POST".equals(ex.getRequestMethod())) {
            JsonElement body = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8));
            answer = post(path.substring("/api/app/".length()), body.isJsonObject() ? body.getAsJsonObject() : new JsonObject());
        }
        // Image paths are recorded and answered from png whatever the method, and they never reach
        // post.
        boolean image = path.startsWith("/img/");
        if (image) images.add(path);
        byte[] out = image ? png : answer == null ? null : new GsonBuilder().disableHtmlEscaping().create()
                .toJson(absolute(answer, IMAGE_PATHS.contains(path) ? "/" : root())).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", image ? "image/png" : "application/json");
        // An unknown endpoint or path has a null answer, which gives 404. A length of -1 means no
        // body is sent.
        ex.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
        if (out != null) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
        ex.close();
    }

    /** The answer to one POST endpoint, or null for an unknown one. */
    private JsonObject post(String endpoint, JsonObject b) {
        // Any of these may be null when the body lacks the key. owners.get(null) and
        // entries.get(null) then give null, and the cases below turn that into empty lists or
        // objects.
        String aid = s(b, "aid"), titleid = s(b, "titleid"), type = s(b, "type");
        // Only endpoints starting with "v1/movies" count as movies; every other one counts as
        // celebs. Only the home and photoslist cases read this value.
        String kind = endpoint.startsWith("v1/movies") ? "movies" : "celebs";
        JsonObject owner = owners.get(aid), entry = entries.get(titleid);
        Set<String> langs = langs(s(b, "category"));
        switch (endpoint) {
            case "v1/home/":
                return obj("homeResult", obj("list", home(langs, langs(s(b, "regional")))));
            case "v1/celebs/home/":
            case "v1/movies/home/":
                return page("section_list", b, albums(kind, chosen(langs)));
            case "v1/celebs/celeb/photoslist/":
            case "v1/movies/movie/photoslist/":
                // Matching is by owner identity. An unknown aid gives a null owner, and since
                // every album has an owner, the gallery comes back empty.
                return page("gallery_list", b, albums(kind, a -> a.get("owner") == owner));
            case "v1/featured/photos/":
                // Photos are given only for an album, not an event. If type is present, it must
                // equal the album's kind; if aid is present, it must name the album's owner. For
                // example, titleid of a movie album with type "celebs" gives an empty list.
                boolean album = entry != null && entry.has("owner") && (type == null || type.equals(s(entry, "kind")))
                        && (aid == null || entry.get("owner") == owner);
                return page("photo_list", b, album ? photos(entry) : new JsonArray());
            case "v1/events/list/":
                return page("section_list", b, cards(data.getAsJsonArray("events"), chosen(langs)));
            case "v1/event/photos/":
                // Only entries without an owner, that is events, give photos here. An album id
                // gives an empty list.
                return page("photo_list", b, entry != null && !entry.has("owner") ? photos(entry) : new JsonArray());
            case "v1/celebs/album/":
                // An unknown or missing aid gives an empty object rather than 404.
                return owner == null ? new JsonObject() : obj("album_info", obj("name", s(owner, "name")));
            case "v1/celebs/celeb/biography/":
                // With no owner, copy gives empty arrays for both keys.
                return obj("result", obj("bioCards", copy(owner, "bioCards"), "biographySections", copy(owner, "biographySections")));
            case "v1/news/list/":
                boolean regional = b.has("isRegional") && b.get("isRegional").getAsBoolean();
                // Regional news with no usable category falls back to the languages in "regional".
                // Main news uses the category only.
                return page("section_list", b, news(regional, regional && langs.isEmpty() ? langs(s(b, "regional")) : langs));
            case "v1/news/read/":
                for (JsonElement e : data.getAsJsonArray("news")) {
                    JsonObject n = e.getAsJsonObject();
                    if (s(n, "id").equals(s(b, "id"))) {
                        // The ids are compared as text, so a numeric id in the body matches the
                        // same digits in content.json.
                        return obj("news_item", obj("current_news", obj("title", s(n, "title"), "image", "img/n" + s(n, "id") + ".png",
                                "news_info", obj("news_split", obj("quote", s(n, "quote"), "rest", copy(n, "rest"), "rest2", copy(n, "rest2"))))));
                    }
                }
                return new JsonObject();
            case "v1/save_token/":
                // A body without regid is answered with {} but records nothing.
                if (s(b, "regid") != null) tokens.add(s(b, "regid"));
                return new JsonObject();
            case "v1/section/trending/":
                return page("section_list", b, cards(data.getAsJsonArray("trending"), chosen(langs)));
            default:
                return null;
        }
    }

    /** Home sections for the chosen main and regional languages; empty sections are left out. */
    private JsonArray home(Set<String> main, Set<String> regional) {
        // Sections are added in a fixed order: slides, celebs, movies, events, trending, news,
        // then one section for each regional language. The news section is filtered by language
        // only, while the sections before it use chosen.
        Predicate<JsonObject> chosen = chosen(main);
        JsonArray list = new JsonArray();
        section(list, "slides", "slides", "Featured", "slides", cards(data.getAsJsonArray("slides"), chosen));
        section(list, "grid", "celebs", "Celebrities", "celebs", albums("celebs", chosen));
        section(list, "grid", "movies", "Movies", "movies", albums("movies", chosen));
        section(list, "grid", "events", "Events", "events", cards(data.getAsJsonArray("events"), chosen));
        section(list, "grid", "trending", "Trending", "trending", cards(data.getAsJsonArray("trending"), chosen));
        section(list, "list", "news", "News", "news", news(false, main));
        // Regional languages come in the order given, because langs keeps insertion order. "tamil"
        // gives the title "Tamil News".
        for (String l : regional) {
            section(list, "list", "regional", Character.toUpperCase(l.charAt(0)) + l.substring(1) + " News", l,
                    news(true, Collections.singleton(l)));
        }
        return list;
    }

    /** Albums and events in the chosen main languages; all for no choice. */
    private static Predicate<JsonObject> chosen(Set<String> main) {
        // For an album the language comes from its owner; for an event it comes from the event
        // itself.
        return o -> main.isEmpty() || main.contains(s(o.has("owner") ? o.getAsJsonObject("owner") : o, "lang"));
    }

    /** Adds a section (HomeItem) with its first PAGE items; scroll 1 for a sideways row. */
    private void section(JsonArray list, String type, String section, String title, String category, JsonArray items) {
        // Empty sections are dropped, so the home list can hold fewer than six main sections.
        if (items.size() == 0) return;
        JsonArray first = new JsonArray();
        for (int i = 0; i < Math.min(PAGE, items.size()); i++) first.add(items.get(i));
        // scroll is 1 only when the section name appears in content.json's "sideways" array.
        // Slides are the only sections without "more".
        list.add(obj("type", type, "section", section, "title", title, "category", category,
                "scroll", data.getAsJsonArray("sideways").contains(new JsonPrimitive(section)) ? 1 : 0,
                "more", !type.equals("slides"), "items", first));
    }

    /** The requested page of all under key, with page = the next page number or -1. */
    private static JsonObject page(String key, JsonObject b, JsonArray all) {
        // Pages count from 1, and a page of 0 or below is treated as 1. With 14 items, page 2
        // covers indices 6 to 11 and gives next page 3. Page 3 covers 12 to 13, and since 18 is
        // not below 14, it gives -1.
        int p = Math.max(1, b.has("page") ? b.get("page").getAsInt() : 1);
        JsonArray slice = new JsonArray();
        for (int i = (p - 1) * PAGE; i < Math.min(p * PAGE, all.size()); i++) slice.add(all.get(i));
        return obj(key, slice, "page", p * PAGE < all.size() ? p + 1 : -1);
    }

    private JsonArray albums(String kind, Predicate<JsonObject> keep) {
        JsonArray out = new JsonArray();
        // Walks entries in load order and keeps only albums of the given kind. Events have kind
        // "events" and never match.
        for (JsonObject a : entries.values()) {
            if (kind.equals(s(a, "kind")) && keep.test(a)) out.add(card(a));
        }
        return out;
    }

    /** Cards for a list of album / event ids or objects. */
    private JsonArray cards(JsonArray ids, Predicate<JsonObject> keep) {
        JsonArray out = new JsonArray();
        for (JsonElement id : ids) {
            // An id may be a plain string or an object with "id". Ids not found in entries are
            // skipped without error.
            JsonObject o = entries.get(id.isJsonObject() ? s(id.getAsJsonObject(), "id") : id.getAsString());
            if (o != null && keep.test(o)) out.add(card(o));
        }
        return out;
    }

    /** A list entry (SectionItem / HomeSubItem fields) for an album or event. */
    private static JsonObject card(JsonObject a) {
        JsonObject owner = a.getAsJsonObject("owner");
        // aid is copied as a JSON element, so it keeps the type it had in content.json. obj drops
        // aid and name for events, which have no owner.
        return obj("title", s(a, "title"), "titleid", s(a, "id"), "image", "img/" + s(a, "id") + ".png",
                "image_aspect", 0.75, "url", url(a), "aid", owner == null ? null : owner.get("aid"),
                "name", owner == null ? null : s(owner, "name"));
    }

    /** Site path that MainFragment.processUrls / processUrl open. */
    private static String url(JsonObject a) {
        JsonObject o = a.getAsJsonObject("owner");
        // A movie album "a1" titled "First Look!" whose owner has aid 7 and name "Ab Cd" gives
        // "/movies/7/ab-cd/a1/first-look". An event "e2" titled "Launch Day" gives
        // "/events/e2/launch-day".
        return o == null ? "/events/" + s(a, "id") + "/" + slug(s(a, "title"))
                : "/" + s(a, "kind") + "/" + s(o, "aid") + "/" + slug(s(o, "name")) + "/" + s(a, "id") + "/" + slug(s(a, "title"));
    }

    private static JsonArray photos(JsonObject a) {
        JsonArray out = new JsonArray();
        // The "photos" count must be a number. A count of 0 gives no photos, and 3 gives pids
        // id_1, id_2 and id_3.
        for (int n = 1; n <= a.get("photos").getAsInt(); n++) {
            out.add(obj("pid", s(a, "id") + "_" + n, "title", s(a, "title") + " " + n,
                    "image", "img/profile_" + s(a, "id") + "_" + n + ".png", "aspect", 0.75));
        }
        return out;
    }

    private JsonArray news(boolean regional, Set<String> langs) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("news")) {
            JsonObject n = e.getAsJsonObject();
            // Regional news is recognised by the presence of the "regional" key, not by its value.
            if (n.has("regional") == regional && (langs.isEmpty() || langs.contains(s(n, "lang")))) out.add(newsCard(n));
        }
        return out;
    }

    private static JsonObject newsCard(JsonObject n) {
        return obj("title", s(n, "title"), "image", "img/n" + s(n, "id") + ".png",
                "image_aspect", 1.5, "news_link", "/news/" + s(n, "id") + "/" + slug(s(n, "title")));
    }

    /** Names and titles containing q (any case), each linking to its site page. */
    private JsonObject search(String q) {
        List<String[]> all = new ArrayList<>();
        for (JsonObject o : owners.values()) {
            String kind = s(o, "kind");
            // Celebrities link to "/profile/" and movies to "/overview/". The thumbnail key is "c"
            // followed by the aid, so it cannot clash with album ids.
            all.add(new String[]{s(o, "name"), "/" + kind + "/" + s(o, "aid") + (kind.equals("celebs") ? "/profile/" : "/overview/"), "c" + s(o, "aid")});
        }
        for (JsonObject a : entries.values()) all.add(new String[]{s(a, "title"), url(a) + "/", s(a, "id")});
        for (JsonElement e : data.getAsJsonArray("news")) {
            JsonObject n = newsCard(e.getAsJsonObject());
            all.add(new String[]{s(n, "title"), s(n, "news_link") + "/", "n" + s(e.getAsJsonObject(), "id")});
        }
        String needle = q == null ? "" : q.trim().toLowerCase();
        JsonArray items = new JsonArray();
        for (String[] hit : all) {
            // A blank or missing query matches nothing, not everything.
            if (needle.isEmpty() || !hit[0].toLowerCase().contains(needle)) continue;
            JsonArray thumbs = new JsonArray();
            // The search path is not in IMAGE_PATHS, so absolute turns this thumbnail into a full
            // URL on this server.
            thumbs.add(obj("src", "img/" + hit[2] + ".png", "width", 240, "height", 320));
            items.add(obj("title", hit[0], "link", SITE + hit[1], "pagemap", obj("cse_thumbnail", thumbs)));
        }
        return obj("items", items);
    }

    /** Known language keys in a JSON array string such as ["hindi","tamil"]; empty if none. */
    private static Set<String> langs(String array) {
        Set<String> out = new LinkedHashSet<>();
        try {
            // '["Hindi","Bengali"]' gives {hindi}. Text that is not an array, or an array holding
            // objects, throws and ends with whatever was collected so far.
            for (JsonElement e : JsonParser.parseString(array).getAsJsonArray()) {
                if (LANGS.contains(e.getAsString().toLowerCase())) out.add(e.getAsString().toLowerCase());
            }
        } catch (RuntimeException notAnArray) {
            // null, "All" or anything else that is not an array of names: no filter
        }
        return out;
    }

    /** Resolves every "img/..." string against root: this server's URL, or "/" for a path. */
    private static JsonElement absolute(JsonElement e, String root) {
        // Objects and arrays are changed in place. Only matching strings are replaced, so strings
        // starting "/img/" or "http" stay as they are.
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) m.setValue(absolute(m.getValue(), root));
        } else if (e.isJsonArray()) {
            for (int i = 0; i < e.getAsJsonArray().size(); i++) e.getAsJsonArray().set(i, absolute(e.getAsJsonArray().get(i), root));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("img/")) {
            return new JsonPrimitive(root + e.getAsString());
        }
        return e;
    }

    private static String query(String raw, String key) {
        // Returns the first parameter whose name exactly equals key, since "qq=" does not start
        // with "q=". URLDecoder turns '+' into a space.
        for (String part : raw == null ? new String[0] : raw.split("&")) {
            if (part.startsWith(key + "=")) return URLDecoder.decode(part.substring(key.length() + 1), StandardCharsets.UTF_8);
        }
        return null;
    }

    private static String slug(String title) {
        // "First Look!" gives "first-look": each run of other characters becomes one hyphen, and
        // hyphens at either end are removed.
        return title.toLowerCase().replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
    }

    /** A deep copy of o[key], or an empty list when o or the key is missing. */
    private static JsonElement copy(JsonObject o, String key) {
        // The deep copy keeps absolute, which changes answers in place, from changing the loaded
        // data.
        return o != null && o.has(key) ? o.get(key).deepCopy() : new JsonArray();
    }

    /** A JSON object from key, value pairs; null values are left out. */
    private static JsonObject obj(Object... kv) {
        // Arguments come as key, value pairs; an odd count throws ArrayIndexOutOfBoundsException.
        // Values that are not JSON elements, numbers or booleans are stored as their toString
        // text.
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v != null) o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v instanceof Number
                    ? new JsonPrimitive((Number) v) : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    private static String s(JsonObject o, String key) {
        // A number comes back as its text, and JSON null as null. An object or array value throws.
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }
}
