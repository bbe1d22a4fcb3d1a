// Stands in for the app's API server (frames-api): answers from stubs/server/data/data.json and serves data/files,
// over HTTPS, reached as an HTTPS proxy (CONNECT) on its port.
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiServer {

    private final HttpsServer server;
    private final ExecutorService executor;
    private final File dataDir;
    private final ServerSocket proxy;

    private ApiServer(HttpsServer server, ExecutorService executor, File dataDir, ServerSocket proxy) {
        this.server = server;
        this.executor = executor;
        this.dataDir = dataDir;
        this.proxy = proxy;
    }

    public static ApiServer start(int port, File dataDir) throws IOException {
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-api-server");
            t.setDaemon(true);
            return t;
        });
        ApiServer api = new ApiServer(server, executor, dataDir, new ServerSocket(port));
        server.createContext("/", api::handle);
        server.setExecutor(executor);
        server.start();
        startDaemon("stub-api-proxy", () -> api.acceptTunnels(server.getAddress().getPort()));
        return api;
    }

    private static Thread startDaemon(String name, Runnable task) {
        Thread t = new Thread(task, name);
        t.setDaemon(true);
        t.start();
        return t;
    }

    /**
     * The key and certificate for www.frames-api.example that the build writes (pom.xml, keytool) into the store
     * the app's JVM trusts.
     */
    private static SSLContext tls() throws IOException {
        try {
            char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "stub-tls").toCharArray();
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "target/stub-tls.p12"))) {
                store.load(in, password);
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Answers each CONNECT with 200 and then passes the bytes both ways between the client and the HTTPS server. */
    private void acceptTunnels(int httpsPort) {
        while (!proxy.isClosed()) {
            try {
                Socket client = proxy.accept();
                startDaemon("stub-api-tunnel", () -> tunnel(client, httpsPort));
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void tunnel(Socket client, int httpsPort) {
        try (Socket c = client; Socket upstream = new Socket(InetAddress.getLoopbackAddress(), httpsPort)) {
            InputStream in = c.getInputStream();
            StringBuilder head = new StringBuilder();
            while (!head.toString().endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                head.append((char) b);
            }
            if (!head.toString().startsWith("CONNECT ")) {
                c.getOutputStream().write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread back = startDaemon("stub-api-tunnel", () -> pump(upstream, c));
            pump(c, upstream);
            back.join();
        } catch (IOException | InterruptedException e) {
            // The connection is gone; nothing more to pass on.
        }
    }

    private static void pump(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            // Either side closed.
        }
    }

    public void stop() {
        try {
            proxy.close();
        } catch (IOException e) {
            // Already closed.
        }
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/server/data");
        start(port, dataDir);
        System.out.println("Stub API server listening on port " + port + " (use it as HTTPS proxy), data from "
                + dataDir.getAbsolutePath());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            Map<String, String> params = params(ex);
            JSONObject data = new JSONObject(new String(Files.readAllBytes(new File(dataDir, "data.json").toPath()),
                    StandardCharsets.UTF_8));
            switch (path) {
                case "/api/applications/all_attachments":
                    sendJson(ex, 200, attachments(data, params.get("package_id")));
                    break;
                case "/api/applications/all_notifications":
                    sendJson(ex, 200, notifications(data));
                    break;
                case "/api/applications/all_applications":
                    sendJson(ex, 200, applications(data, params.get("start"), params.get("perpage")));
                    break;
                default:
                    sendJson(ex, 404, fail("Not found"));
            }
        } catch (Exception e) {
            byte[] bytes = ("{\"status\":0,\"message\":\"Server error\"}").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            send(ex, 500, bytes);
        } finally {
            ex.close();
        }
    }

    private static JSONObject attachments(JSONObject data, String packageId) throws JSONException {
        JSONObject all = data.optJSONObject("attachments");
        JSONObject entry = all == null || packageId == null ? null : all.optJSONObject(packageId);
        if (entry == null) {
            return fail("No application found for package " + (packageId == null ? "(none)" : packageId) + ".");
        }
        JSONObject item = new JSONObject();
        item.put("title", entry.opt("title"));
        item.put("appnext_ad_id", entry.opt("appnext_ad_id"));
        item.put("google_ad_id", entry.opt("google_ad_id"));
        item.put("attachments", entry.optJSONArray("attachments") != null ? entry.getJSONArray("attachments") : new JSONArray());
        item.put("is_show_reward", entry.optInt("is_show_reward"));
        JSONObject out = ok("Attachments found.");
        out.put("is_show_app", entry.optInt("is_show_app"));
        out.put("data", new JSONArray().put(item));
        return out;
    }

    private static JSONObject notifications(JSONObject data) throws JSONException {
        JSONArray items = data.optJSONArray("notifications");
        if (items == null || items.length() == 0) {
            return fail("No notifications.");
        }
        return ok(null).put("data", items);
    }

    private static JSONObject applications(JSONObject data, String startText, String perPageText) throws JSONException {
        int start;
        int perPage;
        try {
            start = Integer.parseInt(startText.trim());
            perPage = Integer.parseInt(perPageText.trim());
            if (start < 0 || perPage <= 0) {
                throw new IllegalArgumentException();
            }
        } catch (RuntimeException e) {
            return fail("Invalid start or perpage: start=" + startText + ", perpage=" + perPageText + ".");
        }
        JSONArray all = data.optJSONArray("applications");
        JSONArray slice = new JSONArray();
        long from = (long) start * perPage;
        for (long i = from; all != null && i < Math.min(all.length(), from + perPage); i++) {
            slice.put(all.get((int) i));
        }
        if (slice.length() == 0) {
            return fail("No more applications.");
        }
        return ok(null).put("data", slice);
    }

    private void serveFile(HttpExchange ex, String name) throws IOException, JSONException {
        File file = new File(new File(dataDir, "files"), name);
        if (name.isEmpty() || name.contains("..") || !file.isFile()) {
            sendJson(ex, 404, fail("Not found"));
            return;
        }
        String type = name.toLowerCase().endsWith(".png") ? "image/png" : Files.probeContentType(file.toPath());
        byte[] bytes = Files.readAllBytes(file.toPath());
        ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
        send(ex, 200, bytes);
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        try (InputStream in = ex.getRequestBody()) {
            parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static JSONObject ok(String message) throws JSONException {
        JSONObject o = new JSONObject().put("status", 1);
        return message == null ? o : o.put("message", message);
    }

    private static JSONObject fail(String message) throws JSONException {
        return new JSONObject().put("status", 0).put("message", message);
    }

    private static void sendJson(HttpExchange ex, int code, JSONObject body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        send(ex, code, body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
