/*
 * Links the app to a dartboard server whose address, serial number and enabled flag come from
 * PreferenceHelper. It opens an auto-reconnecting websocket, parses each text message as JSON and,
 * by its type, hands the result to an IScoliaGameService on the activity's UI thread. It also
 * sends a recalibrate command and registers or unregisters the board's serial number through the
 * server's boards REST path with OkHttp on new threads. Board status received over the socket is
 * written back to PreferenceHelper before the game service is told to refresh.
 */
package at.alvovan.mydarttraining.scolia;

import android.app.Activity;
import android.util.Log;

import at.alvovan.mydarttraining.enums.TargetEnum;
import at.alvovan.mydarttraining.helper.PreferenceHelper;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.gusavila92.websocketclient.WebSocketClient;

public class ScoliaHelper {

    /**
     * These are the JSON keys and type values of the board messages; the parser matches types
     * case-insensitively.
     */
    public static final String TYPE = "type";
    public static final String PAYLOAD = "payload";
    public static final String PAYLOAD_BOARDSTATUS = "boardStatus";
    public static final String PAYLOAD_BOARDPHASE = "boardPhase";
    public static final String PAYLOAD_IS_SUSPENDED = "isSuspended";
    public static final String PAYLOAD_SECTOR = "sector";

    public static final String TYPE_SBC_STATUS_CHANGED = "SBC_STATUS_CHANGED";
    public static final String TYPE_HELLO_CLIENT = "HELLO_CLIENT";
    public static final String TYPE_TAKEOUT_FINISHED = "TAKEOUT_FINISHED";
    public static final String TYPE_THROW_DETECTED = "THROW_DETECTED";

    private static final String ACCESS_TOKEN = "YOUR_SCOLIA_ACCESS_TOKEN";
    private static final String BOARD_PATH = "/api/social/boards";

    public static URI getScoliaURI() throws URISyntaxException {
        return new URI(PreferenceHelper.getScoliaServer().replaceFirst("^http", "ws") + "/api/v1/social?serialNumber=" + PreferenceHelper.getScoliaSerialNr() +
                "&accessToken=" + ACCESS_TOKEN);
    }

    /**
     * Returns null when the feature is disabled or the URI is malformed, so callers must allow for
     * null; sendCalibrate already does. Otherwise the connection is started before the client is
     * returned.
     */
    public WebSocketClient createWebSocketClient(final Activity activity, final IScoliaGameService gameService) {

        // only do anything if scolia is enabled
        if (!PreferenceHelper.isScoliaEnabled()) {
            return null;
        }
        URI uri;
        try {
            uri = getScoliaURI();
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return null;
        }

        WebSocketClient webSocketClient = new WebSocketClient(uri) {

            @Override
            public void onOpen() {
                Log.i("WebSocket", "Session is starting");
            }

            @Override
            public void onTextReceived(final String message) {
                // parse
                try {
                    final JSONObject json = new JSONObject(message);
                    Log.i("WebSocketOnTextReceived", json.toString());
                    String type = (String) json.get("type");
                    // Both this and HELLO_CLIENT read payload.boardStatus, store it in preferences
                    // and then call setBoardStatus. A missing field is printed inside the UI task.
                    if (type.equalsIgnoreCase(TYPE_SBC_STATUS_CHANGED)) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    PreferenceHelper.setScoliaBoardStatus(json.getJSONObject(PAYLOAD).getString(PAYLOAD_BOARDSTATUS));
                                    gameService.setBoardStatus();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else if (type.equalsIgnoreCase(ScoliaHelper.TYPE_HELLO_CLIENT)) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    PreferenceHelper.setScoliaBoardStatus(json.getJSONObject(PAYLOAD).getString(PAYLOAD_BOARDSTATUS));
                                    gameService.setBoardStatus();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else if (type.equalsIgnoreCase(TYPE_TAKEOUT_FINISHED)) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                gameService.doTakeoutFinished();
                            }
                        });
                    } else if (type.equalsIgnoreCase(TYPE_THROW_DETECTED)) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    String sector = json.getJSONObject(PAYLOAD).getString(PAYLOAD_SECTOR);
                                    // The sector string is passed on unchanged alongside the
                                    // mapped enum.
                                    TargetEnum te;
                                    // Sector mapping: "None" becomes MISS, "25" becomes SB, and
                                    // anything else must match a TargetEnum name once upper-cased,
                                    // for example "t20" becomes T20 if that constant exists.
                                    // valueOf throws IllegalArgumentException for unknown names,
                                    // and such a throw is logged and dropped by the handler
                                    // below.
                                    if ("None".equalsIgnoreCase(sector)) {
                                        te = TargetEnum.MISS;
                                    } else if ("25".equalsIgnoreCase(sector)) {
                                        te = TargetEnum.SB;
                                    }
                                    else {
                                        te = TargetEnum.valueOf(sector.toUpperCase());
                                    }
                                    gameService.doScoliaGameSpecific(te, sector);
                                } catch (JSONException | IllegalArgumentException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.i("WebSocket", "Message received");
            }

            @Override
            public void onBinaryReceived(byte[] data) {
            }

            @Override
            public void onPingReceived(byte[] data) {
            }

            @Override
            public void onPongReceived(byte[] data) {
            }

            // Errors are only printed here; reconnecting is left to the automatic reconnection set
            // up below.
            @Override
            public void onException(Exception e) {
                System.out.println(e.getMessage());
            }

            @Override
            public void onCloseReceived() {
                Log.i("WebSocket", "Closed ");
                System.out.println("onCloseReceived");
            }
        };

        // Times are in milliseconds: a 10 s connect timeout, a 60 s read timeout, and a reconnect
        // attempt 5 s after a drop.
        webSocketClient.setConnectTimeout(10000);
        webSocketClient.setReadTimeout(60000);
        webSocketClient.enableAutomaticReconnection(5000);
        webSocketClient.connect();
        return webSocketClient;
    }

    /**
     * Sends {"type":"RECALIBRATE"} and does nothing for a null client. A JSONException is rethrown
     * unchecked.
     */
    public static void sendCalibrate(WebSocketClient webSocketClient) {
        if (webSocketClient == null) {
            return;
        }
        JSONObject recalibrateMessage = new JSONObject();
        try {
            recalibrateMessage.put("type", "RECALIBRATE");
            webSocketClient.send(recalibrateMessage.toString());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Does nothing when no serial number is stored. Otherwise, on a new thread, it checks the
     * board list and calls doAfterAdd either with "connected" or with the server's reply to the
     * add request. The callback runs on that background thread, not the UI thread, and is not
     * called at all if a network or JSON error occurs.
     */
    public void addBoardToServiceAccount(final IScoliaNetwork activity) {
        if (PreferenceHelper.getScoliaSerialNr().isEmpty()) {
            return;
        }
        OkHttpClient client = new OkHttpClient();
        final String boardUri = PreferenceHelper.getScoliaServer() + BOARD_PATH;
        RequestBody formBody = new FormBody.Builder()
                .add("serialNumber", PreferenceHelper.getScoliaSerialNr())
                .build();
        Thread t = new Thread() {
            public void run() {
                try {
                    final Request boardsGet = new Request.Builder().get()
                            .addHeader("Authorization", "Bearer " + ACCESS_TOKEN)
                            .url(boardUri).build();
                    // The response body is parsed as a JSON array of board objects. Each object is
                    // compared case-insensitively by its serialNumber field with the stored
                    // serial.
                    String res = client.newCall(boardsGet).execute().body().string();
                    JSONArray boardsArray = new JSONArray(res);
                    Log.d("SCOLIA_BOARDS_ANZAHL: ", Integer.toString(boardsArray.length()));
                    for (int i = 0; i < boardsArray.length(); i++) {
                        if (PreferenceHelper.getScoliaSerialNr().equalsIgnoreCase(boardsArray.getJSONObject(i).getString("serialNumber"))) {
                            // board already added
                            activity.doAfterAdd("connected");
                            return;
                        }
                        // else nothing to do
                    }
                    // board not found add
                    final Request boardsPost = new Request.Builder().put(formBody)
                            .addHeader("Authorization", "Bearer " + ACCESS_TOKEN)
                            .url(boardUri).build();
                    Response postResult = client.newCall(boardsPost).execute();
                    activity.doAfterAdd(postResult.body().string());
                    Log.d("SCOLIA_ADD_BOARD:", postResult.toString());
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
             }
        };
        t.start();
    }

    public static void removeBoardFromServiceAccount() {
        if (PreferenceHelper.getScoliaSerialNr().isEmpty()) {
            return;
        }
        OkHttpClient client = new OkHttpClient();
        final String url = PreferenceHelper.getScoliaServer() + BOARD_PATH + "/" + PreferenceHelper.getScoliaSerialNr();
        Thread t = new Thread() {
            public void run() {
                try {
                    final Request boardsRemove = new Request.Builder().delete()
                            .addHeader("Authorization", "Bearer " + ACCESS_TOKEN)
                            .url(url).build();
                    Response res = client.newCall(boardsRemove).execute();
                    Log.d("SCOLIA_DELETE_BOARD:", res.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        t.start();
    }

}
