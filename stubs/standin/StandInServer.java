// Stand-in for the wiki place service (wiki.placeguide.example: /wikiService/..., /img/images/...) and the app panel (apppanel.vendor.example, apppanel.example: /panel/...), which can't be reached here.
package standin;

import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;

/**
 * Serves, on port 80 of every local address, the place searches from places.json, the images under
 * img/images, the app record from apps.json and the packages under apps/, all read from
 * stubs/standin relative to the working directory. The host names resolve here through stubs/hosts
 * (-Djdk.net.hosts.file=stubs/hosts). Data files hold one JSON object per line, string or number
 * values only.
 */
public class StandInServer {
    static final Path DIR = Paths.get("stubs", "standin");
    static final Map<String, String> CATEGORIES = Map.of("1", "بیمارستان و درمانگاه", "2", "داروخانه",
            "3", "آزمایشگاه", "4", "مرکز تصویربرداری");
    static final List<String> BOX = List.of("x1", "y1", "x2", "y2");
    /** Endpoint name to the fields it needs (limit and offset are optional everywhere). */
    static final Map<String, List<String>> ENDPOINTS = Map.of(
            "fetchAllDataInLocation", List.of("text"),
            "fetchByCategoryInLocation", List.of("location", "id"),
            "fetchByCategoryAndTitleInLocation", List.of("title", "id", "location"),
            "fetchByTitleInLocation", List.of("title", "location"),
            "fetchByTitleInCoordinate", List.of("x1", "y1", "x2", "y2", "title"),
            "fetchByCategoryInCoordinate", List.of("x1", "y1", "x2", "y2", "id"),
            "fetchAllDataInCoordinate", List.of("x1", "y1", "x2", "y2"));
    static final Pattern PAIR = Pattern.compile("\"(\\w+)\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|(-?[0-9.]+))");
    static final Pattern APPID = Pattern.compile("\"appid\"\\s*:\\s*\"?([^\",}\\s]*)");
    static final Pattern IMAGE = Pattern.compile("/img/images/([A-Za-z0-9_-]+)\\.jpg");
    static final Pattern APK = Pattern.compile("/panel/apps/([A-Za-z0-9_-]+)\\.apk/?");

    private static HttpServer server;
    private static final Map<String, Map<String, String>> appChanges = new ConcurrentHashMap<>();
    /** The last place request as "endpoint?decoded form", for tests. */
    public static volatile String lastForm;

    /** Starts the server once (later calls only forget the setApp changes). */
    public static synchronized void start() {
        appChanges.clear();
        if (server != null) return;
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress(80), 0);
            ExecutorService executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "standin-worker");
                t.setDaemon(true);
                return t;
            });
            s.setExecutor(executor);
            s.createContext("/", StandInServer::handle);
            // The dispatcher thread takes its daemon flag from the thread that calls start().
            Thread starter = new Thread(s::start, "standin-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    /** Overrides one field of an app record (e.g. setApp("15", "version", "2")) until the next start(). */
    public static void setApp(String appid, String field, String value) {
        appChanges.computeIfAbsent(appid, k -> new ConcurrentHashMap<>()).put(field, value);
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Matcher m;
            if (path.startsWith("/wikiService/")) wiki(ex, path.substring("/wikiService/".length()), body);
            else if ((m = IMAGE.matcher(path)).matches()) file(ex, DIR.resolve("img/images/" + m.group(1) + ".jpg"), "image/jpeg");
            else if ((m = APK.matcher(path)).matches()) file(ex, DIR.resolve("apps/" + m.group(1) + ".apk"), "application/vnd.android.package-archive");
            else if (path.equals("/panel/mobile/getApp")) getApp(ex, body);
            else send(ex, 404, null);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, null);
        } finally {
            ex.close();
        }
    }

    static void wiki(HttpExchange ex, String endpoint, String body) throws IOException {
        lastForm = endpoint + "?" + URLDecoder.decode(body, StandardCharsets.UTF_8);
        Map<String, String> f = form(ex.getRequestURI().getRawQuery());
        f.putAll(form(body));
        if (endpoint.equals("searchLocation")) {
            if (!f.containsKey("type") || !f.containsKey("text")) { send(ex, 500, null); return; }
            LinkedHashSet<String> cities = new LinkedHashSet<>();
            if (f.get("type").trim().equals("شهر"))
                for (Map<String, String> p : read("places.json"))
                    if (p.get("city").contains(f.get("text").trim())) cities.add(p.get("city"));
            List<String> quoted = new ArrayList<>();
            for (String c : cities) quoted.add(q(c, true));
            send(ex, 200, "[" + String.join(",", quoted) + "]");
            return;
        }
        List<String> need = ENDPOINTS.get(endpoint);
        if (need == null) { send(ex, 404, null); return; }
        for (String n : need) if (!f.containsKey(n)) { send(ex, 500, null); return; }
        int limit = f.containsKey("limit") ? Integer.parseInt(f.get("limit").trim()) : 20;
        int page = f.containsKey("offset") ? Integer.parseInt(f.get("offset").trim()) : 0;
        if (limit < 1) limit = 20;
        double[] box = null;
        if (need.contains("x1")) {
            box = new double[4];
            for (int i = 0; i < 4; i++) box[i] = Double.parseDouble(f.get(BOX.get(i)).trim());
        }
        List<Map<String, String>> hits = new ArrayList<>();
        for (Map<String, String> p : read("places.json")) if (matches(p, f, need, box)) hits.add(p);
        StringBuilder out = new StringBuilder("[");
        long from = Math.max(0, page) * (long) limit;
        for (long i = from; i < Math.min(hits.size(), from + limit); i++) {
            if (out.length() > 1) out.append(',');
            item(out, hits.get((int) i), hits.size());
        }
        send(ex, 200, out.append(']').toString());
    }

    static boolean matches(Map<String, String> p, Map<String, String> f, List<String> need, double[] box) {
        for (String n : need) {
            String v = f.get(n).trim();
            boolean ok = switch (n) {
                case "text", "location" -> p.get("city").equals(v);
                case "id" -> p.get("id").equals(v);
                case "title" -> p.get("title").contains(v);
                default -> true; // the box, checked below
            };
            if (!ok) return false;
        }
        if (box == null) return true;
        double x = Double.parseDouble(p.get("lng")), y = Double.parseDouble(p.get("lat"));
        return x >= Math.min(box[0], box[2]) && x <= Math.max(box[0], box[2])
                && y >= Math.min(box[1], box[3]) && y <= Math.max(box[1], box[3]);
    }

    static void item(StringBuilder out, Map<String, String> p, int count) {
        StringBuilder params = new StringBuilder("{");
        if (p.containsKey("phone")) params.append(q("تلفن", false)).append(':').append(q(p.get("phone"), false)).append(',');
        params.append(q("سایت", false)).append(':').append(q(p.getOrDefault("site", ""), false)).append(',');
        params.append(q("آدرس", false)).append(':').append(q(p.getOrDefault("address", ""), false)).append('}');
        String image = p.getOrDefault("image", "");
        out.append("{\"geometry\":{\"type\":\"Point\",\"coordinates\":")
                .append(q("[" + p.get("lng") + "," + p.get("lat") + "]", true))
                .append("},\"count\":").append(q(String.valueOf(count), true))
                .append(",\"properties\":{\"title\":").append(q(p.get("title"), true))
                .append(",\"category\":").append(q(CATEGORIES.getOrDefault(p.get("id"), ""), true))
                .append(",\"parameters\":").append(q(params.toString(), true))
                .append(",\"has_image\":").append(q(image.isEmpty() ? "0" : "1", true))
                .append(",\"image\":").append(q(image, true)).append("}}");
    }

    static void getApp(HttpExchange ex, String body) throws IOException {
        Matcher m = APPID.matcher(body);
        String appid = m.find() ? m.group(1) : null;
        for (Map<String, String> rec : read("apps.json")) {
            if (!rec.get("id").equals(appid)) continue;
            rec.putAll(appChanges.getOrDefault(appid, Map.of()));
            List<String> fields = new ArrayList<>();
            for (Map.Entry<String, String> e : rec.entrySet()) fields.add(q(e.getKey(), true) + ":" + q(e.getValue(), true));
            send(ex, 200, "{" + String.join(",", fields) + "}");
            return;
        }
        send(ex, 404, null);
    }

    static void file(HttpExchange ex, Path p, String type) throws IOException {
        if (!Files.isRegularFile(p)) { send(ex, 404, null); return; }
        byte[] bytes = Files.readAllBytes(p);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(bytes); }
    }

    /** Sends an ASCII JSON body, or no body when json is null. */
    static void send(HttpExchange ex, int status, String json) throws IOException {
        if (json == null) { ex.sendResponseHeaders(status, -1); return; }
        byte[] bytes = json.getBytes(StandardCharsets.US_ASCII);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(bytes); }
    }

    /** Form fields; a field without '=' (sent with a null value) is left out. */
    static Map<String, String> form(String s) {
        Map<String, String> f = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return f;
        for (String part : s.split("&")) {
            int eq = part.indexOf('=');
            if (eq < 0) continue;
            f.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return f;
    }

    /** Reads a data file of one flat JSON object per line into field maps. */
    static List<Map<String, String>> read(String name) throws IOException {
        List<Map<String, String>> list = new ArrayList<>();
        for (String line : Files.readAllLines(DIR.resolve(name), StandardCharsets.UTF_8)) {
            if (!line.contains("{")) continue;
            Map<String, String> rec = new LinkedHashMap<>();
            Matcher m = PAIR.matcher(line);
            while (m.find()) rec.put(m.group(1), m.group(2) != null ? unquote(m.group(2)) : m.group(3));
            list.add(rec);
        }
        return list;
    }

    static String unquote(String s) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != '\\') { b.append(c); continue; }
            char e = s.charAt(++i);
            if (e == 'u') { b.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16)); i += 4; }
            else b.append(e == 'n' ? '\n' : e == 't' ? '\t' : e == 'r' ? '\r' : e);
        }
        return b.toString();
    }

    /** A JSON string literal; with ascii every character outside printable ASCII becomes \\uXXXX. */
    static String q(String s, boolean ascii) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20 || (ascii && c > 0x7e)) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }
}
