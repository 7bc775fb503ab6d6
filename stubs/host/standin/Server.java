/*
 * The stand-in servers, one program: plain HTTP on 127.0.0.1 with the routes that the project's
 * own clients call (the game server, the platform, the sign-in API, tracking). Each part keeps
 * its state in memory and computes its answers from the requests. start() also points the app's
 * server settings at it; the start command and the tests call it.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class Server {
    private static Server instance;

    private final HttpServer http;
    /** http://127.0.0.1:port */
    public final String url;

    private Server() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        // each part adds its routes and points the app's settings at them
        PlatformServer.register(this);
        TrackingServer.register(this);
        GameServer.register(this);
        StoresNToZServer.register(this);
        StoresHToNServer.register(this);
        SignInServer.register(this);
        StoresAToGServer.register(this);
        http.start();
    }

    /** The running server, with the app's settings pointed at it. */
    public static synchronized Server start() throws IOException {
        if (instance == null) {
            instance = new Server();
        }
        return instance;
    }

    /** Serves path and what lies below it. */
    void route(String path, final Route route) {
        http.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Request request = new Request(exchange);
                System.out.println("server: " + exchange.getRequestMethod() + " "
                        + exchange.getRequestURI() + (request.body.isEmpty() ? "" : " " + request.body));
                String answer;
                int status = 200;
                try {
                    answer = route.answer(request);
                } catch (Exception e) {
                    status = 500;
                    answer = String.valueOf(e);
                }
                if (answer == null) {
                    status = 404;
                    answer = "";
                }
                byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
    }

    interface Route {
        /** The answer's body; null for 404. */
        String answer(Request request) throws Exception;
    }

    /** A request: its path, query and form fields, and body. */
    static final class Request {
        final String method;
        final String path;
        final String body;
        final Map<String, String> params = new LinkedHashMap<String, String>();

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) > 0) {
                buffer.write(chunk, 0, n);
            }
            body = buffer.toString("UTF-8");
            parse(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(body);
            }
        }

        private void parse(String form) {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                        URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }

        String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }
}
