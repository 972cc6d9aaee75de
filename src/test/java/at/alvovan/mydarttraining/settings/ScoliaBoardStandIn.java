package at.alvovan.mydarttraining.settings;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A local stand-in for the Scolia server: the list of the account's boards, the registration
 * of a board (kept in registered), and the board's WebSocket, which greets with HELLO_CLIENT
 * (status READY) and then sends what the test hands to send.
 */
class ScoliaBoardStandIn extends Dispatcher {

    volatile String registered;
    /** The account's boards, as the service lists them. */
    volatile String boards = "[]";
    private volatile WebSocket socket;

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        if (request.getPath().startsWith("/api/v1/social")) {
            return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                @Override
                public void onOpen(WebSocket webSocket, Response response) {
                    socket = webSocket;
                    send("HELLO_CLIENT", "{\"boardStatus\":\"READY\"}");
                }
            });
        }
        if ("PUT".equals(request.getMethod())) {
            registered = request.getBody().readUtf8();
            return new MockResponse().setBody("{\"serialNumber\":\"" + registered.substring("serialNumber=".length()) + "\"}");
        }
        return new MockResponse().setBody(boards);
    }

    void send(String type, String payload) {
        socket.send("{\"type\":\"" + type + "\",\"payload\":" + payload + "}");
    }
}
