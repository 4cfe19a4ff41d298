// Stand-in for the app's map-data server (mapdata.example). Run: java stubs/mapdata/MapDataServer.java PORT DIR.
// GET /NAME.php?latitude=..&longitude=.. answers the records (lines) of DIR/NAME.txt whose longitude and latitude
// (fields 3 and 4) lie within 0.01 of the request's, joined by @; 0 when none; 404 when there is no file.
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Collectors;

public class MapDataServer {
    public static void main(String[] args) throws IOException {
        Path dir = Path.of(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            Path file = dir.resolve(exchange.getRequestURI().getPath().substring(1).replace(".php", ".txt"));
            if (!Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                String[] query = exchange.getRequestURI().getQuery().split("[=&]");
                double latitude = Double.parseDouble(query[1]), longitude = Double.parseDouble(query[3]);
                String records = Files.readAllLines(file).stream().filter(line -> {
                    String[] fields = line.split("#");
                    return Math.abs(Double.parseDouble(fields[2]) - longitude) <= 0.01
                            && Math.abs(Double.parseDouble(fields[3]) - latitude) <= 0.01;
                }).collect(Collectors.joining("@"));
                byte[] body = (records.isEmpty() ? "0" : records).getBytes();
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
    }
}
