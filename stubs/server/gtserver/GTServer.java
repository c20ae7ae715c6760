package gtserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the login provider's server, on this machine at the app's gt_root_url setting.
 * It answers each POST with the JSON file in DIR named after the form's "do" field (for example
 * Popup.show.json or EventButton.show.json), and with {} when there is none.
 * Start: java stubs/server/gtserver/GTServer.java DIR [PORT, 8765 by default]
 */
public class GTServer {
    public static HttpServer start(final File dir, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                byte[] reply = "{}".getBytes(StandardCharsets.UTF_8);
                for (String field : form.split("&")) {
                    if (field.startsWith("do=")) {
                        File file = new File(dir, URLDecoder.decode(field.substring(3), StandardCharsets.UTF_8) + ".json");
                        if (file.isFile()) {
                            reply = Files.readAllBytes(file.toPath());
                        }
                    }
                }
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, reply.length);
                OutputStream out = exchange.getResponseBody();
                out.write(reply);
                out.close();
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8765;
        start(new File(args[0]), port);
        System.out.println("GTServer on http://127.0.0.1:" + port + "/ answering from " + args[0]);
    }
}
