// Stand-in for the content server: a small HTTP server on 127.0.0.1 that answers the app's API from data.json and serves media/.
package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Answers, all computed from the data file and the request:
 * POST api/app_users/upsert, GET api/apps/context, GET api/assets/findByTags,
 * POST api/events/kbEvents and GET production/&lt;file&gt;.
 * The data file is stubs/contentserver/data.json under the working directory, or the file named by
 * the System property "content.server.data"; media files lie in the folder "media" beside it.
 */
public class ContentServer {
    public static final String URL_PROPERTY = "content.server.url";
    public static final String DATA_PROPERTY = "content.server.data";
    private static final String DEFAULT_DATA = "stubs/contentserver/data.json";
    // Data keys whose values name a media file; answers turn them into absolute URLs.
    private static final Set<String> MEDIA_KEYS = new LinkedHashSet<>(Arrays.asList(
            "image", "title", "thumbnail", "categoryOnImage", "categoryOffImage"));
    private static final String WIDTH_SUFFIX = "?w=96";

    private static HttpServer server;
    private static String baseUrl;
    private static JsonObject data;
    private static File mediaDir;
    private static final Map<String, JsonObject> users = new LinkedHashMap<>();
    private static final List<String> events = new ArrayList<>();
    private static long nextId = 1;

    /**
     * Starts the server once per JVM on a free port (or, after stop(), on the port it had), sets
     * the System property "content.server.url" and returns that base URL, ending in "/".
     */
    public static String ensureRunning() {
        Object shared = callShared("ensureRunning");
        if (shared != null) {
            return (String) shared;
        }
        synchronized (ContentServer.class) {
            if (server == null) {
                start();
            }
            return baseUrl;
        }
    }

    /** Stops the server: connections are refused until the next ensureRunning(). */
    public static void stop() {
        if (callShared("stop") != null) {
            return;
        }
        synchronized (ContentServer.class) {
            if (server != null) {
                server.stop(0);
                server = null;
            }
        }
    }

    /** The JSON texts of the keyboard events received so far, oldest first. */
    @SuppressWarnings("unchecked")
    public static List<String> receivedEvents() {
        Object shared = callShared("receivedEvents");
        if (shared != null) {
            return (List<String>) shared;
        }
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    /** Starts the server and keeps it running until the process ends. */
    public static void main(String[] args) {
        System.out.println("Content server stand-in running at " + ensureRunning());
    }

    /**
     * Robolectric loads app classes once per sandbox; the one server of the JVM lives in the copy
     * of this class that the system class loader holds, so other copies hand their calls on to it.
     * Returns null when this is that copy (or it can't be had) and the caller does the work.
     */
    private static Object callShared(String method) {
        ClassLoader system = ClassLoader.getSystemClassLoader();
        if (ContentServer.class.getClassLoader() == system) {
            return null;
        }
        try {
            Object result = system.loadClass(ContentServer.class.getName()).getMethod(method).invoke(null);
            return result != null ? result : Boolean.TRUE;
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static void start() {
        try {
            File dataFile = new File(System.getProperty(DATA_PROPERTY, DEFAULT_DATA)).getAbsoluteFile();
            data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8))
                    .getAsJsonObject();
            mediaDir = new File(dataFile.getParentFile(), "media");
            int port = 0;
            String previous = System.getProperty(URL_PROPERTY);
            if (previous != null && previous.startsWith("http://127.0.0.1:")) {
                port = Integer.parseInt(previous.substring("http://127.0.0.1:".length()).replace("/", ""));
            }
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            server.createContext("/", ContentServer::handle);
            server.start();
            System.setProperty(URL_PROPERTY, baseUrl);
        } catch (IOException e) {
            throw new IllegalStateException("Content server stand-in could not start", e);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            if (path.startsWith("/production/") && method.equals("GET")) {
                serveMedia(exchange, path.substring("/production/".length()));
            } else if (path.equals("/api/app_users/upsert") && method.equals("POST")) {
                upsertUser(exchange);
            } else if (path.equals("/api/apps/context") && method.equals("GET")) {
                appContext(exchange, query);
            } else if (path.equals("/api/assets/findByTags") && method.equals("GET")) {
                findByTags(exchange, query);
            } else if (path.equals("/api/events/kbEvents") && method.equals("POST")) {
                recordEvent(exchange);
            } else {
                sendError(exchange, 404, "Not found: " + method + " " + path);
            }
        } catch (JsonParseException | IllegalStateException | NumberFormatException e) {
            sendError(exchange, 400, "Bad request: " + e.getMessage());
        } finally {
            exchange.close();
        }
    }

    private static void upsertUser(HttpExchange exchange) throws IOException {
        JsonObject request = readBody(exchange);
        if (!request.has("platform_id") || request.get("platform_id").isJsonNull()) {
            sendError(exchange, 400, "platform_id is required");
            return;
        }
        String platformId = request.get("platform_id").getAsString();
        String now = now();
        JsonObject user = users.get(platformId);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("id", String.format(Locale.US, "%08x%016x", System.currentTimeMillis() / 1000, nextId++));
            user.addProperty("createdAt", now);
            users.put(platformId, user);
        }
        for (Map.Entry<String, JsonElement> field : request.entrySet()) {
            if (!field.getKey().equals("id") && !field.getKey().equals("createdAt")) {
                user.add(field.getKey(), field.getValue());
            }
        }
        user.addProperty("updatedAt", now);
        JsonArray answer = new JsonArray();
        answer.add(user);
        sendJson(exchange, 200, answer, false);
    }

    private static void appContext(HttpExchange exchange, Map<String, String> query) throws IOException {
        JsonObject apps = data.getAsJsonObject("apps");
        String appId = query.get("appId");
        if (appId == null || !apps.has(appId)) {
            sendError(exchange, 404, "Unknown app: " + appId);
            return;
        }
        JsonObject app = apps.getAsJsonObject(appId).deepCopy();
        int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : -1;
        JsonObject categories = app.getAsJsonObject("categories");
        limitList(categories.getAsJsonObject("assets"), limit);
        limitList(categories.getAsJsonObject("subCategories").getAsJsonObject("assets"), limit);
        absoluteMedia(app, WIDTH_SUFFIX);
        JsonObject answer = new JsonObject();
        answer.add("app", app);
        sendJson(exchange, 200, answer, true);
    }

    /**
     * Assets (of every app, categories' and sub categories') having any of the comma-separated
     * tags, each once, at most limit of them (-1: all). Their URLs carry no width parameter: the
     * app adds it to what this call returns.
     */
    private static void findByTags(HttpExchange exchange, Map<String, String> query) throws IOException {
        Set<String> tags = new LinkedHashSet<>();
        for (String tag : query.getOrDefault("tagNames", "").split(",")) {
            if (!tag.trim().isEmpty()) {
                tags.add(tag.trim().toLowerCase(Locale.US));
            }
        }
        int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : -1;
        Map<String, JsonObject> found = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> app : data.getAsJsonObject("apps").entrySet()) {
            JsonObject categories = app.getValue().getAsJsonObject().getAsJsonObject("categories");
            List<JsonElement> assets = new ArrayList<>();
            categories.getAsJsonObject("assets").getAsJsonArray("data").forEach(assets::add);
            categories.getAsJsonObject("subCategories").getAsJsonObject("assets").getAsJsonArray("data").forEach(assets::add);
            for (JsonElement element : assets) {
                JsonObject asset = element.getAsJsonObject();
                if (!found.containsKey(asset.get("id").getAsString()) && hasAnyTag(asset, tags)) {
                    found.put(asset.get("id").getAsString(), asset);
                }
            }
        }
        JsonArray answer = new JsonArray();
        for (JsonObject asset : found.values()) {
            if (limit >= 0 && answer.size() >= limit) {
                break;
            }
            JsonObject copy = asset.deepCopy();
            absoluteMedia(copy, "");
            answer.add(copy);
        }
        sendJson(exchange, 200, answer, true);
    }

    private static void recordEvent(HttpExchange exchange) throws IOException {
        JsonObject event = readBody(exchange);
        synchronized (events) {
            events.add(event.toString());
        }
        sendJson(exchange, 200, event, false);
    }

    private static void serveMedia(HttpExchange exchange, String name) throws IOException {
        File file = new File(mediaDir, name);
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || !file.isFile()) {
            sendError(exchange, 404, "No media file " + name);
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".wav") ? "audio/wav" : "application/octet-stream";
        exchange.getResponseHeaders().set("Content-Type", type);
        send(exchange, 200, Files.readAllBytes(file.toPath()));
    }

    private static boolean hasAnyTag(JsonObject asset, Set<String> tags) {
        if (!asset.has("tags")) {
            return false;
        }
        for (JsonElement tag : asset.getAsJsonArray("tags")) {
            if (tags.contains(tag.getAsString().toLowerCase(Locale.US))) {
                return true;
            }
        }
        return false;
    }

    private static void limitList(JsonObject holder, int limit) {
        JsonArray list = holder.getAsJsonArray("data");
        while (limit >= 0 && list.size() > limit) {
            list.remove(list.size() - 1);
        }
    }

    /** Turns every media file name in the tree into baseUrl + "production/" + name + suffix. */
    private static void absoluteMedia(JsonElement element, String suffix) {
        if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                absoluteMedia(item, suffix);
            }
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> field : element.getAsJsonObject().entrySet()) {
                JsonElement value = field.getValue();
                if (MEDIA_KEYS.contains(field.getKey()) && value.isJsonPrimitive()) {
                    field.setValue(new JsonPrimitive(baseUrl + "production/" + value.getAsString() + suffix));
                } else {
                    absoluteMedia(value, suffix);
                }
            }
        }
    }

    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        return JsonParser.parseString(text).getAsJsonObject();
    }

    private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                            URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static void sendJson(HttpExchange exchange, int status, JsonElement body, boolean withETag) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (withETag) {
            exchange.getResponseHeaders().set("ETag", "\"" + sha1(bytes) + "\"");
        }
        send(exchange, status, bytes);
    }

    private static void sendError(HttpExchange exchange, int status, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("statusCode", status);
        error.addProperty("message", message);
        sendJson(exchange, status, error, false);
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String sha1(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
