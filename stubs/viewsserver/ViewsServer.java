/*
 * Stand-in for the center's Drupal views server, which can't be had here. It serves the files of a
 * content folder under /aaa/views/ on a loopback port (JSON views such as hadithse.json, and the
 * images that news bodies point to), with a content type by file ending, and answers 404 to
 * anything else. The app reaches it through the iac.baseUrl setting.
 */
package viewsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class ViewsServer {

    private static final String PREFIX = "/aaa/views/";

    private final HttpServer server;

    public ViewsServer(int port, final File contentFolder) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String name = path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : "";
                File file = new File(contentFolder, name);
                if (name.isEmpty() || name.contains("/") || !file.isFile()) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.getResponseHeaders().set("Content-Type", name.endsWith(".json")
                        ? "application/json; charset=utf-8" : name.endsWith(".png") ? "image/png" : "application/octet-stream");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        System.out.println("Views server stand-in serving " + contentFolder + " on port " + port);
    }

    public void stop() {
        server.stop(0);
    }
}
