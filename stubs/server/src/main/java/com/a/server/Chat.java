// Stand-in for the platform's customer-service chat: a small RFC 6455 WebSocket server on its own loopback port.
package com.a.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** Sends {"type":"init","client_id"} on connect, binds a user on a valid sdk_bind_user, pings every 30 s, counts pongs. */
final class Chat {
    private static final Gson GSON = new Gson();
    private final Accounts accounts;
    private final ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    private final Set<Conn> conns = ConcurrentHashMap.newKeySet();
    private final Map<String, Integer> pongs = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(Chat::daemon);

    Chat(Accounts accounts) throws IOException {
        this.accounts = accounts;
        daemon(this::accept).start();
        timer.scheduleAtFixedRate(this::ping, 30, 30, TimeUnit.SECONDS);
    }

    String url() {
        return "ws://127.0.0.1:" + server.getLocalPort() + "/chat";
    }

    void ping() {
        for (Conn c : conns) c.send(Map.of("type", "ping"));
    }

    int pongs(String uid) {
        return pongs.getOrDefault(uid, 0);
    }

    /** A message from customer service to every socket bound to the user; returns how many got it. */
    int say(String uid, String text) {
        int n = 0;
        for (Conn c : conns) {
            if (uid.equals(c.uid)) {
                c.send(Map.of("type", "say", "from_type", "others", "content", text));
                n++;
            }
        }
        return n;
    }

    /** Drops every socket, as a lost connection would; new ones are still taken. */
    void drop() {
        for (Conn c : conns) c.close();
    }

    void stop() {
        timer.shutdownNow();
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Conn c : conns) c.close();
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Conn c = new Conn(server.accept());
                daemon(c::run).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "chat");
        t.setDaemon(true);
        return t;
    }

    private final class Conn {
        final Socket socket;
        final String id = "c" + ids.incrementAndGet();
        volatile String uid;
        InputStream in;
        OutputStream out;

        Conn(Socket socket) {
            this.socket = socket;
        }

        void run() {
            try {
                in = new BufferedInputStream(socket.getInputStream());
                out = socket.getOutputStream();
                if (!handshake()) return;
                conns.add(this);
                send(Map.of("type", "init", "client_id", id));
                ByteArrayOutputStream message = new ByteArrayOutputStream();
                while (true) {
                    int b0 = in.read(), b1 = in.read();
                    if (b1 < 0) return;
                    long len = b1 & 127;
                    if (len >= 126) {
                        int n = len == 126 ? 2 : 8;
                        len = 0;
                        for (int i = 0; i < n; i++) len = len << 8 | in.read();
                    }
                    // A frame without the mask bit is accepted as it is, whereas RFC 6455 has a
                    // server close the connection on any unmasked client frame.
                    byte[] mask = (b1 & 128) != 0 ? in.readNBytes(4) : null;
                    byte[] data = in.readNBytes((int) len);
                    if (data.length < len) return;
                    for (int i = 0; mask != null && i < data.length; i++) data[i] ^= mask[i & 3];
                    // Reserved bits are not checked and unknown opcodes are skipped, whereas RFC
                    // 6455 fails the connection on both.
                    int op = b0 & 15;
                    if (op == 8) {
                        frame(8, data);
                        return;
                    } else if (op == 9) {
                        frame(10, data);
                    } else if (op == 0 || op == 1) {
                        message.write(data);
                        if ((b0 & 128) != 0) {
                            // The text is decoded without validation, so invalid UTF-8 becomes
                            // replacement characters, whereas RFC 6455 fails the connection on it.
                            onText(message.toString(StandardCharsets.UTF_8));
                            message.reset();
                        }
                    }
                }
            } catch (IOException ignored) {
            } finally {
                conns.remove(this);
                close();
            }
        }

        private boolean handshake() throws IOException {
            String key = null;
            // The request line and every header other than Sec-WebSocket-Key are read and dropped,
            // whereas RFC 6455 has a server also check the GET method, the Upgrade and Connection
            // headers and Sec-WebSocket-Version 13.
            for (String line = readLine(); line != null && !line.isEmpty(); line = readLine()) {
                int i = line.indexOf(':');
                if (i > 0 && line.substring(0, i).trim().equalsIgnoreCase("Sec-WebSocket-Key")) key = line.substring(i + 1).trim();
            }
            if (key == null) {
                out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return false;
            }
            String accept = Base64.getEncoder().encodeToString(
                    Aes.digest("SHA-1", (key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: "
                    + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            return true;
        }

        private String readLine() throws IOException {
            StringBuilder b = new StringBuilder();
            int c;
            while ((c = in.read()) >= 0 && c != '\n') if (c != '\r') b.append((char) c);
            return c < 0 && b.length() == 0 ? null : b.toString();
        }

        private void onText(String text) {
            JsonObject m;
            try {
                m = JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                return;
            }
            String type = str(m, "type");
            if ("sdk_bind_user".equals(type)) {
                boolean ok = id.equals(str(m, "client_id")) && accounts.live(str(m, "token"), str(m, "uid"));
                if (ok) uid = str(m, "uid");
                System.out.println("[chat] bind uid " + str(m, "uid") + " role " + str(m, "role_id") + ": " + ok);
                send(Map.of("type", "sdk_bind_user", "result", ok));
            } else if ("pong".equals(type) && uid != null) {
                pongs.merge(uid, 1, Integer::sum);
            }
        }

        private String str(JsonObject m, String key) {
            return m.has(key) && !m.get(key).isJsonNull() ? m.get(key).getAsString() : null;
        }

        void send(Object json) {
            try {
                frame(1, GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                close();
            }
        }

        private synchronized void frame(int op, byte[] data) throws IOException {
            out.write(0x80 | op);
            if (data.length < 126) {
                out.write(data.length);
            } else if (data.length < 65536) {
                out.write(126);
                out.write(data.length >> 8);
                out.write(data.length);
            } else {
                out.write(127);
                for (int i = 7; i >= 0; i--) out.write(i > 3 ? 0 : data.length >> (8 * i));
            }
            out.write(data);
            out.flush();
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
