package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the flag server that Intro asks. It answers GET /mo/read.php with {"flag":"<value>"},
 * the value given when it starts, and 404 elsewhere. The app reaches it as its HTTP proxy
 * (http.proxyHost/http.proxyPort), so Intro keeps its URL.
 * Run alone: java stubs/flagserver/stubs/FlagServer.java FLAG [PORT]
 */
public class FlagServer {

    private final HttpServer server;

    public FlagServer(final String flag, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            boolean found = "GET".equals(exchange.getRequestMethod())
                    && "/mo/read.php".equals(exchange.getRequestURI().getPath());
            byte[] body = (found ? "{\"flag\":\"" + flag + "\"}" : "not found").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        FlagServer server = new FlagServer(args[0], args.length > 1 ? Integer.parseInt(args[1]) : 8089);
        System.out.println("Flag server stand-in on 127.0.0.1:" + server.getPort() + " answers flag " + args[0]);
    }
}
