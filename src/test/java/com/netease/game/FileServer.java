/*
 * An HTTP server bound to the loopback address on a port the system picks, with one handler for
 * every path. The handler records each request in requests before it answers, and url builds
 * addresses from the port chosen at start. The constructor starts the server and stop shuts it
 * down at once.
 */
package com.netease.game;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A loopback HTTP server for the tests: /file serves a body (HEAD, Range), /moved redirects to /slow,
 * /slow sends a first part, waits, then the rest, /echo answers "hello"; each request is recorded
 * as "METHOD uri Range Host User-Agent".
 */
public class FileServer {
    /**
     * A copy-on-write list, because the handler adds to it on the server's thread while tests read
     * it from their own.
     */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public FileServer(final byte[] body) throws IOException {
        // Port 0 lets the system choose a free port, and a backlog of 0 takes the default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String range = exchange.getRequestHeaders().getFirst("Range");
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + range + " "
                    + exchange.getRequestHeaders().getFirst("Host") + " " + exchange.getRequestHeaders().getFirst("User-Agent"));
            // /echo ignores the given body and always answers "hello".
            byte[] out = path.equals("/echo") ? "hello".getBytes("utf-8") : body;
            int status = 200;
            if (path.equals("/moved")) {
                exchange.getResponseHeaders().set("Location", url("/slow"));
                // A length of -1 tells HttpServer the response has no body.
                exchange.sendResponseHeaders(302, -1);
                exchange.close();
                return;
            } else if (path.equals("/missing")) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
            if (exchange.getRequestMethod().equals("HEAD")) {
                exchange.getResponseHeaders().set("Content-Length", String.valueOf(out.length));
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
                return;
            }
            int from = 0;
            if (range != null) {
                // Only the start N of "bytes=N-" is used, and the reply always runs to the end of
                // the body. For "bytes=100-" and a 4096-byte body, 3996 bytes go out with status
                // 206.
                from = Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
                status = 206;
            }
            // With no range and an empty body the length is 0, which HttpServer takes as chunked
            // encoding.
            exchange.sendResponseHeaders(status, out.length - from);
            OutputStream os = exchange.getResponseBody();
            if (path.equals("/slow")) {
                // /slow needs at least 1024 bytes after the range start: it sends 1024, flushes,
                // waits 1.5 s, then sends the rest.
                os.write(out, from, 1024);
                os.flush();
                sleep();
                from += 1024;
            }
            os.write(out, from, out.length - from);
            os.close();
        });
        server.start();
    }

    private static void sleep() {
        try {
            Thread.sleep(1500);
        } catch (InterruptedException e) {
            // The interrupt flag is restored so the caller can see it, and the rest of the body is
            // still sent.
            Thread.currentThread().interrupt();
        }
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }
}
