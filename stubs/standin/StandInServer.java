/*
 * Stand-in for the app's servers: every host that the code names (api.sport.example, u-api.sports.example,
 * rest.cyclehub.example, ..., graph.qq.com, api.weixin.qq.com, the clouddn image host; see stubs/standin/hosts),
 * which can't be had. One plain HTTP server on 127.0.0.1:80 and HTTPS server on 127.0.0.1:443 answer them all,
 * routed by path; what the app sends is kept in memory (Store) and every answer comes from the request or from
 * what was sent before. The push host (PushServer: the push clients' WebSocket) has 127.0.0.2 to itself.
 *
 * The app reaches it through JVM settings alone: -Djdk.net.hosts.file=stubs/standin/hosts maps the hosts to
 * 127.0.0.1, and -Djavax.net.ssl.trustStore=target/standin.jks (made at build time by keytool, naming the same
 * hosts) trusts the certificate that the HTTPS server reads from that same keystore.
 * Tests call ensureStarted(); beside the app it runs through main.
 */
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer implements HttpHandler {

    private static boolean started;

    private final Map<String, Route> routes = new HashMap<String, Route>();

    private StandInServer() {
        // each area's paths, one line an area
        AccountRoutes.addTo(routes);
        StartRoutes.addTo(routes);
        PersonRoutes.addTo(routes);
        RunRoutes.addTo(routes);
        UiRoutes.addTo(routes);
        MessageRoutes.addTo(routes);
        BraceletRoutes.addTo(routes);
        MainRoutes.addTo(routes);
        UmengRoutes.addTo(routes);
    }

    public static void main(String[] args) throws Exception {
        ensureStarted();
        System.out.println("standin: listening on 127.0.0.1:80 and 127.0.0.1:443");
    }

    /**
     * Starts the servers once a JVM. Robolectric loads this class again in each sandbox, so the servers are
     * started from the JVM's own class loader where it holds this class: one server, one Store, whichever
     * sandbox asks.
     */
    public static synchronized void ensureStarted() {
        try {
            ClassLoader system = ClassLoader.getSystemClassLoader();
            if (StandInServer.class.getClassLoader() != system && system.getResource("standin/StandInServer.class") != null) {
                Class.forName(StandInServer.class.getName(), true, system).getMethod("ensureStarted").invoke(null);
                return;
            }
            if (!started) {
                new StandInServer().start();
                started = true;
            }
        } catch (Exception e) {
            throw new IllegalStateException("standin: can't start the servers' stand-in", e);
        }
    }

    private void start() throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", this);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();

        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", this);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();

        PushServer.startOn(80);
    }

    // the key of the certificate that the build made for the hosts (the same file the app trusts)
    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("javax.net.ssl.trustStore", "target/standin.jks");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "standin").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(path);
        try {
            keyStore.load(in, password);
        } finally {
            in.close();
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request(exchange);
            boolean png = UiRoutes.isImage(request);
            byte[] image = png ? UiRoutes.png(request.path) : MessageRoutes.head(request, Store.get());
            if (image != null) {
                exchange.getResponseHeaders().set("Content-Type", png ? "image/png" : "image/jpeg");
                exchange.sendResponseHeaders(200, image.length);
                exchange.getResponseBody().write(image);
                exchange.getResponseBody().close();
                return;
            }
            byte[] file = BraceletRoutes.firmwareFile(request);
            if (file != null) {
                exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                exchange.getResponseHeaders().set("Content-Disposition", "attachment;filename=" + request.param("name"));
                exchange.sendResponseHeaders(200, file.length);
                exchange.getResponseBody().write(file);
                exchange.getResponseBody().close();
                return;
            }
            Route route = routes.get(request.path);
            JsonObject answer;
            int status = 200;
            if (route == null) {
                status = 404;
                answer = new JsonObject();
                answer.addProperty("code", 404);
                answer.addProperty("msg", "no stand-in for " + request.path);
            } else {
                Store store = Store.get();
                synchronized (store) {
                    answer = route.answer(request, store);
                }
            }
            System.out.println("standin: " + request.method + " " + request.host + request.path + " -> "
                    + status + " " + answer.get("code"));
            byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(status, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }
}
