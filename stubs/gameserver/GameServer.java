// Stand-in for the game server, which is not part of this project: on loopback, it takes the
// avatar upload form (userId, userToken, avatar as Base64 PNG text), keeps the picture as a file,
// answers its URL in JSON ({"avatarUrl": ...}) and serves it; a form that lacks a field is
// refused with 400. Its port is the setting "gameserver.port" (0 picks a free one).
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class GameServer {
    private final HttpServer server;
    private final File folder;

    private GameServer(int port, File folder) throws IOException {
        this.folder = folder;
        folder.mkdirs();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/updateAvatar", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                upload(exchange);
            }
        });
        server.createContext("/avatars/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(GameServer.this.folder, new File(exchange.getRequestURI().getPath()).getName());
                if (file.isFile()) {
                    reply(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
                } else {
                    reply(exchange, 404, "text/plain", "not found".getBytes("utf-8"));
                }
            }
        });
    }

    public static GameServer start(int port, File folder) throws IOException {
        GameServer s = new GameServer(port, folder);
        s.server.start();
        return s;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void upload(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
        String userId = form.get("userId");
        String avatar = form.get("avatar");
        if (isEmpty(userId) || isEmpty(form.get("userToken")) || isEmpty(avatar)
                || !"POST".equals(exchange.getRequestMethod())) {
            reply(exchange, 400, "application/json", "{\"error\":\"userId, userToken and avatar are needed\"}".getBytes("utf-8"));
            return;
        }
        String name = userId.replaceAll("[^A-Za-z0-9_-]", "_") + ".png";
        Files.write(new File(folder, name).toPath(), Base64.getMimeDecoder().decode(avatar));
        String url = "http://" + exchange.getLocalAddress().getAddress().getHostAddress() + ":" + getPort() + "/avatars/" + name;
        reply(exchange, 200, "application/json", ("{\"avatarUrl\":\"" + url + "\"}").getBytes("utf-8"));
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "utf-8"), URLDecoder.decode(pair.substring(eq + 1), "utf-8"));
            }
        }
        return form;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("utf-8");
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
