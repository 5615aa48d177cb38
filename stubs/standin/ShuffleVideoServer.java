// Stand-in for the shuffle-video web service (YouTubeApiClient.getShuffleVideo).
package standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanladex.bja.models.youtube.YouTubeShuffleResponse;
import com.lanladex.bja.models.youtube.YouTubeVideo;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A small HTTP server on 127.0.0.1 that answers GET /youtube/shuffle?count=n with n videos drawn
 * at random from the list it was given. The app reaches it when the system property
 * "bja.videoApiUrl" holds {@link #baseUrl()}.
 */
public final class ShuffleVideoServer {
    private final List<YouTubeVideo> videos;
    private final HttpServer server;
    private final Gson gson = new Gson();

    public ShuffleVideoServer(int port, List<YouTubeVideo> videos) throws IOException {
        this.videos = new ArrayList<>(videos);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/youtube/shuffle", this::shuffle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void shuffle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        int count = query != null && query.startsWith("count=") ? Integer.parseInt(query.substring(6)) : 1;
        List<YouTubeVideo> drawn;
        synchronized (videos) {
            Collections.shuffle(videos);
            drawn = new ArrayList<>(videos.subList(0, Math.min(count, videos.size())));
        }
        SignupServer.answer(exchange, 200, gson.toJson(new YouTubeShuffleResponse(true, drawn, drawn.size(), videos.size())));
    }

    /** Usage: ShuffleVideoServer PORT VIDEOS_JSON (a JSON array of videos in the service's format). */
    public static void main(String[] args) throws IOException {
        List<YouTubeVideo> videos;
        try (Reader reader = new FileReader(args[1], StandardCharsets.UTF_8)) {
            videos = new Gson().fromJson(reader, new TypeToken<List<YouTubeVideo>>() { }.getType());
        }
        ShuffleVideoServer server = new ShuffleVideoServer(Integer.parseInt(args[0]), videos);
        System.out.println("Shuffle-video stand-in at " + server.baseUrl()
                + " (run the app with -Dbja.videoApiUrl=" + server.baseUrl() + ")");
    }
}
