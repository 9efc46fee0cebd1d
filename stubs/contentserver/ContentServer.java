/*
 * Stand-in for the app's content servers (its API, image and stream hosts), which can't be reached
 * here. The app reaches it as its HTTP proxy (http.proxyHost / http.proxyPort on loopback), so every
 * address in the code stays as written. It serves the files of a data folder by host and path
 * (<data>/<host>/<path>) and answers 404 where the folder has nothing. An item list
 * ({"page": {"items": [...]}}) is cut to the page and size the request asks for, after keeping only
 * the items whose type.id is the "type" parameter when there is one. A file beside another named
 * <name>.geoblocked makes it answer 403, as a stream not served in the asker's country.
 *
 * It also plays the media resolver (ztnr) of any host: /ztnr/time answers the server's time (the
 * data's own ztnr/time file, or now) as dd-MM-yyyy kk:mm:ss, and /ztnr/consumer/<consumer>/<kind>/<token>
 * decrypts the token with that consumer's key (ztnr/consumers.properties), checks that its asset has
 * a stream (ztnr/assets/<id>, the stream's address) and that its time is within five minutes of the
 * server's, then redirects (302) to the stream; any other token gets 403.
 */
package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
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
    }

    /** Stops answering; the proxy setting stays, so the app finds its servers down. */
    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
            File hostFolder = new File(mData, host);
            if (uri.getPath().startsWith("/ztnr/")) {
                resolve(exchange, hostFolder, uri.getPath());
                return;
            }
            File file = new File(hostFolder, uri.getPath());
            if (new File(file.getPath() + ".geoblocked").isFile()) {
                send(exchange, 403, "text/plain", "Forbidden".getBytes(StandardCharsets.UTF_8));
                return;
            }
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

    private static final String TIME_FORMAT = "dd-MM-yyyy kk:mm:ss";

    private void resolve(HttpExchange exchange, File hostFolder, String path) throws IOException {
        File time = new File(hostFolder, "ztnr/time");
        String now = time.isFile() ? new String(Files.readAllBytes(time.toPath()), StandardCharsets.UTF_8).trim()
                : new SimpleDateFormat(TIME_FORMAT, Locale.ROOT).format(new Date());
        if (path.equals("/ztnr/time")) {
            send(exchange, 200, "text/plain", now.getBytes(StandardCharsets.UTF_8));
            return;
        }
        String[] parts = path.split("/"); // "", ztnr, consumer, <consumer>, <kind>, <token>
        try {
            Properties keys = new Properties();
            try (Reader reader = Files.newBufferedReader(new File(hostFolder, "ztnr/consumers.properties").toPath())) {
                keys.load(reader);
            }
            Cipher cipher = Cipher.getInstance("Blowfish/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keys.getProperty(parts[3]).getBytes(StandardCharsets.UTF_8), "Blowfish"));
            String[] plain = new String(cipher.doFinal(Base64.getUrlDecoder().decode(parts[5])), StandardCharsets.UTF_8).split("_");
            File asset = new File(hostFolder, "ztnr/assets/" + plain[0]);
            long age = Math.abs(Long.parseLong(plain[2]) - new SimpleDateFormat(TIME_FORMAT, Locale.ROOT).parse(now).getTime());
            if (asset.isFile() && age <= 5 * 60 * 1000) {
                exchange.getResponseHeaders().set("Location", new String(Files.readAllBytes(asset.toPath()), StandardCharsets.UTF_8).trim());
                send(exchange, 302, "text/plain", new byte[0]);
                return;
            }
        } catch (Exception e) {
            // a token that is not one of ours
        }
        send(exchange, 403, "text/plain", "Forbidden".getBytes(StandardCharsets.UTF_8));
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
}
