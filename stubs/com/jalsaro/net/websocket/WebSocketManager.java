// Stand-in for the websocket wrapper of the X4 engine SDK (com.jalsaro.net.websocket), which no reachable registry
// serves; called members only. The socket itself is Java-WebSocket (org.java-websocket, from Maven Central).
package com.jalsaro.net.websocket;

import android.os.Handler;
import android.os.Looper;

import com.jalsaro.net.websocket.dispatcher.ResponseDelivery;
import com.jalsaro.net.websocket.response.ErrorResponse;
import com.jalsaro.net.websocket.response.ResponseFactory;
import com.jalsaro.net.websocket.response.Response;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** One websocket connection: the socket's events go through the setting's dispatcher to the listeners, on the main thread. */
public class WebSocketManager {
    private final WebSocketSetting setting;
    private final List<SimpleListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ResponseDelivery delivery = new ResponseDelivery() {
        @Override
        public <T> void onMessage(String message, T data) {
            for (SimpleListener listener : listeners) listener.onMessage(message, data);
        }

        @Override
        public void onSendDataError(ErrorResponse errorResponse) {
            for (SimpleListener listener : listeners) listener.onSendDataError(errorResponse);
        }
    };
    private volatile WebSocketClient client;
    private volatile boolean destroyed;

    WebSocketManager(WebSocketSetting setting) {
        this.setting = setting;
    }

    public WebSocketSetting getSetting() {
        return setting;
    }

    public WebSocketManager addListener(SimpleListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
        return this;
    }

    /** Connects in the background; a url that is no ws:// or wss:// address fails at once. */
    public void start() {
        if (destroyed || isConnect()) return;
        URI uri;
        try {
            String url = setting.getConnectUrl();
            uri = new URI(url);
            if (!"ws".equals(uri.getScheme()) && !"wss".equals(uri.getScheme())) {
                throw new IllegalArgumentException("not a websocket url: " + url);
            }
        } catch (Exception e) {
            mainHandler.post(() -> {
                for (SimpleListener listener : listeners) listener.onConnectFailed(e);
            });
            return;
        }
        client = new Client(uri);
        client.setConnectionLostTimeout(setting.getConnectionLostTimeout());
        client.connect();
    }

    public boolean isConnect() {
        WebSocketClient c = client;
        return c != null && c.isOpen();
    }

    public void reconnect() {
        if (destroyed || isConnect()) return;
        WebSocketClient old = client;
        client = null;
        if (old != null) old.close();
        start();
    }

    public void send(String text) {
        send(text, null);
    }

    /** A send without an open connection is refused: the listener (or the dispatcher) gets the error. */
    public void send(String text, OnSendWsMessageListener listener) {
        WebSocketClient c = client;
        String failure;
        if (c == null || !c.isOpen()) {
            failure = "not connected";
        } else {
            try {
                c.send(text);
                if (listener != null) mainHandler.post(listener::onSuccess);
                return;
            } catch (RuntimeException e) {
                failure = String.valueOf(e.getMessage());
            }
        }
        if (listener != null) {
            String message = failure;
            mainHandler.post(() -> listener.onError(message));
        } else {
            ErrorResponse error = ResponseFactory.createErrorResponse();
            Response<String> data = ResponseFactory.createTextResponse();
            data.setResponseData(text);
            error.setErrorCode(ErrorResponse.ERROR_NO_CONNECT);
            error.setDescription(failure);
            error.setResponseData(data);
            mainHandler.post(() -> setting.getResponseProcessDispatcher().onSendDataError(error, delivery));
        }
    }

    public void destroy() {
        destroyed = true;
        WebSocketClient c = client;
        client = null;
        listeners.clear();
        if (c != null) c.close();
    }

    private class Client extends WebSocketClient {
        private volatile boolean opened;

        Client(URI uri) {
            super(uri, new Draft_6455(), Collections.emptyMap(), setting.getConnectTimeout());
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            opened = true;
            mainHandler.post(() -> {
                if (client != this) return;
                for (SimpleListener listener : listeners) listener.onConnected();
            });
        }

        @Override
        public void onMessage(String message) {
            mainHandler.post(() -> {
                if (client == this) setting.getResponseProcessDispatcher().onMessage(message, delivery);
            });
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            mainHandler.post(() -> {
                if (client != this) return;
                for (SimpleListener listener : listeners) {
                    if (opened) {
                        listener.onDisconnect();
                    } else {
                        listener.onConnectFailed(new Exception("closed before open: " + code + " " + reason));
                    }
                }
            });
        }

        @Override
        public void onError(Exception ex) {
            // onClose follows every error, and reports it
        }
    }
}
