/*
 * Stand-in for the SDK's server (https://mellerel.example/... and https://api.example/...), used by
 * the tests and the start example, since the real server can't be reached here.
 *
 * start() runs an HTTPS server on 127.0.0.1:443. Its key is the one in the key store named by the
 * system property javax.net.ssl.trustStore (password javax.net.ssl.trustStorePassword), which is
 * also the client's trust store; -Djdk.net.hosts.file=stubs/hosts points the host names here. The
 * host name doesn't matter, requests are routed by path. Parameters come from the query string and
 * a form-urlencoded UTF-8 body, merged (the body wins). Every answer is HTTP 200 with a JSON body
 * whose "code" is 200 on success; a refusal is {"code": <other>, "msg": "<reason>"}.
 *
 * What the server is told (users, sessions, roles, orders, card numbers) is kept in memory for the
 * life of the JVM. The gift list and the rebate table are read from the file named by the system
 * property stub.server.data (default stubs/server-data.json, relative to the working directory).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SdkServer {

    private static final String CARD_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    private static boolean started;

    private static JSONArray gifts;
    private static JSONObject rebate;

    // All of the state below is guarded by the class lock (handle() is static synchronized).
    /** "special|channel|token" or "index|channel|uid" -> user id. */
    private static final Map<String, String> users = new HashMap<>();
    /** Session token -> user id. */
    private static final Map<String, String> sessions = new HashMap<>();
    /** User id -> ("service_id|role_id" -> the role's fields as sent). */
    private static final Map<String, Map<String, Map<String, String>>> roles = new HashMap<>();
    /** Order id -> order. */
    private static final Map<String, Order> orders = new HashMap<>();
    /** "user id|gift id" -> card number. */
    private static final Map<String, String> cards = new HashMap<>();
    private static int nextUserId = 10001;
    private static int nextOrderId = 1;
    private static final SecureRandom random = new SecureRandom();

    private static final class Order {
        String userId;
        Map<String, String> params;
        String state = "created";
        Map<String, String> callback;
    }

    private SdkServer() {
    }

    /**
     * Starts the server once per JVM. If the port is already bound (for example by a second
     * Robolectric sandbox in the same JVM), the server is taken to be running already.
     */
    public static synchronized void start() {
        if (started) {
            return;
        }
        try {
            loadData(System.getProperty("stub.server.data", "stubs/server-data.json"));
            SSLContext ssl = sslContext();
            HttpsServer server;
            try {
                server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            } catch (BindException e) {
                started = true;
                return;
            }
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "sdk-server");
                t.setDaemon(true);
                return t;
            }));
            server.createContext("/", SdkServer::serve);
            server.start();
            started = true;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (Exception e) {
            throw new IllegalStateException("SDK stand-in server could not start", e);
        }
    }

    private static void loadData(String path) throws Exception {
        String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        JSONObject data = new JSONObject(text);
        gifts = data.getJSONArray("gifts");
        rebate = data.getJSONObject("rebate");
    }

    private static SSLContext sslContext() throws Exception {
        String store = System.getProperty("javax.net.ssl.trustStore");
        if (store == null) {
            throw new IllegalStateException("javax.net.ssl.trustStore is not set");
        }
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        KeyStore keyStore = KeyStore.getInstance(new File(store), password);
        // Whatever TLS provider comes first: the JDK's own, or Conscrypt, which Robolectric puts
        // first (the JDK's TLS then fails to set up its EC groups, so it can't be forced here).
        KeyManagerFactory kmf =
                KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        JSONObject answer;
        try {
            Map<String, String> params = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            byte[] body = exchange.getRequestBody().readAllBytes();
            parseForm(new String(body, StandardCharsets.UTF_8), params);
            answer = handle(exchange.getRequestURI().getPath(), params);
        } catch (Exception e) {
            answer = refusal(500, "server error: " + e);
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static synchronized JSONObject handle(String path, Map<String, String> p)
            throws Exception {
        if (path.equals("/login/special")) {
            if (isEmpty(p.get("token"))) {
                return refusal(401, "token missing");
            }
            return login("special|" + p.get("channel_code") + "|" + p.get("token"));
        } else if (path.equals("/login/index")) {
            if (isEmpty(p.get("token")) || isEmpty(p.get("uid"))) {
                return refusal(401, "token or uid missing");
            }
            return login("index|" + p.get("channel_code") + "|" + p.get("uid"));
        } else if (path.equals("/role/index")) {
            return role(p);
        } else if (path.equals("/pay/c")) {
            return order(p);
        } else if (path.startsWith("/callback/")) {
            return callback(p);
        } else if (path.equals("/game/gift")) {
            if (sessionUser(p) == null) {
                return refusal(401, "invalid token");
            }
            return ok().put("data", gifts);
        } else if (path.equals("/gift/getcardno")) {
            return card(p);
        } else if (path.equals("/game/index")) {
            return gameIndex(p);
        }
        return refusal(404, "not found");
    }

    /** Finds or makes the user known by userKey and opens a new session for it. */
    private static JSONObject login(String userKey) throws Exception {
        String userId = users.get(userKey);
        if (userId == null) {
            userId = String.valueOf(nextUserId++);
            users.put(userKey, userId);
        }
        String session = UUID.randomUUID().toString();
        sessions.put(session, userId);
        JSONObject data = new JSONObject();
        data.put("super_user_id", userId);
        data.put("token", session);
        return ok().put("data", data);
    }

    private static JSONObject role(Map<String, String> p) throws Exception {
        String userId = sessionUser(p);
        if (userId == null) {
            return refusal(401, "invalid token");
        }
        String roleId = value(p, "role_id");
        roles.computeIfAbsent(userId, k -> new HashMap<>())
                .put(value(p, "service_id") + "|" + roleId, new HashMap<>(p));
        JSONObject data = new JSONObject();
        data.put("role_id", roleId);
        return ok().put("msg", "ok").put("data", data);
    }

    private static JSONObject order(Map<String, String> p) throws Exception {
        String userId = sessionUser(p);
        if (userId == null) {
            return refusal(401, "invalid token");
        }
        if (isEmpty(p.get("good_id"))) {
            return refusal(400, "good_id missing");
        }
        String orderId = "SO" + nextOrderId++;
        Order order = new Order();
        order.userId = userId;
        order.params = new HashMap<>(p);
        orders.put(orderId, order);
        JSONObject data = new JSONObject();
        data.put("order_id", orderId);
        return ok().put("data", data);
    }

    private static JSONObject callback(Map<String, String> p) throws Exception {
        Order order = orders.get(p.get("order_id"));
        if (order == null) {
            return refusal(404, "unknown order");
        }
        if (!order.state.equals("paid")) {
            order.state = "paid";
            order.callback = new HashMap<>(p);
        }
        return ok().put("msg", "ok");
    }

    private static JSONObject card(Map<String, String> p) throws Exception {
        String userId = sessionUser(p);
        if (userId == null) {
            return refusal(401, "invalid token");
        }
        String giftId = value(p, "gift_id");
        if (!giftExists(giftId)) {
            return refusal(404, "unknown gift");
        }
        String key = userId + "|" + giftId;
        String cardNo = cards.get(key);
        if (cardNo == null) {
            StringBuilder sb = new StringBuilder(giftId).append('-');
            for (int i = 0; i < 8; i++) {
                sb.append(CARD_CHARS.charAt(random.nextInt(CARD_CHARS.length())));
            }
            cardNo = sb.toString();
            cards.put(key, cardNo);
        }
        JSONObject data = new JSONObject();
        data.put("card_no", cardNo);
        return ok().put("data", data);
    }

    private static JSONObject gameIndex(Map<String, String> p) throws Exception {
        if (isEmpty(p.get("game_id"))) {
            return refusal(404, "unknown game");
        }
        JSONArray levels = rebate.getJSONArray("vip_levels");
        StringBuilder content = new StringBuilder();
        for (int i = 0; i < levels.length(); i++) {
            JSONObject level = levels.getJSONObject(i);
            if (i > 0) {
                content.append("||");
            }
            content.append(level.getString("vip")).append('|').append(level.getString("amount"));
        }
        JSONObject data = new JSONObject();
        data.put("pay_welfare", rebate.getString("pay_welfare"));
        data.put("vip_price_content", content.toString());
        return ok().put("data", data);
    }

    /** The user id of the request's session; null if the session is unknown or another user's. */
    private static String sessionUser(Map<String, String> p) {
        String userId = sessions.get(p.get("token"));
        if (userId == null || !userId.equals(p.get("super_user_id"))) {
            return null;
        }
        return userId;
    }

    private static boolean giftExists(String giftId) {
        for (int i = 0; i < gifts.length(); i++) {
            if (giftId.equals(gifts.optJSONObject(i).optString("id"))) {
                return true;
            }
        }
        return false;
    }

    private static String value(Map<String, String> p, String name) {
        String v = p.get(name);
        return v == null ? "" : v;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static JSONObject ok() throws Exception {
        return new JSONObject().put("code", 200);
    }

    private static JSONObject refusal(int code, String msg) {
        try {
            return new JSONObject().put("code", code).put("msg", msg);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
