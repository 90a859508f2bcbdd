// Stand-in for the app's video server, which can't be reached here. It serves, on 127.0.0.1,
// GET /video_api/get_video_santali.php with the JSON array held in the file that it is given,
// read again on every request.
// Run: java stubs/VideoServer.java stubs/videos.json [port, 8080 by default]

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class VideoServer {

    public static void main(String[] args) throws IOException {
        Path videos = Paths.get(args[0]);
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/video_api/get_video_santali.php", exchange -> {
            if (!"GET".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
            } else {
                byte[] body = Files.readAllBytes(videos);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        System.out.println("Video server on http://127.0.0.1:" + port + "/video_api/get_video_santali.php");
    }
}
