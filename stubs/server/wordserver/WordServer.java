/*
 * Stand-in for the game's word server, which can't be had here: a small JDK-only HTTP server on
 * 127.0.0.1 at the port that the app's strings name. It serves the suggested app, the deck and the
 * other-apps list (with their icons) from the data files in stubs/data, and appends each word sent
 * to /insert to a file (target/received_words.txt unless told otherwise).
 * Alone: java stubs/server/wordserver/WordServer.java [DATA_DIR] [RECEIVED_FILE]
 */
package wordserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

public class WordServer {
    public static final int PORT = 8765;
    private static final String JSON = "application/json; charset=utf-8";

    private final HttpServer server;

    public WordServer(Path dataDir, Path receivedFile) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        for (String name : new String[]{"suggested", "words", "other_apps"}) {
            server.createContext("/" + name, exchange -> send(exchange, 200, JSON, Files.readAllBytes(dataDir.resolve(name + ".json"))));
        }
        server.createContext("/icons/", exchange -> send(exchange, 200, "image/png",
                Files.readAllBytes(dataDir.resolve("icons").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName()))));
        server.createContext("/insert", exchange -> {
            String word = null;
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String field : body.split("&")) {
                String[] pair = field.split("=", 2);
                if (pair.length == 2 && pair[0].equals("word")) {
                    word = URLDecoder.decode(pair[1], StandardCharsets.UTF_8);
                }
            }
            Files.createDirectories(receivedFile.toAbsolutePath().getParent());
            Files.write(receivedFile, (word + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            send(exchange, 200, JSON, "{\"success\":1}".getBytes(StandardCharsets.UTF_8));
        });
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        WordServer wordServer = new WordServer(Paths.get(args.length > 0 ? args[0] : "stubs/data"),
                Paths.get(args.length > 1 ? args[1] : "target/received_words.txt"));
        wordServer.start();
        System.out.println("Word server on http://127.0.0.1:" + PORT + "/");
    }
}
