/*
 * Stand-in for the app's licence backend (the server behind MyApi) on this machine: a small HTTP
 * server on 127.0.0.1 that answers the requests MyApi builds, under <rootUrl>myApi/v1/:
 *   POST redeemCode/{code}                            -> always refused: {"valid":false}
 *   POST generateCode/{code}/{comment}/{availableRedeems} -> refused with 403
 *   POST sayHi/{name}                                 -> {"data":"Hi, NAME"} (a MyBean)
 * Point the app at it by setting the system property "flow.backend.rooturl" to rootUrl().
 */
package ch.rendato.huevibes.backend;

import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import ch.rendato.huevibes.backend.myApi.MyApi;
import ch.rendato.huevibes.backend.myApi.model.MyBean;
import ch.rendato.huevibes.backend.myApi.model.RedeemCodeResult;

public class BackendStandIn {

    private static final String ROOT_PATH = "/_ah/api/";
    private static final String SERVICE_PREFIX = ROOT_PATH + MyApi.DEFAULT_SERVICE_PATH;

    private final JsonFactory mJsonFactory = GsonFactory.getDefaultInstance();
    private final int mRequestedPort;
    private HttpServer mServer;

    /** A stand-in on a free port chosen at start(). */
    public BackendStandIn() {
        this(0);
    }

    /** A stand-in on the given port (0 chooses a free one). */
    public BackendStandIn(int port) {
        mRequestedPort = port;
    }

    public synchronized void start() throws IOException {
        if (mServer != null) {
            return;
        }
        final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), mRequestedPort), 0);
        server.createContext(SERVICE_PREFIX, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    answer(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
        mServer = server;
    }

    public synchronized void stop() {
        if (mServer != null) {
            mServer.stop(0);
            mServer = null;
        }
    }

    public synchronized int port() {
        return mServer.getAddress().getPort();
    }

    /** Root URL to hand to MyApi.Builder.setRootUrl, e.g. "http://127.0.0.1:PORT/_ah/api/". */
    public synchronized String rootUrl() {
        return "http://127.0.0.1:" + port() + ROOT_PATH;
    }

    private void answer(HttpExchange exchange) throws IOException {
        final String rawPath = exchange.getRequestURI().getRawPath();
        final String[] segments = rawPath.substring(SERVICE_PREFIX.length()).split("/", -1);
        final String method = segments[0];

        if (!"POST".equals(exchange.getRequestMethod())) {
            sendError(exchange, 405, "Method not allowed.");
        } else if ("redeemCode".equals(method) && segments.length == 2) {
            // Every promo code is refused.
            final RedeemCodeResult result = new RedeemCodeResult();
            result.setValid(Boolean.FALSE);
            sendJson(exchange, 200, mJsonFactory.toString(result));
        } else if ("generateCode".equals(method) && segments.length == 4) {
            sendError(exchange, 403, "Generating promo codes is not allowed.");
        } else if ("sayHi".equals(method) && segments.length == 2) {
            final MyBean bean = new MyBean();
            bean.set("data", "Hi, " + decode(segments[1]));
            sendJson(exchange, 200, mJsonFactory.toString(bean));
        } else {
            sendError(exchange, 404, "Not found.");
        }
    }

    /** Decodes a percent-encoded path segment ('+' stays a plus sign). */
    private static String decode(String segment) {
        return URLDecoder.decode(segment.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private void sendError(HttpExchange exchange, int status, String message) throws IOException {
        final com.google.api.client.json.GenericJson error = new com.google.api.client.json.GenericJson();
        error.set("code", status);
        error.set("message", message);
        final com.google.api.client.json.GenericJson body = new com.google.api.client.json.GenericJson();
        body.set("error", error);
        sendJson(exchange, status, mJsonFactory.toString(body));
    }

    private static void sendJson(HttpExchange exchange, int status, String json) throws IOException {
        final byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
