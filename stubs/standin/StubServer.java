package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on 127.0.0.1
 * (JDK com.sun.net.httpserver) that runs and tests point AppConstants' base URLs at.
 * <p>
 * A request for /a/b is answered from the file {@code <dataDir>/a/b.json} (or, for a path that
 * names a file such as /img/ad.jpg, from that file itself), with the HTTP status written in
 * {@code <dataDir>/a/b.status} if there is one, else 200. Where no file matches it answers the
 * plain success envelope that SimpleJsonEntity and SimpleJsonArkEntity read. Every request is
 * recorded in memory ({@link #requests()}) and, if asked, appended as one line to
 * {@code <dataDir>/../requests.log}.
 * <p>
 * Command line: {@code java standin.StubServer <dataDir> [port] [log]} prints the base URL and
 * serves until killed.
 */
public class StubServer {

    public static final String SUCCESS =
            "{\"status\":1,\"code\":\"0000\",\"message\":\"success\",\"msg\":\"success\"}";

    /** One request as the server got it. */
    public static class Request {
        public final String method;
        public final String path;
        public final String query;
        public final String body;
        public final Map<String, List<String>> headers;

        Request(String method, String path, String query, String body, Map<String, List<String>> headers) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.headers = headers;
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query)
                    + " " + headers + " " + body.replace("\r", "\\r").replace("\n", "\\n");
        }
    }

    private final File dataDir;
    private final File logFile;
    private final HttpServer server;
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());

    private StubServer(File dataDir, int port, boolean log) throws IOException {
        this.dataDir = dataDir.getCanonicalFile();
        this.logFile = log ? new File(this.dataDir.getParentFile(), "requests.log") : null;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts serving dataDir on 127.0.0.1; port 0 takes any free port. */
    public static StubServer start(File dataDir, int port) throws IOException {
        return new StubServer(dataDir, port, false);
    }

    /** As {@link #start(File, int)}; with log, each request is also appended to ../requests.log. */
    public static StubServer start(File dataDir, int port, boolean log) throws IOException {
        return new StubServer(dataDir, port, log);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** The requests so far, oldest first. */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Request request = new Request(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(),
                new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8),
                new LinkedHashMap<>(exchange.getRequestHeaders()));
        requests.add(request);
        if (logFile != null) {
            synchronized (this) {
                try (PrintWriter out = new PrintWriter(new FileWriter(logFile, true))) {
                    out.println(request);
                }
            }
        }

        byte[] body = SUCCESS.getBytes(StandardCharsets.UTF_8);
        String type = "application/json; charset=utf-8";
        String name = path.startsWith("/") ? path.substring(1) : path;
        File asIs = new File(dataDir, name);
        File json = new File(dataDir, name + ".json");
        if (!name.isEmpty() && asIs.isFile() && inside(asIs)) {
            body = Files.readAllBytes(asIs.toPath());
            String guessed = Files.probeContentType(asIs.toPath());
            type = guessed != null ? guessed : "application/octet-stream";
        } else if (json.isFile() && inside(json)) {
            body = Files.readAllBytes(json.toPath());
        }
        File status = new File(dataDir, name + ".status");
        int code = status.isFile() && inside(status) ? Integer.parseInt(new String(Files.readAllBytes(status.toPath()), StandardCharsets.UTF_8).trim()) : 200;
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Only files under the data folder are served. */
    private boolean inside(File file) throws IOException {
        return file.getCanonicalPath().startsWith(dataDir.getPath() + File.separator);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: java standin.StubServer <dataDir> [port] [log]");
            System.exit(2);
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8089;
        boolean log = args.length > 2 && "log".equals(args[2]);
        StubServer server = start(new File(args[0]), port, log);
        System.out.println(server.baseUrl());
    }
}
