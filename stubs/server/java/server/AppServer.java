// Replacement for the app's own server (https://api.app.example/), which can't be had: a small HTTP server on
// 127.0.0.1 that serves only the endpoints that the jobs call. Each area adds an Endpoints group, listed in
// META-INF/services/server.Endpoints; the groups keep what is sent in memory and answer from it.
package server;

import com.bytedance.dataplatform.ExperimentManager;
import com.bytedance.rpc.RpcService;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;

public final class AppServer {
    /** One endpoint: gets the request, gives the reply's body (JSON or text); a null reply is a 404. */
    public interface Handler {
        String handle(String method, String path, Map<String, String> query, String body) throws Exception;
    }

    private static AppServer running;

    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final HttpServer http;
    private final String url;

    private AppServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            Handler handler = routes.get(path);
            int code = 404;
            byte[] reply = new byte[0];
            if (handler != null) {
                try {
                    String body = read(exchange.getRequestBody());
                    String answer = handler.handle(exchange.getRequestMethod(), path, query(exchange.getRequestURI().getRawQuery()), body);
                    if (answer != null) {
                        code = 200;
                        reply = answer.getBytes(StandardCharsets.UTF_8);
                    }
                } catch (Exception e) {
                    code = 500;
                    reply = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
                }
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(code, reply.length == 0 ? -1 : reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        http.start();
        url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Starts the server once, registers every endpoint group and points the app's base URL and experiment host at it; gives that URL. */
    public static synchronized String start() {
        if (running == null) {
            try {
                running = new AppServer();
            } catch (IOException e) {
                throw new IllegalStateException("the server replacement did not start", e);
            }
            for (Endpoints group : ServiceLoader.load(Endpoints.class, AppServer.class.getClassLoader())) {
                group.register(running);
            }
        }
        RpcService.setBaseUrl(running.url);
        ExperimentManager.setHost(running.url);
        return running.url;
    }

    public static synchronized AppServer get() {
        start();
        return running;
    }

    public String url() {
        return url;
    }

    /** Serves path (e.g. "/getUserProfile" for the RPC method of that name) with handler. */
    public void route(String path, Handler handler) {
        routes.put(path.startsWith("/") ? path : "/" + path, handler);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }
}
