// Stand-in for the app's server, which can't be had: java stubs/server/AppServer.java [port]
// POST /login "200" for an account=password in accounts.properties, else "401"; GET /weather: weather.json.
import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class AppServer {
    static final Path DIR = Path.of("stubs/server");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/login", exchange -> {
            Map<String, String> form = new HashMap<>();
            for (String field : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
                String[] pair = field.split("=", 2);
                form.put(pair[0], URLDecoder.decode(pair[1], UTF_8));
            }
            Properties accounts = new Properties();
            try (Reader reader = Files.newBufferedReader(DIR.resolve("accounts.properties"))) {
                accounts.load(reader);
            }
            String password = accounts.getProperty(form.getOrDefault("account", ""));
            answer(exchange, password != null && password.equals(form.get("passWord")) ? "200" : "401");
        });
        server.createContext("/weather", exchange -> answer(exchange, Files.readString(DIR.resolve("weather.json"))));
        server.start();
        System.out.println("AppServer on 127.0.0.1:" + port);
    }

    static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(UTF_8);
        exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
