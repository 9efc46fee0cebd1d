/*
 * Stand-in for the app's content servers (its API, image and stream hosts), which can't be reached
 * here. The app reaches it as its HTTP proxy (http.proxyHost / http.proxyPort on loopback), so every
 * address in the code stays as written. It serves the files of a data folder by host and path
 * (<data>/<host>/<path>) and answers 404 where the folder has nothing. An item list
 * ({"page": {"items": [...]}}) is cut to the page and size the request asks for, after keeping only
 * the items whose type.id is the "type" parameter when there is one.
 */
package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class ContentServer {

    private final File mData;
    private final HttpServer mServer;

    /** Serves dataFolder on a free loopback port. */
    public ContentServer(File dataFolder) throws IOException {
        mData = dataFolder;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this::handle);
        mServer.setExecutor(Executors.newCachedThreadPool());
        mServer.start();
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    /** Makes this JVM's HTTP clients go through this server. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", mServer.getAddress().getHostString());
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
        System.setProperty("http.nonProxyHosts", "");
    }

    /** Stops answering; the proxy setting stays, so the app finds its servers down. */
    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
            File file = new File(new File(mData, host), uri.getPath());
            if (!file.isFile() || !file.getCanonicalPath().startsWith(mData.getCanonicalPath())) {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] body = Files.readAllBytes(file.toPath());
            String name = file.getName();
            if (name.endsWith(".json")) {
                body = pageOf(body, query(uri.getRawQuery()));
            }
            send(exchange, 200, contentType(name), body);
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The page asked for of an item list; any other document as it is. */
    static byte[] pageOf(byte[] document, Map<String, String> query) {
        JsonElement root = JsonParser.parseString(new String(document, StandardCharsets.UTF_8));
        if (!root.isJsonObject() || !root.getAsJsonObject().has("page")
                || !root.getAsJsonObject().getAsJsonObject("page").has("items")) {
            return document;
        }
        JsonObject page = root.getAsJsonObject().getAsJsonObject("page");
        JsonArray items = page.getAsJsonArray("items");
        if (query.containsKey("type")) {
            JsonArray kept = new JsonArray();
            for (JsonElement item : items) {
                JsonObject type = item.getAsJsonObject().getAsJsonObject("type");
                if (type != null && query.get("type").equals(type.get("id").getAsString())) {
                    kept.add(item);
                }
            }
            items = kept;
        }
        int number = Integer.parseInt(query.getOrDefault("page", "1"));
        int size = Integer.parseInt(query.getOrDefault("size", String.valueOf(Math.max(1, items.size()))));
        JsonArray slice = new JsonArray();
        for (int i = (number - 1) * size; i < Math.min(items.size(), number * size); i++) {
            slice.add(items.get(i));
        }
        page.add("items", slice);
        page.addProperty("number", number);
        page.addProperty("size", slice.size());
        page.addProperty("totalPages", (items.size() + size - 1) / size);
        return root.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static String contentType(String name) {
        if (name.endsWith(".json")) return "application/json; charset=utf-8";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg")) return "image/jpeg";
        if (name.endsWith(".html") || name.endsWith(".shtml")) return "text/html; charset=utf-8";
        if (name.endsWith(".m3u8")) return "application/vnd.apple.mpegurl";
        if (name.endsWith(".mp4")) return "video/mp4";
        if (name.endsWith(".mp3")) return "audio/mpeg";
        return "text/plain; charset=utf-8";
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) {
                out.write(body);
            }
        }
    }

    /** Serves a data folder until stopped: java contentserver.ContentServer <folder>. */
    public static void main(String[] args) throws IOException {
        ContentServer server = new ContentServer(new File(args[0]));
        System.out.println("Content server on 127.0.0.1:" + server.getPort());
    }
}
