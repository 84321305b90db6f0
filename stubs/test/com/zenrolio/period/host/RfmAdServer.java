// Stand-in for the RFM ad server (an outside ad service, not served by any registry): a small local
// HTTP server for the RFM step and tests; built by the test build only (stubs/test).
package com.zenrolio.period.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the RFM ad server and its forensics server (an ad service, not rebuilt), on
 * 127.0.0.1: POST /ad_request (form) answers with the ad placed for the request's app id in the
 * SDK's JSON format (or status "error" when none is placed); POST /eventserver/save/event takes an
 * issue report and answers "success"; POST /eventserver/save/snapshot takes its images; any other
 * GET (trackers, media) is recorded and answered 200. Every request is kept for the caller.
 */
public class RfmAdServer {

    /** One request the server received. */
    public static class Hit {
        public final String method;
        public final String path;
        public final String query;
        public final String contentType;
        public final byte[] body;
        public final String userAgent;

        Hit(String method, String path, String query, String contentType, byte[] body, String userAgent) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.contentType = contentType;
            this.body = body;
            this.userAgent = userAgent;
        }

        /** The form fields of the body (application/x-www-form-urlencoded). */
        public Map<String, String> form() {
            Map<String, String> fields = new HashMap<>();
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            return fields;
        }
    }

    private final HttpServer server;
    private final Map<String, JSONObject> adsByApp = new HashMap<>();
    private final Map<String, String[]> fastLaneByApp = new HashMap<>();
    public final List<Hit> hits = Collections.synchronizedList(new ArrayList<>());

    public RfmAdServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The server name an RFMAdRequest takes (ends with '/'). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Places an ad for an app id: its creativeApi (rfm, MRAID, vast2, native) and creative code. */
    public synchronized void placeAd(String appId, String creativeApi, String creativeCode) {
        try {
            adsByApp.put(appId, new JSONObject().put("status", "ok").put("creativeApi", creativeApi)
                    .put("creativeCode", creativeCode).put("contentType", "html").put("type", "html"));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The header-bid key and value the server returns with the app's ad (rfmFl). */
    public synchronized void setFastLane(String appId, String key, String value) {
        fastLaneByApp.put(appId, new String[] {key, value});
    }

    public List<Hit> hits(String path) {
        List<Hit> found = new ArrayList<>();
        synchronized (hits) {
            for (Hit hit : hits) {
                if (hit.path.equals(path)) {
                    found.add(hit);
                }
            }
        }
        return found;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        Hit hit = new Hit(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), exchange.getRequestURI().getRawQuery(),
                exchange.getRequestHeaders().getFirst("Content-Type"), body, exchange.getRequestHeaders().getFirst("User-Agent"));
        hits.add(hit);
        String reply;
        try {
            switch (hit.path) {
                case "/ad_request":
                    reply = adReply(hit.form().get("app"));
                    break;
                case "/eventserver/save/event":
                    new JSONObject(new String(body, StandardCharsets.UTF_8));
                    reply = "{\"status\":\"success\"}";
                    break;
                case "/eventserver/save/snapshot":
                    reply = "{\"status\":\"success\"}";
                    break;
                default:
                    reply = "";
                    break;
            }
        } catch (JSONException e) {
            reply = null;
        }
        byte[] bytes = reply == null ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(reply == null ? 400 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized String adReply(String appId) throws JSONException {
        JSONObject ad = appId == null ? null : adsByApp.get(appId);
        if (ad == null) {
            return new JSONObject().put("status", "error").put("error msg", "no ad for app " + appId).toString();
        }
        JSONObject reply = new JSONObject().put("status", "ok")
                .put("config", new JSONObject().put("forensicsServer", url().substring(0, url().length() - 1)).put("forensicsEnabled", "true"))
                .put("ads", new JSONArray().put(ad));
        String[] fastLane = fastLaneByApp.get(appId);
        if (fastLane != null) {
            reply.put("rfmFl", new JSONObject().put("rfmFlKey", fastLane[0]).put("rfmFlVal", fastLane[1]));
        }
        return reply.toString();
    }
}
