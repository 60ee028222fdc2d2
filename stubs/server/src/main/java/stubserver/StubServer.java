/*
 * Stand-in for the rider app's backend (the app's base_url points here). One program: the REST API
 * of DemoApiService plus auth/login (JDK HttpServer, port stub.port, default 18080), the push
 * WebSocket (stub.wsPort, default 18081) and the object store the COS stand-in uploads to
 * (PUT/GET /cos/<bucket>/<key>). State lives in memory, seeded from seed.json; URLs it hands out use
 * the host stub.host (default 127.0.0.1). The SMS gateway is stood in for by the log line
 * "SMS code for <phone>: <code>".
 *
 * Run: mvn -q -f stubs/server/pom.xml compile exec:java
 * In tests: StubServer s = StubServer.start(); ... s.smsCode(phone) ... s.stop();
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class StubServer {

    public final String host;
    public final int port;
    public final int wsPort;
    private final Rules rules;
    private final HttpServer http;
    private final PushSocket push;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    /** The object store: "<bucket>/<key>" to its body and content type. */
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final Map<String, String> objectTypes = new ConcurrentHashMap<>();

    public static void main(String[] args) throws Exception {
        StubServer s = start();
        System.out.println("[stub] rider backend stand-in on http://" + s.host + ":" + s.port
                + "/ , push socket ws://" + s.host + ":" + s.wsPort + "/");
    }

    /** Starts on the ports of the system properties stub.port / stub.wsPort; returns once both listen. */
    public static StubServer start() throws IOException {
        return new StubServer(System.getProperty("stub.host", "127.0.0.1"),
                Integer.getInteger("stub.port", 18080), Integer.getInteger("stub.wsPort", 18081));
    }

    private StubServer(String host, int port, int wsPort) throws IOException {
        this.host = host;
        this.port = port;
        this.wsPort = wsPort;
        try (InputStream in = StubServer.class.getResourceAsStream("/seed.json")) {
            rules = new Rules(new String(in.readAllBytes(), StandardCharsets.UTF_8),
                    "http://" + host + ":" + port + "/", "ws://" + host + ":" + wsPort + "/");
        }
        objects.put(rules.bucket() + "/app/rider.apk", "stand-in apk of the rider app".getBytes(StandardCharsets.UTF_8));
        objectTypes.put(rules.bucket() + "/app/rider.apk", "application/vnd.android.package-archive");

        push = new PushSocket(new InetSocketAddress(host, wsPort), rules);
        rules.push = push;
        push.start();
        try {
            if (!push.started.await(10, TimeUnit.SECONDS)) {
                throw new IOException("push socket did not start on " + wsPort);
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        http = HttpServer.create(new InetSocketAddress(host, port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        try {
            push.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ---- test hooks ----

    /** The last SMS code issued for the phone (null if none is pending). */
    public String smsCode(String phone) {
        return rules.smsCodes.get(phone);
    }

    /**
     * Adds an order waiting for a rider (the seed's new_order_template with the fields of json, e.g.
     * "{}" or "{\"shop_id\":2}") and pushes it to every online connected rider. Returns its id.
     */
    public int addWaitingOrder(String json) {
        return rules.addWaitingOrder(json);
    }

    /** The rider's last pinged position {lat, lng}, or null. */
    public double[] position(String phone) {
        synchronized (rules) {
            var r = rules.find("riders", "phone", phone);
            return r == null || !r.has("ping_at") ? null
                    : new double[]{r.get("lat").getAsDouble(), r.get("lng").getAsDouble()};
        }
    }

    /** Replaces the order categories the main screen builds its pages from: a JSON array of {key, value}. */
    public void setCates(String json) {
        synchronized (rules) {
            rules.db.add("cates", JsonParser.parseString(json));
        }
    }

    /** Changes the version the server announces (e.g. "1.0.5" makes the app offer an update). */
    public void setVersion(String versionCode, int updateType) {
        synchronized (rules) {
            var android = rules.db.getAsJsonObject("version").getAsJsonObject("android");
            android.addProperty("versionCode", versionCode);
            android.addProperty("versionName", versionCode);
            android.addProperty("updateType", updateType);
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("cos/")) {
                cos(ex, method, path.substring(4), body);
                return;
            }
            if (path.startsWith("voice/") && method.equals("GET")) {
                String type = path.substring(6).replaceFirst("\\.wav$", "");
                int i = rules.table("voices").asList().indexOf(rules.voice(type));
                if (i < 0) {
                    send(ex, 404, "text/plain", "no such voice".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "audio/wav", wav(440 + 220 * i));
                }
                return;
            }
            Map<String, String> p = form(ex.getRequestURI().getRawQuery());
            if (method.equals("POST")) {
                p.putAll(form(new String(body, StandardCharsets.UTF_8)));
            }
            Rules.Route route = rules.routes.get(method + " " + path);
            if (route == null) {
                json(ex, 404, Rules.envelope(404, "no such path: " + method + " /" + path, null));
                return;
            }
            String answer;
            synchronized (rules) {
                try {
                    JsonObject rider = null;
                    if (!Rules.OPEN.contains(path)) {
                        String auth = ex.getRequestHeaders().getFirst("Authorization");
                        Integer id = auth == null || !auth.startsWith("Bearer ") ? null : rules.tokens.get(auth.substring(7).trim());
                        if (id == null) {
                            throw new Rules.ApiError(401, "登录已失效，请重新登录");
                        }
                        rider = rules.rider(id);
                    }
                    Object data = route.run(p, rider);
                    answer = data instanceof Rules.Reply reply ? Rules.envelope(200, reply.message(), reply.data())
                            : Rules.envelope(200, "success", data);
                } catch (Rules.ApiError e) {
                    answer = Rules.envelope(e.code, e.getMessage(), null);
                }
            }
            System.out.println("[stub] " + method + " /" + path + " " + p + " -> " + abbreviate(answer));
            json(ex, 200, answer);
        } catch (RuntimeException e) {
            e.printStackTrace();
            json(ex, 500, Rules.envelope(500, "server error: " + e, null));
        }
    }

    private void cos(HttpExchange ex, String method, String objectPath, byte[] body) throws IOException {
        String bucket = objectPath.split("/", 2)[0];
        if (method.equals("PUT")) {
            // A PUT is accepted only when the Authorization header equals the configured secret id
            // exactly. Real COS instead expects a request signature computed with the secret key,
            // so this stub checks no signature, and a refusal here comes back as a plain-text 403
            // body rather than COS's XML error.
            if (!rules.cosSecretId.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
                send(ex, 403, "text/plain", "AccessDenied".getBytes(StandardCharsets.UTF_8));
            } else if (!bucket.equals(rules.bucket()) || objectPath.length() <= bucket.length() + 1) {
                send(ex, 404, "text/plain", "NoSuchBucket".getBytes(StandardCharsets.UTF_8));
            } else {
                objects.put(objectPath, body);
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                objectTypes.put(objectPath, type == null ? "application/octet-stream" : type);
                System.out.println("[stub] stored /cos/" + objectPath + " (" + body.length + " bytes)");
                send(ex, 200, "text/plain", new byte[0]);
            }
        } else if (method.equals("GET") && objects.containsKey(objectPath)) {
            send(ex, 200, objectTypes.get(objectPath), objects.get(objectPath));
        } else {
            send(ex, 404, "text/plain", "NoSuchKey".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    private static void json(HttpExchange ex, int status, String text) throws IOException {
        send(ex, status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String abbreviate(String s) {
        return s.length() > 300 ? s.substring(0, 300) + "…" : s;
    }

    /** A quarter-second 8 kHz 8-bit mono WAV beep at the given frequency. */
    static byte[] wav(int hz) {
        int rate = 8000;
        int n = rate / 4;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        for (int i = 0; i < n; i++) {
            b.put((byte) (128 + (int) (100 * Math.sin(2 * Math.PI * hz * i / rate))));
        }
        return b.array();
    }
}
