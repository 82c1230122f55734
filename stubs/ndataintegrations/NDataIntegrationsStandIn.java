// Stand-in for the n-data-integrations service, which can't be had here: it answers each request with a JSON
// file from a data folder.
package ndataintegrations;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import util.Configurations;

/**
 * Listens on loopback, on the port of n-data-integrations-service-url. A GET or POST whose path has a file
 * "folder/path.json" is answered 200 with that file; any other path is answered 404 with a message.
 */
public class NDataIntegrationsStandIn {
    private final HttpServer server;

    public NDataIntegrationsStandIn(Path dataFolder) throws IOException {
        int port = URI.create(Configurations.getString("n-data-integrations-service-url")).getPort();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
            Path file = Path.of(dataFolder + path + ".json");
            boolean found = Files.isRegularFile(file);
            byte[] answer = found ? Files.readAllBytes(file)
                    : ("{\"message\":\"no data for " + path + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(found ? 200 : 404, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Runs the stand-in on its own, on the data folder given as the one argument.
     */
    public static void main(String[] args) throws IOException {
        new NDataIntegrationsStandIn(Path.of(args[0]));
    }
}
