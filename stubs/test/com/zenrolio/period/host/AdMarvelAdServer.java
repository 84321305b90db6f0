// Stand-in for the AdMarvel ad server (an outside ad service, not served by any registry): a small
// local HTTP server for the AdMarvel step and tests; built by the test build only (stubs/test).
package com.zenrolio.period.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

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
 * Stand-in for the AdMarvel ad server (an ad service, not rebuilt), on 127.0.0.1: POST /ad (form)
 * answers with the ad placed for the request's site_id in the XML the SDK reads (an "error" ad
 * with code 204 when none is placed); any GET (trackers) is recorded and answered 200.
 */
public class AdMarvelAdServer {
    private final HttpServer server;
    private final Map<String, String> markupBySite = new HashMap<>();
    /** Each request as "METHOD path?query" plus, for POSTs, the form fields. */
    public final List<String> hits = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, String>> forms = Collections.synchronizedList(new ArrayList<>());

    public AdMarvelAdServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The ad request address (the setting period.admarvelUrl). */
    public String adUrl() {
        return base() + "ad";
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized void placeAd(String siteId, String markup) {
        markupBySite.put(siteId, markup);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        hits.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + (query != null ? "?" + query : ""));
        String answer = "";
        if ("POST".equals(exchange.getRequestMethod())) {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            forms.add(form);
            answer = answer(form.get("site_id"));
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized String answer(String siteId) {
        String markup = markupBySite.get(siteId);
        if (markup == null) {
            return "<ad type=\"error\" errorCode=\"204\"/>";
        }
        String id = "ad-" + siteId;
        return "<ad type=\"javascript\" id=\"" + id + "\" height=\"50\"><xhtml>" + escape(markup) + "</xhtml>"
                + "<eventTracker event=\"impression\"><url>" + escape(base() + "imp?ad=" + id) + "</url></eventTracker>"
                + "</ad>";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
