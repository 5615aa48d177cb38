// Stand-in for the free-play sign-up web service (AWSApiClient: free play and the secret playlist).
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * A small HTTP server on 127.0.0.1 that keeps the contacts signed up for free play (name by e-mail)
 * and the secret-playlist e-mails. A repeat free-play contact is answered 400 "Contact already in
 * queue", a repeat playlist e-mail 409. {@link #failNext} makes the next answer an error. The app
 * reaches it when the system property "bja.signupApiUrl" holds {@link #baseUrl()}.
 */
public final class SignupServer {
    public final Map<String, String> contacts = new LinkedHashMap<>();
    public final Set<String> playlist = new LinkedHashSet<>();
    private final HttpServer server;
    private int failStatus;
    private String failBody;

    public SignupServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/free-play-email-mobile/", this::freePlay);
        server.createContext("/subscribe-secret-playlist-mobile/", this::playlist);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The next request is answered with this status and body instead. */
    public synchronized void failNext(int status, String body) {
        failStatus = status;
        failBody = body;
    }

    private synchronized void freePlay(HttpExchange exchange) throws IOException {
        JsonObject body = read(exchange);
        if (failStatus != 0) {
            answer(exchange, failStatus, failBody);
            failStatus = 0;
        } else if (body == null || !body.has("name") || !body.has("email")) {
            answer(exchange, 400, "{\"detail\":\"name and email are required\"}");
        } else if (contacts.containsKey(body.get("email").getAsString())) {
            answer(exchange, 400, "{\"details\":{\"message\":\"Contact already in queue\"}}");
        } else {
            contacts.put(body.get("email").getAsString(), body.get("name").getAsString());
            answer(exchange, 200, "{\"message\":\"Contact added\"}");
        }
    }

    private synchronized void playlist(HttpExchange exchange) throws IOException {
        JsonObject body = read(exchange);
        if (failStatus != 0) {
            answer(exchange, failStatus, failBody);
            failStatus = 0;
        } else if (body == null || !body.has("email")) {
            answer(exchange, 400, "{\"detail\":\"email is required\"}");
        } else if (!playlist.add(body.get("email").getAsString())) {
            answer(exchange, 409, "{\"detail\":\"Already subscribed\"}");
        } else {
            answer(exchange, 200, "{\"message\":\"Subscribed\"}");
        }
    }

    private static JsonObject read(HttpExchange exchange) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            return "POST".equals(exchange.getRequestMethod()) ? new Gson().fromJson(reader, JsonObject.class) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Usage: SignupServer PORT */
    public static void main(String[] args) throws IOException {
        SignupServer server = new SignupServer(Integer.parseInt(args[0]));
        System.out.println("Sign-up stand-in at " + server.baseUrl()
                + " (run the app with -Dbja.signupApiUrl=" + server.baseUrl() + ")");
    }
}
