// Stand-in for the Google Drive v3 service (www.googleapis.com), which cannot be reached here.
// Served by OkHttp's MockWebServer, it keeps the files created (a folder's metadata, an upload's
// metadata and content), lists them filtered by the query's mimeType, and serves a file's content.
package at.alvovan.mydarttraining.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import okio.GzipSource;
import okio.Okio;

public class DriveStandIn extends Dispatcher {

    private static final Pattern MIME_TYPE = Pattern.compile("mimeType ?= ?'([^']*)'");

    private final Map<String, JSONObject> files = new LinkedHashMap<>();
    private final Map<String, byte[]> contents = new LinkedHashMap<>();

    /** The number of files whose content was uploaded. */
    public synchronized int uploads() {
        return contents.size();
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        try {
            String id = request.getRequestUrl().queryParameter("upload_id");
            if ("PUT".equals(request.getMethod())) {
                contents.put(id, body(request));
                return json(files.get(id));
            }
            if ("POST".equals(request.getMethod())) {
                JSONObject file = new JSONObject(new String(body(request), "UTF-8"));
                // Ids are counters starting at "1", where Drive hands out long generated strings.
                file.put("id", Integer.toString(files.size() + 1));
                files.put(file.getString("id"), file);
                return "resumable".equals(request.getRequestUrl().queryParameter("uploadType"))
                        ? new MockResponse().setHeader("Location", request.getRequestUrl().resolve("/upload/drive/v3/files?upload_id=" + file.getString("id")))
                        : json(file);
            }
            if ("media".equals(request.getRequestUrl().queryParameter("alt"))) {
                return new MockResponse().setBody(new Buffer().write(contents.get(request.getRequestUrl().pathSegments().get(4))));
            }
            Matcher mimeType = MIME_TYPE.matcher(request.getRequestUrl().queryParameter("q"));
            mimeType.find();
            JSONArray listed = new JSONArray();
            for (JSONObject file : files.values()) {
                if (mimeType.group(1).equals(file.optString("mimeType"))) {
                    listed.put(file);
                }
            }
            return json(new JSONObject().put("files", listed));
        } catch (Exception e) {
            return new MockResponse().setResponseCode(500).setBody(e.toString());
        }
    }

    /** The request's body, unzipped when the client sent it gzip-encoded. */
    private static byte[] body(RecordedRequest request) throws IOException {
        Buffer body = request.getBody();
        return "gzip".equals(request.getHeader("Content-Encoding"))
                ? Okio.buffer(new GzipSource(body)).readByteArray() : body.readByteArray();
    }

    private static MockResponse json(JSONObject body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString());
    }
}
