package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's backend (the JSON API that app.net.ApiManager calls by api name). Listens on this machine
 * only and answers "/api/{ApiName}" with JSON computed from the data set in data.json (see {@link BackendData}),
 * reading the params from the query and, for POST/PUT, from the form body. An api name it does not know gets
 * HTTP 404, a failing answer HTTP 500, both with {"error": {"message": ...}}.
 * <p>
 * Endpoints come in groups, each a class with a register method that puts its answers into the route table (see
 * {@link NewsEndpoints}); a new group is registered in the constructor.
 * <p>
 * Start on its own: {@code mvn -q exec:java -Dexec.mainClass=backend.BackendServer [-Dexec.args=PORT]}, after a
 * build. The app's API config (res/raw/api_config.json, "generic" host) points at port {@value #DEFAULT_PORT}.
 */
public final class BackendServer {

    public static final int DEFAULT_PORT = 8787;

    /** Computes the answer to an api call from its params; it may read and change the data set. */
    public interface Endpoint {
        Object answer(Map<String, String> params);
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Map<String, Endpoint> endpoints = new HashMap<>();

    private final BackendData data;

    private final HttpServer server;

    /** Loads a fresh copy of the data set and binds to the loopback address; port 0 picks a free port. */
    public BackendServer(int port) throws IOException {
        data = BackendData.load();
        NewsEndpoints.register(endpoints, data);
        DeviceDataEndpoints.register(endpoints, data);
        MembershipEndpoints.register(endpoints, data);
        CommentsEndpoints.register(endpoints, data);
        HomeEndpoints.register(endpoints, data);
        TeamEndpoints.register(endpoints, data);
        FootballEndpoints.register(endpoints, data);
        SearchEndpoints.register(endpoints, data);
        GamesEndpoints.register(endpoints, data);
        SectionEndpoints.register(endpoints, data);
        EventEndpoints.register(endpoints, data);
        ContentEndpoints.register(endpoints, data);
        LiveScoreEndpoints.register(endpoints, data);
        LiveCommentaryEndpoints.register(endpoints, data);
        BettingEndpoints.register(endpoints, data);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // No executor: one thread answers the calls in turn, so endpoints need no locking.
        server.createContext("/api/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        new BackendServer(port).start();
        System.out.println("Backend stand-in answering on http://127.0.0.1:" + port + "/api/{ApiName}");
    }

    public BackendServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The data set's list under the key, as the endpoints keep it: tests read what the app wrote or change it. */
    public List<Map<String, Object>> data(String key) {
        return data.list(key);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> params = new LinkedHashMap<>();
        readParams(exchange.getRequestURI().getRawQuery(), params);
        readParams(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);

        int status = 200;
        Object body;
        Endpoint endpoint = endpoints.get(name);
        if (endpoint == null) {
            status = 404;
            body = error("Unknown api name: " + name);
        } else {
            try {
                body = endpoint.answer(params);
            } catch (RuntimeException e) {
                status = 500;
                body = error(e.toString());
            }
        }

        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Adds the pairs of a query string or form body ("a=1&b=x%20y"). */
    private static void readParams(String encoded, Map<String, String> params) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static Map<String, Object> error(String message) {
        return Collections.singletonMap("error", Collections.singletonMap("message", message));
    }
}
