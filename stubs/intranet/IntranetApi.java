// Stand-in for the intranet API that MainActivity logs in against, which cannot be had here: an
// HTTP server on 127.0.0.1 that answers the authentication POST with a new random key for a user
// id and password it was given, else "Not Authorize".
package intranet;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class IntranetApi {
    static final String PATH = "/intranetapi/api/TvBanner/SliderAuthentication";
    final Map<String, String> users;
    public final Set<String> keys = ConcurrentHashMap.newKeySet();
    final HttpServer server;

    public IntranetApi(Map<String, String> users) throws IOException {
        this.users = users;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(PATH, this::authenticate);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    void authenticate(HttpExchange exchange) throws IOException {
        // The form fields, as Volley posts getParams.
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] field = pair.split("=", 2);
            if (field.length == 2) {
                form.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8), URLDecoder.decode(field[1], StandardCharsets.UTF_8));
            }
        }
        String password = users.get(form.get("UserId"));
        String key = "Not Authorize";
        if (password != null && password.equals(form.get("Pass"))) {
            key = UUID.randomUUID().toString();
            keys.add(key);
        }
        byte[] answer = ("{\"key\":\"" + key + "\"}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }
}
