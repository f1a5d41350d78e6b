/*
 * Stand-in for the SDK's server: a small plain-HTTP server on loopback. It serves the recommended
 * apps' download config (download.json, with {server} replaced by its own address) and their APK
 * files (apk/), answers /track/getConfig with config.json, and records every /track/ post in its
 * log and in tracked. The data files lie beside this file; each request reads them anew.
 * Start: java -cp target/classes sdkserver.SdkStubServer [port] [data dir]
 */
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SdkStubServer {
    private final HttpServer server;
    private final File dataDir;
    /** Each /track/ post as "path body". */
    public final List<String> tracked = new CopyOnWriteArrayList<>();

    public SdkStubServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/download.json", ex -> {
            String json = read("download.json").replace("{server}", address());
            reply(ex, 200, json.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/apk/", ex -> {
            File apk = new File(new File(dataDir, "apk"), new File(ex.getRequestURI().getPath()).getName());
            reply(ex, apk.isFile() ? 200 : 404, apk.isFile() ? Files.readAllBytes(apk.toPath()) : new byte[0]);
        });
        server.createContext("/track/", ex -> {
            String path = ex.getRequestURI().getPath();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            tracked.add(path + " " + body);
            System.out.println("[SdkStubServer] " + ex.getRequestMethod() + " " + path + " " + body);
            String answer = path.equals("/track/getConfig") ? read("config.json") : "{\"code\":0}";
            reply(ex, 200, answer.getBytes(StandardCharsets.UTF_8));
        });
        server.start();
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        SdkStubServer server = new SdkStubServer(args.length > 0 ? Integer.parseInt(args[0]) : 18080,
                new File(args.length > 1 ? args[1] : "stubs/sdkserver"));
        System.out.println("[SdkStubServer] listening on " + server.address());
    }
}
