// Stand-in for the Scolia service (game.scoliadarts.com), which cannot be reached here. Served by
// OkHttp's MockWebServer, it keeps the account's boards: GET /api/social/boards lists them,
// PUT /api/social/boards (form field serialNumber) adds one and DELETE /api/social/boards/<serial>
// takes it out. The board's WebSocket (/api/v1/social) greets with HELLO_CLIENT (status READY) and
// then sends the messages it is handed (send), such as the darts thrown.
package at.alvovan.mydarttraining.standin;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScoliaBoardStandIn extends Dispatcher {

    /** The serial numbers of the account's boards. */
    private final List<String> boards = new ArrayList<>();
    private volatile WebSocket socket;

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        try {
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
                String serial = URLDecoder.decode(request.getBody().readUtf8().substring("serialNumber=".length()), "UTF-8");
                boards.add(serial);
                return new MockResponse().setBody(new JSONObject().put("serialNumber", serial).toString());
            }
            if ("DELETE".equals(request.getMethod())) {
                boards.remove(request.getRequestUrl().pathSegments().get(3));
                return new MockResponse();
            }
            JSONArray listed = new JSONArray();
            for (String serial : boards) {
                listed.put(new JSONObject().put("serialNumber", serial));
            }
            return new MockResponse().setBody(listed.toString());
        } catch (Exception e) {
            return new MockResponse().setResponseCode(500).setBody(e.toString());
        }
    }

    /** The serial numbers of the account's boards, as the service keeps them. */
    public synchronized List<String> boards() {
        return new ArrayList<>(boards);
    }

    /** Sends a message of the type and payload (JSON) over the board's socket. */
    public void send(String type, String payload) {
        socket.send("{\"type\":\"" + type + "\",\"payload\":" + payload + "}");
    }
}
