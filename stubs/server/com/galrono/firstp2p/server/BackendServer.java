/*
 * Back-end replacement (stand-in for the app's API server and for the payment and card-verification gateways
 * the plug-ins call): an HTTP server on 127.0.0.1 with real in-memory state (State). Tests and the start command
 * run it in-process. The app answers come in the envelope {errno, error, data}; each area registers its paths
 * in a Routes class.
 */
package com.galrono.firstp2p.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class BackendServer {

    /** The port R.string.SERVERURL and the plug-ins' gateway settings name. */
    public static final int PORT = 18080;
    private static final String KEY = "firstp2p.backend";
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public interface Route {
        /** Returns the data of the envelope, or throws ApiError for an errno. */
        Object handle(Request request) throws ApiError;
    }

    /** A raw route writes the whole body itself (pages, plain JSON of the gateways, files). */
    public interface RawRoute {
        Reply handle(Request request) throws ApiError;
    }

    public static class ApiError extends Exception {
        public final String errno;

        public ApiError(String errno, String error) {
            super(error);
            this.errno = errno;
        }
    }

    public static class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(Object value) {
            return text("application/json", value instanceof String ? (String) value : GSON.toJson(value));
        }

        public static Reply text(String contentType, String text) {
            return new Reply(200, contentType + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply png(BufferedImage image) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return new Reply(200, "image/png", out.toByteArray());
        }
    }

    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final Map<String, String> headers;
        public final byte[] body;

        Request(String method, String path, Map<String, String> params, Map<String, String> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.headers = headers;
            this.body = body;
        }

        public String param(String name) {
            return params.get(name);
        }

        /** The parameter, or an errno 10001 "missing name" when absent or empty. */
        public String required(String name) throws ApiError {
            String value = params.get(name);
            if (value == null || value.isEmpty()) {
                throw new ApiError("10001", "缺少参数" + name);
            }
            return value;
        }

        /** The user the token names; an unknown token is errno 40002 as the app expects. */
        public State.User user() throws ApiError {
            State.User user = state().userByToken(params.get("token"));
            if (user == null) {
                throw new ApiError("40002", "登录已过期，请重新登录");
            }
            return user;
        }
    }

    private final Map<String, Route> routes = new HashMap<String, Route>();
    private final Map<String, RawRoute> rawRoutes = new HashMap<String, RawRoute>();
    private final State state = new State();
    private HttpServer http;
    private static BackendServer current;

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public void raw(String path, RawRoute route) {
        rawRoutes.put(path, route);
    }

    public static State state() {
        return current.state;
    }

    public static String baseUrl() {
        return "http://127.0.0.1:" + PORT + "/";
    }

    /** Starts the server once per class loader; a server left by another class loader is stopped first. */
    public static synchronized BackendServer start() {
        if (current == null) {
            Object old = System.getProperties().get(KEY);
            if (old instanceof HttpServer) {
                ((HttpServer) old).stop(0);
            }
            BackendServer server = new BackendServer();
            CoreRoutes.register(server);
            MainRoutes.register(server);
            BankRoutes.register(server);
            SearchRoutes.register(server);
            AccountRoutes.register(server);
            InvestRoutes.register(server);
            RecordRoutes.register(server);
            PayGateway.register(server);
            BaoGateway.register(server);
            VerifyGateway.register(server);
            try {
                server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            server.http.createContext("/", server::serve);
            server.http.start();
            System.getProperties().put(KEY, server.http);
            current = server;
        }
        return current;
    }

    /** Starts the server if needed and gives it fresh state. */
    public static synchronized State reset() {
        start().state.clear();
        return current.state;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = read(exchange);
            RawRoute raw = rawRoutes.get(request.path);
            Route route = routes.get(request.path);
            if (raw != null) {
                reply = raw.handle(request);
            } else if (route != null) {
                reply = envelope("0", "", route.handle(request));
            } else {
                reply = new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (ApiError e) {
            reply = envelope(e.errno, e.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Reply envelope(String errno, String error, Object data) {
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("errno", errno);
        body.put("error", error);
        body.put("data", data);
        return Reply.json(body);
    }

    private Request read(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath().replaceAll("^/+", "");
        Map<String, String> params = new HashMap<String, String>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8), params);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            Multipart.parse(type, body, params, state);
        }
        Map<String, String> headers = new HashMap<String, String>();
        for (Map.Entry<String, java.util.List<String>> e : exchange.getRequestHeaders().entrySet()) {
            headers.put(e.getKey().toUpperCase(), e.getValue().get(0));
        }
        return new Request(exchange.getRequestMethod(), path, params, headers, body);
    }

    static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IllegalArgumentException | IOException e) {
                into.put(name, value);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
