// Stand-in for the app's servers (its content hosts, the push endpoint and Firebase Storage's downloads),
// which are outside this machine: a small static file server on loopback. It serves the JSON and media
// files of a data folder and the Storage stand-in's bucket folder (/v0/b/<bucket>/o/<path>), and accepts
// push posts, answering them and keeping them for reading; it delivers none to a device. It serves the
// same over https on the next port, with a short-lived self-signed key for 127.0.0.1 that it makes with
// the JDK's keytool as it first starts, and makes this process trust that key.
// The app's settings (string resources content_server and push_server) point at it.
package standin;

import com.google.firebase.storage.FirebaseStorage;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class ContentServer {
    public static final int PORT = 8765;
    private static final List<String> PUSHES = new CopyOnWriteArrayList<>();
    private static HttpServer server;
    private static volatile Path data;

    private ContentServer() {
    }

    /** Serves dataFolder from now on, starting the server on its first call. */
    public static synchronized void start(Path dataFolder) throws IOException {
        data = dataFolder.toAbsolutePath().normalize();
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        HttpsServer secure = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT + 1), 0);
        secure.setHttpsConfigurator(new HttpsConfigurator(trustedKey()));
        ExecutorService threads = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "content-server");
            t.setDaemon(true);
            return t;
        });
        for (HttpServer each : new HttpServer[] {server, secure}) {
            each.createContext("/", ContentServer::handle);
            each.setExecutor(threads);
            each.start();
        }
    }

    public static String url() {
        return "http://127.0.0.1:" + PORT + "/";
    }

    public static String secureUrl() {
        return "https://127.0.0.1:" + (PORT + 1) + "/";
    }

    /** A new self-signed key for 127.0.0.1, valid for a day, which https connections in this process trust. */
    private static SSLContext trustedKey() throws IOException {
        Path folder = Files.createTempDirectory("content-server");
        Path store = folder.resolve("key.p12");
        String password = "content-server";
        try {
            Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "content", "-keyalg", "RSA", "-dname", "CN=127.0.0.1",
                    "-ext", "san=ip:127.0.0.1", "-validity", "1", "-storetype", "PKCS12",
                    "-keystore", store.toString(), "-storepass", password, "-keypass", password)
                    .redirectErrorStream(true).start();
            String output = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (keytool.waitFor() != 0) throw new IOException("keytool: " + output);
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(store)) {
                keys.load(in, password.toCharArray());
            }
            KeyManagerFactory own = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            own.init(keys, password.toCharArray());
            TrustManagerFactory trusted = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trusted.init(keys);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(own.getKeyManagers(), trusted.getTrustManagers(), null);
            // From here on HttpsURLConnection in this process trusts only this key, so https to
            // any other host fails its handshake.
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
            return context;
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        } finally {
            Files.deleteIfExists(store);
            Files.delete(folder);
        }
    }

    /** The bodies of the push posts received so far, oldest first. */
    public static List<String> pushes() {
        return PUSHES;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            String path = exchange.getRequestURI().getPath();
            // Any body is accepted and no Authorization header is checked; FCM's legacy endpoint
            // answers 401 without a valid key, and its reply also carries multicast_id,
            // canonical_ids and results.
            if (exchange.getRequestMethod().equals("POST") && path.equals("/fcm/send")) {
                PUSHES.add(body);
                send(exchange, 200, "application/json", "{\"success\":1,\"failure\":0}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            boolean stored = path.startsWith("/v0/b/");
            Path root = stored ? FirebaseStorage.folder().toPath().toAbsolutePath().normalize() : data;
            String name = stored ? path.substring(path.indexOf("/o/") + 3) : path.substring(1);
            Path file = root == null ? null : root.resolve(name).normalize();
            if (file == null || !file.startsWith(root) || !Files.isRegularFile(file)) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(exchange, 200, type(file.toString()), Files.readAllBytes(file));
        }
    }

    private static String type(String name) {
        if (name.endsWith(".json")) return "application/json";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".gif")) return "image/gif";
        if (name.endsWith(".mp4")) return "video/mp4";
        if (name.endsWith(".srt")) return "application/x-subrip";
        return "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
