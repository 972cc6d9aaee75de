// Stand-in for the Scolia service (game.scoliadarts.com), which cannot be reached here. Served by
// OkHttp's MockWebServer: the account's boards, the registration of a board (kept in registered), and
// the board's WebSocket, which greets with HELLO_CLIENT (status READY) and then sends what it is handed.
package at.alvovan.mydarttraining.standin;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public class ScoliaBoardStandIn extends Dispatcher {

    public volatile String registered;
    /** The account's boards, as the service lists them. */
    public volatile String boards = "[]";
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

    public void send(String type, String payload) {
        socket.send("{\"type\":\"" + type + "\",\"payload\":" + payload + "}");
    }
}
