// Replacement for tech.gusavila92.websocketclient.WebSocketClient, which is not served here. It has
// the members the app uses and hands them on to OkHttp's WebSocket, so it really connects, sends
// text and passes what the server sends to the callbacks. Callbacks run on OkHttp's thread, not the
// UI thread. OkHttp answers pings itself and hands no ping or pong frames on, so onPingReceived and
// onPongReceived are never called.
package tech.gusavila92.websocketclient;

import java.net.URI;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

public abstract class WebSocketClient {

    private final URI uri;
    private int connectTimeout;
    private int readTimeout;
    /** Wait in milliseconds before reconnecting after a failure; negative means no reconnection. */
    private volatile long reconnectWait = -1;
    private boolean closed;
    private WebSocket webSocket;

    public WebSocketClient(URI uri) {
        this.uri = uri;
    }

    public abstract void onOpen();

    public abstract void onTextReceived(String message);

    public abstract void onBinaryReceived(byte[] data);

    public abstract void onPingReceived(byte[] data);

    public abstract void onPongReceived(byte[] data);

    public abstract void onException(Exception e);

    public abstract void onCloseReceived();

    /** In milliseconds. */
    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    /** In milliseconds; OkHttp applies it while the connection is set up. */
    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    /** After a failed or broken connection, connects again after waitTimeMillis. */
    public void enableAutomaticReconnection(long waitTimeMillis) {
        this.reconnectWait = waitTimeMillis;
    }

    /** Returns at once; the connection is set up in the background. */
    public synchronized void connect() {
        closed = false;
        open();
    }

    /** Callers hold the lock. */
    private void open() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .build();
        // OkHttp takes ws:// and wss:// URLs as they are.
        Request request = new Request.Builder().url(uri.toString()).build();
        webSocket = client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                WebSocketClient.this.onOpen();
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                onTextReceived(text);
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                onBinaryReceived(bytes.toByteArray());
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                onCloseReceived();
                webSocket.close(1000, null);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                onException(t instanceof Exception ? (Exception) t : new Exception(t));
                reconnectLater();
            }
        });
    }

    /** Queued if the connection is not open yet; dropped if it has failed or been closed. */
    public synchronized void send(String message) {
        if (webSocket != null) {
            webSocket.send(message);
        }
    }

    /** Closes the connection and stops any reconnection. */
    public synchronized void close() {
        closed = true;
        if (webSocket != null) {
            webSocket.close(1000, null);
        }
    }

    private synchronized void reconnectLater() {
        if (reconnectWait < 0 || closed) {
            return;
        }
        Thread t = new Thread(() -> {
            try {
                Thread.sleep(reconnectWait);
            } catch (InterruptedException e) {
                return;
            }
            synchronized (WebSocketClient.this) {
                if (!closed) {
                    open();
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }
}
