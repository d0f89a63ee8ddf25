/*
 * Stand-in for the app-link server, which cannot be had here: a small HTTP server on this
 * machine's loopback that answers GET /app_link/<name>/ with the JSON document kept for that name
 * in <name>.json of its data folder (stubs/server/data), and 404 for a name it has none for.
 * The tests and the start run it on a free port and point AppConfig.baseUrl at it.
 */
package applink;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class AppLinkServer {
    private final HttpServer server;

    public AppLinkServer(final File dataFolder) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/app_link/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String name = exchange.getRequestURI().getPath().substring("/app_link/".length());
                if (name.endsWith("/")) {
                    name = name.substring(0, name.length() - 1);
                }
                File document = new File(dataFolder, name + ".json");
                byte[] body;
                if ("GET".equals(exchange.getRequestMethod()) && name.matches("\\w+") && document.isFile()) {
                    body = Files.readAllBytes(document.toPath());
                    exchange.getResponseHeaders().set("Content-Type", "application/json");
                    exchange.sendResponseHeaders(200, body.length);
                } else {
                    body = "not found".getBytes(StandardCharsets.UTF_8);
                    exchange.sendResponseHeaders(404, body.length);
                }
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    /** Where the app reaches it: http://127.0.0.1:PORT */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
