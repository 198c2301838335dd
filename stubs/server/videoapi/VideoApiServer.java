/*
 * Stand-in for the video API server that interfaces.Global_Interface calls, which can't be had
 * here. It answers those paths from the videos in videos.tsv (id, title, page url; newest first):
 *   GET /video/{id}?fields=...            one video
 *   GET /videos?search=&limit=&fields=    the newest videos, those whose title holds the search text
 *   GET /video/{id}/related?limit=&fields= the other videos
 *   GET /links/{id}                        the video's download links: title and urls (id_380, label_380)
 * "fields" picks the fields of each video (all by default); "limit" caps the list (10 by default).
 * Run: java stubs/server/videoapi/VideoApiServer.java [port] [data file], on 127.0.0.1.
 */
package videoapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

public class VideoApiServer {

    private final List<Map<String, String>> videos = new ArrayList<>();
    private final HttpServer server;

    public VideoApiServer(int port, Path data) throws IOException {
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            String[] cells = line.split("\t");
            if (line.startsWith("#") || cells.length < 3) continue;
            Map<String, String> video = new LinkedHashMap<>();
            video.put("id", cells[0]);
            video.put("title", cells[1]);
            video.put("url", cells[2]);
            videos.add(video);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String[] path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
        String fields = query.getOrDefault("fields", "id,title,url");
        int limit = Integer.parseInt(query.getOrDefault("limit", "10"));
        String body = null;
        if (path.length == 1 && path[0].equals("videos")) {
            String search = query.getOrDefault("search", "").toLowerCase();
            List<Map<String, String>> found = new ArrayList<>();
            for (Map<String, String> video : videos) {
                if (video.get("title").toLowerCase().contains(search)) found.add(video);
            }
            body = page(found, limit, fields);
        } else if (path.length >= 2 && (path[0].equals("video") || path[0].equals("links"))) {
            Map<String, String> video = find(path[1]);
            if (video != null && path.length == 2 && path[0].equals("video")) {
                body = object(video, fields);
            } else if (video != null && path.length == 2) {
                body = "{\"title\":" + string(video.get("title")) + ",\"urls\":[{\"id_380\":"
                        + string("http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/" + video.get("id") + "-380.mp4")
                        + ",\"label_380\":\"380p\"}]}";
            } else if (video != null && path.length == 3 && path[2].equals("related")) {
                List<Map<String, String>> others = new ArrayList<>(videos);
                others.remove(video);
                body = page(others, limit, fields);
            }
        }
        byte[] bytes = (body == null ? "{\"error\":\"not found\"}" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Map<String, String> find(String id) {
        for (Map<String, String> video : videos) {
            if (video.get("id").equals(id)) return video;
        }
        return null;
    }

    private static String page(List<Map<String, String>> found, int limit, String fields) {
        StringJoiner list = new StringJoiner(",", "[", "]");
        for (Map<String, String> video : found.subList(0, Math.min(limit, found.size()))) {
            list.add(object(video, fields));
        }
        return "{\"page\":1,\"limit\":" + limit + ",\"has_more\":" + (found.size() > limit) + ",\"list\":" + list + "}";
    }

    private static String object(Map<String, String> video, String fields) {
        StringJoiner object = new StringJoiner(",", "{", "}");
        for (String field : fields.split(",")) {
            if (video.containsKey(field)) object.add(string(field) + ":" + string(video.get(field)));
        }
        return object.toString();
    }

    private static String string(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        Path data = Path.of(args.length > 1 ? args[1] : "stubs/server/videos.tsv");
        VideoApiServer server = new VideoApiServer(port, data);
        System.out.println("Video API stand-in on http://127.0.0.1:" + server.port() + "/");
    }
}
