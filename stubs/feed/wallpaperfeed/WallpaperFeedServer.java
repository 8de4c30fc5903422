// Stand-in for the app's wallpaper feed server, which can't be had here: the JDK's HTTP server over
// a folder that holds one sub-folder of pictures per category id. /feed?category_id=N answers
// {"wallpapers":[...]} built from folder N's files; any other path serves that file, or 404.
// Runs on its own: java stubs/feed/wallpaperfeed/WallpaperFeedServer.java <folder> <port>
package wallpaperfeed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.StringJoiner;

public class WallpaperFeedServer {

    public static final String FEED_PATH = "/feed";

    /** Serves the folder on the loopback address; port 0 takes a free one. */
    public static HttpServer start(File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                respond(exchange, folder.getCanonicalFile());
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static void respond(HttpExchange exchange, File folder) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        byte[] body;
        if (path.equals(FEED_PATH) && query != null && query.startsWith("category_id=")) {
            body = feed(folder, query.substring("category_id=".length())).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        } else {
            File file = inside(folder, path);
            if (file == null || !file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            body = Files.readAllBytes(file.toPath());
        }
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
    }

    private static String feed(File folder, String category) throws IOException {
        StringJoiner json = new StringJoiner(",", "{\"wallpapers\":[", "]}");
        File categoryFolder = inside(folder, category);
        File[] files = categoryFolder == null ? null : categoryFolder.listFiles(File::isFile);
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                String name = file.getName().replace("\\", "\\\\").replace("\"", "\\\"");
                String wallpaper = category + "/" + name;
                json.add("{\"wallpaper\":\"" + wallpaper + "\",\"wallpaper_name\":\"" + name
                        + "\",\"wallpaper_thumbnail\":\"" + wallpaper + "\"}");
            }
        }
        return json.toString();
    }

    /** The file at that path below the folder, or null where the path leads out of it. */
    private static File inside(File folder, String path) throws IOException {
        File file = new File(folder, path).getCanonicalFile();
        return file.toPath().startsWith(folder.toPath()) ? file : null;
    }

    public static void main(String[] args) throws IOException {
        start(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Wallpaper feed on http://localhost:" + args[1] + FEED_PATH + "?category_id=N");
    }
}
