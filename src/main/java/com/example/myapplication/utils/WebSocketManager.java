/*
 * Keeps one process-wide OkHttp WebSocket to the stored push URL and reports its open, text
 * messages, close and failure to the IReceiveMessage passed to init. init first asks any previous
 * socket to close, then builds the URL from stored preferences and opens a new socket. Every
 * listener callback except onClosing checks isCurrent under the same lock that init and release
 * use, so events from a socket that was replaced or released are dropped. close only asks the
 * server to close and keeps the reference, so that socket's onClosed still reaches the listener;
 * release forgets the socket without closing it.
 */
package com.example.myapplication.utils;

import android.net.Uri;
import android.text.TextUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The push socket: the URL saved under "WEBSOCKEt" with the stored token as the query parameter
 * "token". Only the current socket's events reach the listener, so a socket replaced by init or
 * dropped by release stays silent.
 */
public class WebSocketManager {
    private static WebSocketManager instance;
    private final OkHttpClient client = new OkHttpClient();
    private WebSocket webSocket;

    public static synchronized WebSocketManager getInstance() {
        if (instance == null) {
            instance = new WebSocketManager();
        }
        return instance;
    }

    public synchronized void init(IReceiveMessage receiveMessage) {
        close();
        String url = (String) SharedPreferencesUtils.getInstance().getData("WEBSOCKEt", "");
        String token = (String) SharedPreferencesUtils.getInstance().getData("access_token", "");
        if (TextUtils.isEmpty(url)) {
            receiveMessage.onConnectFailed();
            return;
        }
        url += (url.contains("?") ? "&" : "?") + "token=" + Uri.encode(token);
        webSocket = client.newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                if (isCurrent(ws)) receiveMessage.onConnectSuccess();
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                if (isCurrent(ws)) receiveMessage.onMessage(text);
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                // Answers the server's close frame with a normal close (1000) so the close
                // handshake completes and onClosed follows; this happens for old sockets too.
                ws.close(1000, null);
            }

            @Override
            public void onClosed(WebSocket ws, int code, String reason) {
                if (isCurrent(ws)) receiveMessage.onClose();
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                if (isCurrent(ws)) receiveMessage.onConnectFailed();
            }
        });
    }

    private synchronized boolean isCurrent(WebSocket ws) {
        return ws == webSocket;
    }

    public synchronized boolean sendMessage(String text) {
        // Returns false when there is no socket; otherwise it returns whatever OkHttp's send
        // reports, which is false once the socket is closing or its outgoing queue is full.
        return webSocket != null && webSocket.send(text);
    }

    public synchronized void close() {
        if (webSocket != null) {
            webSocket.close(1000, "close");
        }
    }

    /**
     * Drops the reference without closing the socket. From then on isCurrent is false for that
     * socket's events, so the listener hears nothing more, and sendMessage returns false until the
     * next init.
     */
    public synchronized void release() {
        webSocket = null;
    }
}
