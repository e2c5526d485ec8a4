/*
 * Stand-in for the app's backend (a server that can't be had here). It serves the more-apps list
 * of each folder under stubs/server/moreapps (apps.txt: a link and an image file a line) with its
 * images, and records each POST to the GCM registration page. It listens on 127.0.0.1, and the
 * JVM's http.proxyHost and http.proxyPort point the app's backend.example URLs at it.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.concurrent.CopyOnWriteArrayList;

public class Backend {

    static final String MOREAPPS = "/ANP More Apps/moreapps/";
    static final Path DATA = Paths.get("stubs/server/moreapps");

    /** Each POST to newregister.php, its form fields in order. */
    public static final List<Map<String, String>> registrations = new CopyOnWriteArrayList<>();

    private static HttpServer server;

    /** Starts the server once per JVM and points the JVM's HTTP proxy at it. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(MOREAPPS, Backend::moreApps);
        server.createContext("/ANP GCM/newregister.php", Backend::register);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    static void moreApps(HttpExchange exchange) throws IOException {
        String file = exchange.getRequestURI().getPath().substring(MOREAPPS.length());
        if (!file.equals("more_app_json.php")) {
            Path image = DATA.resolve(file);
            if (!Files.isRegularFile(image)) {
                send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(exchange, 200, Files.readAllBytes(image));
            return;
        }
        String folder = exchange.getRequestURI().getQuery().substring("dirpath=".length());
        StringJoiner apps = new StringJoiner(",", "{\"Apps\":[", "]}");
        for (String line : Files.readAllLines(DATA.resolve(folder).resolve("apps.txt"))) {
            String[] app = line.split(" ", 2);
            apps.add("{\"Link\":" + JSONObject.quote(app[0])
                    + ",\"path\":" + JSONObject.quote(encode(folder) + "/" + encode(app[1])) + "}");
        }
        send(exchange, 200, apps.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void register(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] field = pair.split("=", 2);
            fields.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8),
                    URLDecoder.decode(field.length > 1 ? field[1] : "", StandardCharsets.UTF_8));
        }
        registrations.add(fields);
        send(exchange, 200, "OK".getBytes(StandardCharsets.UTF_8));
    }

    static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8).replace("+", "%20");
    }

    static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
