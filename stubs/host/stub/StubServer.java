// Stand-in for the servers the app talks to, which cannot be had here: the app's api server
// (news lists, news contents, subscribed sources, update check, user actions), its push record
// host, its image host and the outside translator (token and translate calls). One JDK http
// server on localhost computes every answer from the request and stubs/data/news.json.
package stub;

import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class StubServer {

    /** The port that src/main/assets/config.json names. */
    public static final int PORT = 18080;

    /** Prefix of the system properties that Host.fail sets: path to the status to answer with. */
    static final String FAILURE_PROPERTY = "stub.fail";

    private static final Map<String, Integer> actions = new ConcurrentHashMap<>();
    private static JSONObject data;

    /**
     * Starts the server once per JVM; Robolectric's sandboxes each load this class anew.
     */
    public static synchronized void start() throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data/news.json")), StandardCharsets.UTF_8));
        if (System.getProperty("stub.server") != null) {
            return;
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.createContext("/", StubServer::handle);
        server.start();
        System.setProperty("stub.server", "started");
    }

    /**
     * Sends the client's requests for other hosts (the translator's) to this server.
     */
    public static void route(OkHttpClient client) {
        for (Interceptor interceptor : client.interceptors()) {
            if (interceptor instanceof LocalRoute) {
                return;
            }
        }
        client.interceptors().add(new LocalRoute());
    }

    static final class LocalRoute implements Interceptor {
        @Override
        public com.squareup.okhttp.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl url = request.httpUrl();
            if (!url.host().equals("localhost")) {
                url = url.newBuilder().scheme("http").host("localhost").port(PORT).build();
                request = request.newBuilder().url(url).build();
            }
            return chain.proceed(request);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String host = "localhost:" + PORT;
            String failure = System.getProperty(FAILURE_PROPERTY + path);
            if (failure != null) {
                send(exchange, Integer.parseInt(failure), "text/plain", "failing as the test asked");
            } else if (path.equals("/api/infostream/source_news.json")) {
                send(exchange, 200, "application/json", sourceNews(query, host).toString());
            } else if (path.equals("/api/infostream/subscribed_news.json")) {
                send(exchange, 200, "application/json", subscribedNews(new JSONArray(body), query, host).toString());
            } else if (path.equals("/api/infostream/detail.json")) {
                JSONObject news = find("news", Long.parseLong(query.get("id")));
                if (news == null) {
                    send(exchange, 404, "text/plain", "no such news");
                } else {
                    send(exchange, 200, "application/json", content(news, host).toString());
                }
            } else if (path.equals("/api/infostream/check_update.json")) {
                send(exchange, 200, "application/json", checkUpdate(query, host).toString());
            } else if (path.equals("/api/infostream/user.json")) {
                send(exchange, 200, "application/json", userAction(new JSONObject(body)).toString());
            } else if (path.equals("/api/push/record.json")) {
                JSONObject record = pushRecord(Long.parseLong(query.get("since")), host);
                if (record == null) {
                    send(exchange, 304, null, null);
                } else {
                    send(exchange, 200, "application/json", record.toString());
                }
            } else if (path.startsWith("/redirect/")) {
                exchange.getResponseHeaders().set("Location", path.substring("/redirect".length()));
                send(exchange, 302, null, null);
            } else if (path.startsWith("/images/") && path.endsWith(".png")) {
                send(exchange, 200, "image/png", image(path));
            } else if (path.equals("/v2/OAuth2-13")) {
                Map<String, String> form = parseForm(body);
                // No client id or secret is checked here: any form whose grant_type is
                // client_credentials gets a token, unlike a real OAuth token endpoint, which first
                // authenticates the client.
                if (!"client_credentials".equals(form.get("grant_type"))) {
                    send(exchange, 400, "application/json", "{\"error\":\"unsupported_grant_type\"}");
                } else {
                    send(exchange, 200, "application/json", new JSONObject().put("access_token", token(form.get("client_id")))
                            .put("token_type", "bearer").put("expires_in", "600").put("scope", form.get("scope")).toString());
                }
            } else if (path.equals("/V2/Ajax.svc/Translate")) {
                String authorization = exchange.getRequestHeaders().getFirst("Authorization");
                // Only the "Bearer token-" prefix is checked, so any such token passes however old
                // it is. The 600-second expires_in announced by the token call is never enforced,
                // whereas a real OAuth-protected service rejects unknown or expired tokens.
                if (authorization == null || !authorization.startsWith("Bearer token-")) {
                    send(exchange, 401, "text/plain", "missing access token");
                } else {
                    // Nothing is translated: the text comes back unchanged behind a [from->to]
                    // tag, quoted as a JSON string, so a test can see which languages were asked
                    // for.
                    send(exchange, 200, "application/json", JSONObject.quote("[" + query.get("from") + "->" + query.get("to") + "] " + query.get("text")));
                }
            } else if (path.endsWith("/topic.html")) {
                JSONObject news = find("news", Long.parseLong(query.get("id")));
                send(exchange, news == null ? 404 : 200, "text/html", news == null ? "no such news" : "<h1>" + news.getString("title") + "</h1>" + news.getString("body"));
            } else {
                send(exchange, 404, "text/plain", "unknown path " + path);
            }
        } catch (JSONException | RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, Object body) throws IOException {
        byte[] bytes = body == null ? null : body instanceof byte[] ? (byte[]) body : body.toString().getBytes(StandardCharsets.UTF_8);
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        exchange.sendResponseHeaders(status, bytes == null ? -1 : bytes.length);
        if (bytes != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    static Map<String, String> parseForm(String text) {
        Map<String, String> form = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** The entry of data's array `name` with the given id, or null. */
    private static JSONObject find(String name, long id) throws JSONException {
        JSONArray all = data.getJSONArray(name);
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getLong("id") == id) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    private static String imageUrl(JSONObject news, String host) throws JSONException {
        JSONArray images = news.getJSONArray("images");
        return images.length() == 0 ? "" : "http://" + host + "/images/" + images.getString(0) + ".png";
    }

    /** A news as the lists carry it, with its detail url (or topic url) and thumbnail url. */
    private static JSONObject listNews(JSONObject news, String host) throws JSONException {
        boolean topic = news.optBoolean("topic");
        long id = news.getLong("id");
        int type = news.getInt("type");
        String url = topic ? "http://" + host + "/ru/topic.html?id=" + id
                : "http://" + host + "/ru/detail.html?type=" + type + "#detail" + id;
        return new JSONObject().put("id", id).put("type", type).put("title", news.getString("title"))
                .put("url", url).put("image", imageUrl(news, host)).put("topic", topic)
                .put("hasVideo", news.has("video") && type != 3)
                .put("category", new JSONObject().put("sourceType", 2));
    }

    /** Newest first: page `page` of `size`; with more=true, the news older than `id`. */
    private static JSONArray sourceNews(Map<String, String> query, String host) throws JSONException {
        int size = Integer.parseInt(query.get("size"));
        boolean more = Boolean.parseBoolean(query.get("more"));
        long before = Long.parseLong(query.get("id"));
        int skip = more ? 0 : Integer.parseInt(query.get("page")) * size;
        JSONArray all = data.getJSONArray("news");
        JSONArray result = new JSONArray();
        for (int i = all.length() - 1; i >= 0 && result.length() < size; i--) {
            JSONObject news = all.getJSONObject(i);
            if (more && news.getLong("id") >= before) {
                continue;
            }
            if (skip-- <= 0) {
                result.put(listNews(news, host));
            }
        }
        return result;
    }

    /**
     * For each posted source {id, type, maxid, minid}: its news newer than maxid, or with
     * method=1 older than minid; at most `size` items in all.
     */
    private static JSONArray subscribedNews(JSONArray sources, Map<String, String> query, String host) throws JSONException {
        int size = Integer.parseInt(query.get("size"));
        boolean older = "1".equals(query.get("method"));
        JSONArray all = data.getJSONArray("news");
        JSONArray result = new JSONArray();
        for (int s = 0; s < sources.length(); s++) {
            JSONObject range = sources.getJSONObject(s);
            JSONObject source = find("sources", range.getInt("id"));
            if (source == null) {
                throw new JSONException("no source " + range.getInt("id"));
            }
            if (source.getInt("type") != range.getInt("type")) {
                continue;
            }
            for (int i = 0; i < all.length() && result.length() < size; i++) {
                JSONObject news = all.getJSONObject(i);
                long id = news.getLong("id");
                boolean inRange = older ? id < range.getLong("minid") : id > range.getLong("maxid");
                if (news.getInt("source") == source.getInt("id") && inRange) {
                    result.put(new JSONObject().put("source", new JSONObject().put("id", source.getInt("id"))
                            .put("type", source.getInt("type")).put("name", source.getString("name")))
                            .put("news", listNews(news, host)));
                }
            }
        }
        return result;
    }

    private static JSONObject content(JSONObject news, String host) throws JSONException {
        JSONArray images = new JSONArray();
        JSONArray names = news.getJSONArray("images");
        for (int i = 0; i < names.length(); i++) {
            images.put("http://" + host + "/images/" + names.getString(i) + ".png");
        }
        return new JSONObject().put("title", news.getString("title")).put("body", news.getString("body"))
                .put("images", images).put("video", news.has("video") ? "http://" + host + "/videos/" + news.getString("video") : "");
    }

    /** The update when it is newer than the asking version code (vc), else {}. */
    private static JSONObject checkUpdate(Map<String, String> query, String host) throws JSONException {
        JSONObject update = data.getJSONObject("update");
        if (update.getInt("version_code") <= Integer.parseInt(query.get("vc"))) {
            return new JSONObject();
        }
        return new JSONObject(update.toString()).put("download_url", "http://" + host + update.getString("download_url"))
                .put("online_url", "http://" + host + "/download/");
    }

    /** Stores a share or favorite action and answers how often that news got it. */
    private static JSONObject userAction(JSONObject action) throws JSONException {
        String kind = action.has("share") ? "share" : action.has("favorite") ? "favorite" : null;
        if (kind == null) {
            throw new JSONException("no share or favorite in " + action);
        }
        String id = action.getString(kind);
        int count = actions.merge(kind + ":" + id, 1, Integer::sum);
        return new JSONObject().put("action", kind).put("id", id).put("count", count);
    }

    /** The newest push record, if it is newer than `since`; null otherwise (304). */
    private static JSONObject pushRecord(long since, String host) throws JSONException {
        JSONArray records = data.getJSONArray("push");
        JSONObject newest = records.getJSONObject(records.length() - 1);
        if (newest.getLong("id") <= since) {
            return null;
        }
        JSONObject news = find("news", newest.getLong("news"));
        return new JSONObject().put("id", newest.getLong("id")).put("alert", newest.getString("alert"))
                .put("description", newest.getString("description"))
                .put("url", listNews(news, host).getString("url")).put("iconUrl", imageUrl(news, host));
    }

    /** A 64x48 PNG in a colour computed from the image's name. */
    private static byte[] image(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xFF) / 255f, 0.6f, 0.8f);
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static String token(String clientId) {
        return "token-" + clientId + "-" + System.currentTimeMillis();
    }
}
