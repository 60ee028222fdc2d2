/*
 * Stand-in for the rider app's backend: the push WebSocket. A rider connects with ?token=<access token>;
 * an online rider is pushed the waiting orders, and the app's "ping" messages store its position.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

class PushSocket extends WebSocketServer {
    private final Rules rules;
    /** The open socket of each rider id; a newer connection replaces (and ends) the older one. */
    private final Map<Integer, WebSocket> byRider = new ConcurrentHashMap<>();
    final CountDownLatch started = new CountDownLatch(1);

    PushSocket(InetSocketAddress address, Rules rules) {
        super(address);
        this.rules = rules;
        setReuseAddr(true);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String token = null;
        String query = URI.create(handshake.getResourceDescriptor()).getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("token=")) {
                    token = URLDecoder.decode(pair.substring(6), StandardCharsets.UTF_8);
                }
            }
        }
        Integer riderId = token == null ? null : rules.riderOfToken(token);
        if (riderId == null) {
            conn.send(Rules.envelope(401, "登录已失效，请重新登录", null));
            conn.close();
            return;
        }
        conn.setAttachment(riderId);
        WebSocket old = byRider.put(riderId, conn);
        if (old != null && old != conn) {
            old.send(Rules.envelope(410, "账号已在其他设备连接", null));
            old.close();
        }
        rules.pushWaitingTo(riderId);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Integer riderId = conn.getAttachment();
        if (riderId != null) {
            byRider.remove(riderId, conn);
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        Integer riderId = conn.getAttachment();
        try {
            JsonObject msg = JsonParser.parseString(message).getAsJsonObject();
            if (riderId != null && msg.has("type") && "ping".equals(msg.get("type").getAsString())) {
                rules.ping(riderId, Double.parseDouble(msg.get("lat").getAsString()),
                        Double.parseDouble(msg.get("lng").getAsString()));
            }
        } catch (RuntimeException e) {
            conn.send(Rules.envelope(400, "bad message: " + e.getMessage(), null));
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        System.out.println("[stub] socket error: " + ex);
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    /** Sends a text to the rider's socket; false when the rider has none open. */
    boolean send(int riderId, String text) {
        WebSocket conn = byRider.get(riderId);
        if (conn == null || !conn.isOpen()) {
            return false;
        }
        conn.send(text);
        return true;
    }

    /** Ends the rider's socket with a {code, message} envelope first. */
    void kick(int riderId, int code, String message) {
        WebSocket conn = byRider.remove(riderId);
        if (conn != null && conn.isOpen()) {
            conn.send(Rules.envelope(code, message, null));
            conn.close();
        }
    }
}
