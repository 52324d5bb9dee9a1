/*
 * Stand-in for the site's feed server (the host behind every URL in Remote Config), which can't be
 * had. Tests and the start example run it in-process on the loopback address. Like the real one it
 * composes each answer from one set of data (stubs/feed/data/, relative to the working directory):
 * section feeds, tag / author / id filters and search over the articles, subjects from their tags,
 * places sorted by distance, ad XML, plain placeholder PNGs, pages and a live HLS playlist of silent
 * MP3 segments. "{base}" in the data becomes this server's base URL.
 */
package feedserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class FeedServer {

    private static final Path DATA = Path.of("stubs", "feed", "data");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String JSON = "application/json; charset=utf-8";
    private static final int SEGMENT_FRAMES = 77; // 77 MP3 frames of 1152 samples at 44.1 kHz = 2.011 s

    private final HttpServer server;

    private record Reply(String type, byte[] body) {
    }

    private FeedServer(HttpServer server) {
        this.server = server;
    }

    public static FeedServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        FeedServer feed = new FeedServer(http);
        http.createContext("/", feed::handle);
        http.start();
        return feed;
    }

    public String baseUrl() {
        InetAddress address = server.getAddress().getAddress();
        String host = address instanceof Inet6Address ? "[" + address.getHostAddress() + "]" : address.getHostAddress();
        return "http://" + host + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Reply reply;
        try {
            reply = route(exchange.getRequestURI().getPath(), query(exchange.getRequestURI().getRawQuery()));
            if (reply == null) {
                status = 404;
                reply = new Reply("text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            status = 400;
            reply = new Reply("text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type());
        exchange.sendResponseHeaders(status, reply.body().length);
        exchange.getResponseBody().write(reply.body());
        exchange.close();
    }

    private Reply route(String path, Map<String, String> query) throws IOException {
        if (path.startsWith("/images/")) {
            return new Reply("image/png", png(path));
        } else if (path.equals("/radio/live.m3u8")) {
            return new Reply("application/vnd.apple.mpegurl", playlist().getBytes(StandardCharsets.UTF_8));
        } else if (path.matches("/radio/seg\\d+\\.mp3")) {
            return new Reply("audio/mpeg", silence());
        } else if (path.startsWith("/ads/") && path.endsWith(".xml")) {
            String xml = adXml(path.substring(5, path.length() - 4));
            return xml == null ? null : text("application/xml; charset=utf-8", xml);
        } else if (path.startsWith("/pages/") || path.startsWith("/video/")) {
            JsonElement page = read("pages.json").getAsJsonObject().get(path.startsWith("/video/") ? "video" : path.substring(7));
            return page == null ? null : text("text/html; charset=utf-8", page.getAsString());
        } else if (path.startsWith("/article/")) {
            List<JsonObject> found = filter(articles(), a -> str(a, "article_id").equals(path.substring(9)));
            return found.isEmpty() ? null : text("text/html; charset=utf-8", "<html><body><h1>" + str(found.get(0), "title")
                    + "</h1>" + str(found.get(0), "main_content") + "</body></html>");
        } else if (!path.startsWith("/feed/")) {
            return null;
        }
        String feed = path.substring(6);
        List<JsonObject> all = articles();
        switch (feed) {
            case "top":
                return json(top(all));
            case "opinion":
                return json(plain(filter(all, a -> str(a, "section_id").equals("opinion"))));
            case "videos":
                return json(section("videos", "Videos", filter(all, a -> a.has("media_video"))));
            case "popular":
                List<JsonObject> popular = new ArrayList<>(all);
                popular.sort(Comparator.comparingLong((JsonObject a) -> Long.parseLong(str(a, "views").isEmpty() ? "0" : str(a, "views"))).reversed());
                return json(plain(popular));
            case "subjects":
                TreeSet<String> tags = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
                all.forEach(a -> tags.addAll(tags(a)));
                JsonArray subjects = new JsonArray();
                tags.forEach(t -> subjects.add(item("tag", GSON.toJsonTree(t))));
                return json(subjects);
            case "livescores": case "tvguide": case "standings": case "radio":
                return json(read(feed + ".json"));
            case "shows": // the real feed wraps the array in one character at each end, which the app strips
                return text(JSON, "(" + GSON.toJson(read("shows.json")) + ")");
            case "places":
                return json(places(query, null));
            case "places/keywords":
                return json(read("keywords.json"));
        }
        String value = feed.substring(feed.indexOf('/') + 1);
        if (feed.startsWith("section/")) {
            List<JsonObject> list = filter(all, a -> str(a, "section_id").equals(value));
            return json(section(value, list.isEmpty() ? value : str(list.get(0), "section_name"), list));
        } else if (feed.startsWith("tags/")) {
            List<String> wanted = Arrays.stream(value.split(",")).map(t -> t.trim().toLowerCase(Locale.ROOT)).collect(Collectors.toList());
            return json(plain(filter(all, a -> tags(a).stream().anyMatch(t -> wanted.contains(t.toLowerCase(Locale.ROOT))))));
        } else if (feed.startsWith("tag/")) {
            return json(plain(filter(all, a -> tags(a).stream().anyMatch(t -> t.equalsIgnoreCase(value)))));
        } else if (feed.startsWith("search/")) {
            String term = value.trim().toLowerCase(Locale.ROOT);
            return json(plain(filter(all, a -> !term.isEmpty() && (str(a, "title") + " " + str(a, "subtitle") + " " + str(a, "summary") + " "
                    + str(a, "main_content").replaceAll("<[^>]*>", " ")).toLowerCase(Locale.ROOT).contains(term))));
        } else if (feed.startsWith("article/")) {
            return json(plain(filter(all, a -> str(a, "article_id").equals(value))));
        } else if (feed.startsWith("author/")) {
            return json(plain(filter(all, a -> str(a, "author_id").equals(value))));
        } else if (feed.startsWith("places/search/")) {
            return json(places(query, feed.substring("places/search/".length())));
        }
        return null;
    }

    /** Top stories: the newest article as the main one, a slideshow, latest news, the columns, galleries and banners. */
    private JsonArray top(List<JsonObject> all) throws IOException {
        List<JsonObject> news = filter(all, a -> !str(a, "section_id").equals("opinion"));
        JsonArray out = new JsonArray();
        if (!news.isEmpty()) {
            out.add(item("main_article", item("article", news.get(0))));
        }
        out.add(item("section_articles_slideshow", block("top", "Top stories", news.subList(Math.min(1, news.size()), Math.min(4, news.size())))));
        out.add(item("banner", placement("banner")));
        out.add(item("latest_articles", item("articles", plain(news.subList(Math.min(4, news.size()), news.size())))));
        out.add(item("section_articles_authors", block("opinion", "Opinion", filter(all, a -> str(a, "section_id").equals("opinion")))));
        JsonArray photos = new JsonArray();
        JsonArray videos = new JsonArray();
        for (JsonObject a : all) {
            for (JsonElement m : a.has("media_images") ? a.getAsJsonArray("media_images") : new JsonArray()) {
                JsonObject photo = new JsonObject();
                photo.addProperty("title", str(a, "title"));
                photo.addProperty("descr", str(m.getAsJsonObject(), "caption"));
                photo.addProperty("image", str(m.getAsJsonObject(), "image_url"));
                photo.addProperty("image_url", str(m.getAsJsonObject(), "image_url"));
                photos.add(item("photo", photo));
            }
            for (JsonElement m : a.has("media_video") ? a.getAsJsonArray("media_video") : new JsonArray()) {
                JsonObject video = new JsonObject();
                video.addProperty("id", str(m.getAsJsonObject(), "media_id"));
                video.addProperty("descr", str(m.getAsJsonObject(), "caption"));
                video.addProperty("video_url", str(m.getAsJsonObject(), "video_url"));
                video.addProperty("image_url", str(m.getAsJsonObject(), "image_url"));
                videos.add(item("video", video));
            }
        }
        out.add(item("photo_gallery", photos));
        out.add(item("video_gallery", videos));
        out.add(item("banner_750_175", placement("banner_750_175")));
        return out;
    }

    /** A section: its newest article as the main one, the rest under the section's name, then a banner. */
    private JsonArray section(String id, String name, List<JsonObject> list) throws IOException {
        JsonArray out = new JsonArray();
        if (!list.isEmpty()) {
            out.add(item("main_article", item("article", list.get(0))));
            if (list.size() > 1) {
                out.add(item("section_articles", block(id, name, list.subList(1, list.size()))));
            }
            out.add(item("banner", placement("banner")));
        }
        return out;
    }

    /** Places (all, or those matching every word of the search), nearest first when lat/lon are given, then banners. */
    private JsonArray places(Map<String, String> query, String search) throws IOException {
        JsonObject data = read("places.json").getAsJsonObject();
        List<String> words = search == null ? List.of() : Arrays.stream(search.toLowerCase(Locale.ROOT).split("\\s+")).filter(w -> !w.isEmpty()).collect(Collectors.toList());
        List<JsonObject> places = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("places")) {
            JsonObject p = e.getAsJsonObject();
            String text = String.join(" ", str(p, "name"), str(p, "headtitle"), str(p, "category"), str(p, "keywords"),
                    str(p, "district"), str(p, "address"), str(p, "short_description")).toLowerCase(Locale.ROOT);
            if (words.stream().allMatch(text::contains)) {
                places.add(p);
            }
        }
        if (query.containsKey("lat") && query.containsKey("lon")) {
            double lat = Double.parseDouble(query.get("lat"));
            double lon = Double.parseDouble(query.get("lon"));
            for (JsonObject p : places) {
                p.addProperty("myCustomFieldDistance", distance(lat, lon, Double.parseDouble(str(p, "lattitude")), Double.parseDouble(str(p, "longitude"))));
            }
            places.sort(Comparator.comparingDouble(p -> p.get("myCustomFieldDistance").getAsDouble()));
        }
        JsonArray out = new JsonArray();
        places.forEach(p -> out.add(item("place", p)));
        data.getAsJsonArray("banners").forEach(b -> out.add(item("banner", b)));
        return out;
    }

    /** Haversine distance in metres. */
    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private String adXml(String slot) throws IOException {
        JsonElement ad = read("ads.json").getAsJsonObject().getAsJsonObject("slots").get(slot);
        if (ad == null) {
            return null;
        }
        String image = "{base}/images/ad-" + slot + ".png";
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<app_baker_xml><data><item portrait_image_url=\"" + image
                + "\" image_url=\"" + image + "\" headline=\"" + escape(str(ad.getAsJsonObject(), "headline"))
                + "\" text=\"" + escape(str(ad.getAsJsonObject(), "text")) + "\" url=\"" + escape(str(ad.getAsJsonObject(), "url"))
                + "\"/></data></app_baker_xml>\n";
    }

    /** A live playlist of the last three 2-second segments, numbered by the clock. */
    private static String playlist() {
        long now = System.currentTimeMillis() / 2000;
        StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:" + (now - 2) + "\n");
        for (long n = now - 2; n <= now; n++) {
            sb.append("#EXTINF:2.011,\nseg").append(n).append(".mp3\n");
        }
        return sb.toString();
    }

    /** MPEG-1 Layer III frames, 128 kbit/s, 44.1 kHz, mono, no padding (417 bytes); all-zero side info and data decode as silence. */
    private static byte[] silence() {
        byte[] segment = new byte[SEGMENT_FRAMES * 417];
        for (int f = 0; f < SEGMENT_FRAMES; f++) {
            System.arraycopy(new byte[]{(byte) 0xFF, (byte) 0xFB, (byte) 0x90, (byte) 0xC0}, 0, segment, f * 417, 4);
        }
        return segment;
    }

    /** A 64x64 PNG of one colour derived from the name. */
    private static byte[] png(String name) {
        int rgb = name.hashCode() & 0xFFFFFF;
        int size = 64;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int i = y * (1 + size * 3) + 1 + x * 3;
                raw[i] = (byte) (rgb >> 16);
                raw[i + 1] = (byte) (rgb >> 8);
                raw[i + 2] = (byte) rgb;
            }
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(zipped)) {
            deflater.write(raw);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", zipped.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(typeBytes);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** Every article, newest first, each carrying the article ad slots. */
    private List<JsonObject> articles() throws IOException {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : read("articles.json").getAsJsonArray()) {
            JsonObject a = e.getAsJsonObject();
            for (String slot : new String[]{"square_ad", "content_ad"}) {
                JsonArray ads = new JsonArray();
                ads.add(placement(slot));
                a.add(slot, ads);
            }
            list.add(a);
        }
        list.sort(Comparator.comparing((JsonObject a) -> str(a, "date_time")).reversed());
        return list;
    }

    private JsonElement placement(String name) throws IOException {
        return read("ads.json").getAsJsonObject().getAsJsonObject("placements").get(name);
    }

    private static JsonObject block(String id, String name, List<JsonObject> list) {
        JsonObject block = new JsonObject();
        block.addProperty("id", id);
        block.addProperty("name", name);
        block.add("articles", plain(list));
        return block;
    }

    private static JsonArray plain(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        list.forEach(a -> out.add(item("article", a)));
        return out;
    }

    private static JsonObject item(String key, JsonElement value) {
        JsonObject item = new JsonObject();
        item.add(key, value);
        return item;
    }

    private static List<JsonObject> filter(List<JsonObject> list, Predicate<JsonObject> test) {
        return list.stream().filter(test).collect(Collectors.toList());
    }

    private static List<String> tags(JsonObject a) {
        List<String> tags = new ArrayList<>();
        (a.has("tags") ? a.getAsJsonArray("tags") : new JsonArray()).forEach(t -> tags.add(t.getAsString()));
        return tags;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    private static JsonElement read(String file) throws IOException {
        return JsonParser.parseString(Files.readString(DATA.resolve(file)));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                query.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private Reply json(JsonElement body) {
        return text(JSON, GSON.toJson(body));
    }

    private Reply text(String type, String body) {
        return new Reply(type, body.replace("{base}", baseUrl()).getBytes(StandardCharsets.UTF_8));
    }
}
