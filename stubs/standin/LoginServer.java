// Stand-in for the login/products web service (ApiService on ApiClient).
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A small HTTP server on 127.0.0.1 with its accounts (password by e-mail) and products. POST
 * /api/auth/login (JSON or form fields) answers a new session token for a known account, else 401.
 * GET /api/products answers the products as JSON. The app reaches it when the system property
 * "bja.apiUrl" holds {@link #baseUrl()}.
 */
public final class LoginServer {
    public final Map<String, String> accounts = new LinkedHashMap<>();
    public final Map<String, String> products = new LinkedHashMap<>();
    private final HttpServer server;

    public LoginServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/auth/login", this::login);
        server.createContext("/api/products", this::products);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void login(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/json")) {
            JsonObject json = new Gson().fromJson(body, JsonObject.class);
            for (String key : json.keySet()) {
                fields.put(key, json.get(key).getAsString());
            }
        } else {
            for (String pair : body.split("&")) {
                String[] parts = pair.split("=", 2);
                if (parts.length == 2) {
                    fields.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
                }
            }
        }
        String email = fields.get("email");
        String password = accounts.get(email);
        if (password == null || !password.equals(fields.get("password"))) {
            SignupServer.answer(exchange, 401, "{\"error\":\"Invalid email or password\"}");
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("token", UUID.randomUUID().toString());
        answer.addProperty("email", email);
        SignupServer.answer(exchange, 200, answer.toString());
    }

    private synchronized void products(HttpExchange exchange) throws IOException {
        SignupServer.answer(exchange, 200, new Gson().toJson(products));
    }

    /** Usage: LoginServer PORT [EMAIL PASSWORD]... */
    public static void main(String[] args) throws IOException {
        LoginServer server = new LoginServer(Integer.parseInt(args[0]));
        for (int i = 1; i + 1 < args.length; i += 2) {
            server.accounts.put(args[i], args[i + 1]);
        }
        System.out.println("Login/products stand-in at " + server.baseUrl()
                + " (run the app with -Dbja.apiUrl=" + server.baseUrl() + ")");
    }
}
