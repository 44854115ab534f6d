/*
 * Stand-in for the app's push server (see StandInServer): the push host push.sport.example, which stubs/standin/hosts
 * maps to 127.0.0.2 so that its port 80 is its own. The push clients (cn.bridaren.push, joined by
 * com.talsaro.riding.push.PushClient) ask http://<host>/nonce for a nonce (StartRoutes.nonce) and open a WebSocket
 * on the same port:
 *   PushService:     ws://<host>?key=md5(pwd + nonce + mid)&nonce=...&ver=1, answered {"sd_error":0} (or 1);
 *   UserPushService: ws://<host>?uid=...&ver=1&av=..., answered {"type":"login","sd_error":0}, then the client sends
 *                    {"type":"auth","data":{"key":...,"nonce":...}}, answered {"type":"auth","sd_error":0} (or 1).
 * The password is the member's login token (xyy). The port's connections are told apart by their request head:
 * a WebSocket upgrade goes on to this WebSocketServer, any other request to the HTTP stand-in on 127.0.0.1:80.
 * push(userId, title, description, notifyType) sends a message, in the shape that WebMessageReceiver shows, to the
 * user's authenticated sockets.
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public final class PushServer extends WebSocketServer {

    static final String ADDRESS = "127.0.0.2";

    private static PushServer instance;

    private final CountDownLatch started = new CountDownLatch(1);
    /** member id -> its authenticated sockets */
    private final Map<String, List<WebSocket>> members = new HashMap<String, List<WebSocket>>();

    private PushServer() {
        super(new InetSocketAddress(ADDRESS, 0));
    }

    /** Started by StandInServer with the HTTP stand-in. */
    static void startOn(int httpPort) throws Exception {
        instance = new PushServer();
        instance.start();
        instance.started.await();
        final ServerSocket front = new ServerSocket(80, 50, InetAddress.getByName(ADDRESS));
        final int socketPort = instance.getPort();
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        new Front(front.accept(), socketPort, httpPort).start();
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }
        }, "standin-push-front");
        accept.setDaemon(true);
        accept.start();
    }

    /**
     * The server pushes a message to the user; answers how many of the user's sockets it went to. Tests call it from
     * their Robolectric sandbox: the call goes on to the JVM's own class loader, where the server runs.
     */
    public static int push(int userId, String title, String description, String notifyType) {
        ClassLoader system = ClassLoader.getSystemClassLoader();
        if (PushServer.class.getClassLoader() != system && system.getResource("standin/PushServer.class") != null) {
            try {
                return (Integer) Class.forName(PushServer.class.getName(), true, system)
                        .getMethod("push", int.class, String.class, String.class, String.class)
                        .invoke(null, userId, title, description, notifyType);
            } catch (Exception e) {
                throw new IllegalStateException("standin: can't push", e);
            }
        }
        JsonObject custom = new JsonObject();
        custom.addProperty("notify_type", notifyType);
        custom.addProperty("id", Store.get().token());
        JsonObject message = new JsonObject();
        message.addProperty("title", title);
        message.addProperty("description", description);
        message.add("custom_content", custom);
        int sent = 0;
        synchronized (instance) {
            List<WebSocket> sockets = instance.members.get(String.valueOf(userId));
            if (sockets != null) {
                for (WebSocket socket : sockets) {
                    socket.send(message.toString());
                    sent++;
                }
            }
        }
        System.out.println("standin: push to " + userId + " -> " + sent + " " + message);
        return sent;
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket socket, ClientHandshake handshake) {
        Map<String, String> query = query(handshake.getResourceDescriptor());
        if (query.containsKey("uid")) {
            // UserPushService: logged in by user id, authenticated later
            socket.send(answer(0, "login").toString());
        } else {
            String memberId = authenticate(query.get("key"), query.get("nonce"));
            socket.send(answer(memberId == null ? 1 : 0, null).toString());
            listAsMember(socket, memberId);
        }
    }

    @Override
    public void onMessage(WebSocket socket, String message) {
        JsonObject json = JsonParser.parseString(message).getAsJsonObject();
        if ("auth".equals(json.has("type") ? json.get("type").getAsString() : null)) {
            JsonObject data = json.getAsJsonObject("data");
            String memberId = authenticate(data.get("key").getAsString(), data.get("nonce").getAsString());
            socket.send(answer(memberId == null ? 1 : 0, "auth").toString());
            listAsMember(socket, memberId);
        }
    }

    @Override
    public void onClose(WebSocket socket, int code, String reason, boolean remote) {
        synchronized (this) {
            for (List<WebSocket> sockets : members.values()) {
                sockets.remove(socket);
            }
        }
    }

    @Override
    public void onError(WebSocket socket, Exception e) {
        System.out.println("standin: push socket " + e);
        if (socket == null) {
            // the server itself failed (it could not listen): startOn goes on and fails on the front's port
            started.countDown();
        }
    }

    // the nonce names the member that asked for it; the key must be md5(the member's xyy + nonce + member id);
    // answers the member id, null when refused
    private String authenticate(String key, String nonce) {
        String memberId = null;
        Account account = null;
        Store store = Store.get();
        synchronized (store) {
            for (Map.Entry<String, String> entry : store.nonces.entrySet()) {
                if (entry.getValue().equals(nonce)) {
                    memberId = entry.getKey();
                }
            }
            if (memberId != null) {
                store.nonces.remove(memberId);
                account = store.account(Integer.parseInt(memberId));
            }
        }
        if (account == null || key == null || !key.equals(md5(account.xyy + nonce + memberId))) {
            System.out.println("standin: push socket refused, nonce " + nonce);
            return null;
        }
        return memberId;
    }

    // pushes go to the socket from now on: only after it has had the handshake's answer, which it waits for first
    private void listAsMember(WebSocket socket, String memberId) {
        if (memberId == null) {
            return;
        }
        synchronized (this) {
            List<WebSocket> sockets = members.get(memberId);
            if (sockets == null) {
                sockets = new ArrayList<WebSocket>();
                members.put(memberId, sockets);
            }
            sockets.add(socket);
        }
        System.out.println("standin: push socket open for member " + memberId);
    }

    private static JsonObject answer(int error, String type) {
        JsonObject answer = new JsonObject();
        if (type != null) {
            answer.addProperty("type", type);
        }
        answer.addProperty("sd_error", error);
        return answer;
    }

    private static Map<String, String> query(String resource) {
        Map<String, String> query = new HashMap<String, String>();
        String raw = URI.create(resource).getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return query;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** One connection to the push host's port 80, handed on whole to the WebSocket server or the HTTP stand-in. */
    private static final class Front extends Thread {
        private final Socket client;
        private final int socketPort;
        private final int httpPort;

        Front(Socket client, int socketPort, int httpPort) {
            this.client = client;
            this.socketPort = socketPort;
            this.httpPort = httpPort;
            setDaemon(true);
        }

        @Override
        public void run() {
            try {
                InputStream in = new BufferedInputStream(client.getInputStream());
                in.mark(16384);
                String head = readHead(in).toLowerCase();
                in.reset();
                Socket upstream = head.contains("upgrade: websocket")
                        ? new Socket(ADDRESS, socketPort) : new Socket("127.0.0.1", httpPort);
                Thread back = new Thread(new Copy(upstream.getInputStream(), client.getOutputStream(), client, upstream));
                back.setDaemon(true);
                back.start();
                new Copy(in, upstream.getOutputStream(), client, upstream).run();
            } catch (IOException e) {
                close(client);
            }
        }

        private static String readHead(InputStream in) throws IOException {
            StringBuilder head = new StringBuilder();
            int c;
            while (head.length() < 16000 && (c = in.read()) != -1) {
                head.append((char) c);
                if (head.length() >= 4 && head.substring(head.length() - 4).equals("\r\n\r\n")) {
                    break;
                }
            }
            return head.toString();
        }
    }

    private static final class Copy implements Runnable {
        private final InputStream in;
        private final OutputStream out;
        private final Socket one;
        private final Socket other;

        Copy(InputStream in, OutputStream out, Socket one, Socket other) {
            this.in = in;
            this.out = out;
            this.one = one;
            this.other = other;
        }

        @Override
        public void run() {
            byte[] buffer = new byte[8192];
            try {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    out.flush();
                }
            } catch (IOException e) {
                // the other side went away
            } finally {
                close(one);
                close(other);
            }
        }
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
