/*
 * Serves each loopback connection on its own daemon thread, with one instance per CmsServer kept
 * in a weak map. A request for screenshot/img/{id}.png gets a one-colour PNG. A WebSocket upgrade
 * on screenshot/on/{token}, with a token the CmsServer knows, gets the handshake; each text
 * message after that is read as a screenshot request.
 */
package standin.cms;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.imageio.ImageIO;

import static standin.cms.CmsData.map;

/**
 * The CMS site's live screenshots: a WebSocket (RFC 6455, text frames) at screenshot/on/{token} on
 * a plain ServerSocket (com.sun.net.httpserver has no WebSocket), plus the screenshot images at
 * screenshot/img/{deviceId}.png. The app reaches it through the setting "cms.websiteUrl".
 * Protocol: the server greets with "connected"; the app sends {type:"SCREENSHOT", devices:[ids]};
 * the server answers with one DeviceScreenShotRes per screenshot taken, the last with status
 * "complete". Offline frames take none.
 */
public final class CmsScreenShotSocket {
    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";
    private static final Map<CmsServer, CmsScreenShotSocket> OF = new WeakHashMap<>();

    private final CmsServer server;
    private final ServerSocket socket;
    private final ObjectMapper json = new ObjectMapper();

    private CmsScreenShotSocket(CmsServer server) throws IOException {
        this.server = server;
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::acceptLoop, "cms-standin-ws");
        accept.setDaemon(true);
        accept.start();
    }

    /** The site of this stand-in server, started on first use on a free loopback port. */
    public static synchronized CmsScreenShotSocket of(CmsServer server) {
        return OF.computeIfAbsent(server, s -> {
            try {
                return new CmsScreenShotSocket(s);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** The site's base URL (ends with '/'). */
    public String baseUrl() {
        return "http://" + socket.getInetAddress().getHostAddress() + ":" + socket.getLocalPort() + "/";
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                Thread t = new Thread(() -> serve(client), "cms-standin-ws-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            OutputStream out = c.getOutputStream();
            List<String> head = readHead(in);
            String path = head.isEmpty() ? "" : head.get(0).split(" ")[1].replaceFirst("^/", "");
            Map<String, String> headers = new HashMap<>();
            for (String line : head.subList(Math.min(1, head.size()), head.size())) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
                }
            }
            if (path.startsWith("screenshot/img/")) {
                byte[] png = image(path.substring("screenshot/img/".length()).replace(".png", ""));
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: image/png\r\nContent-Length: " + png.length
                        + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                out.write(png);
                out.flush();
                return;
            }
            String key = headers.get("sec-websocket-key");
            if (!path.startsWith("screenshot/on/") || key == null
                    || server.userOf(path.substring("screenshot/on/".length())) == null) {
                out.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                        .getBytes(StandardCharsets.US_ASCII));
                out.flush();
                return;
            }
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + GUID).getBytes(StandardCharsets.US_ASCII)));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            String sessionId = path.substring("screenshot/on/".length());
            send(out, 0x1, "connected".getBytes(StandardCharsets.UTF_8));
            DataInputStream frames = new DataInputStream(in);
            while (true) {
                int b0 = frames.readUnsignedByte();
                int b1 = frames.readUnsignedByte();
                long len = b1 & 0x7F;
                if (len == 126) {
                    len = frames.readUnsignedShort();
                } else if (len == 127) {
                    len = frames.readLong();
                }
                byte[] mask = new byte[4];
                if ((b1 & 0x80) != 0) {
                    frames.readFully(mask);
                }
                byte[] payload = new byte[(int) len];
                frames.readFully(payload);
                for (int i = 0; i < payload.length; i++) {
                    payload[i] ^= mask[i % 4];
                }
                // RFC 6455 lets a message span continuation frames, but here each text frame is
                // taken alone as a whole request. Only close, ping and text frames get an answer;
                // frames with any other opcode, binary or continuation, are read and dropped.
                int opcode = b0 & 0x0F;
                if (opcode == 0x8) {
                    send(out, 0x8, payload.length >= 2 ? new byte[]{payload[0], payload[1]} : new byte[0]);
                    return;
                } else if (opcode == 0x9) {
                    send(out, 0xA, payload);
                } else if (opcode == 0x1) {
                    screenshots(out, sessionId, new String(payload, StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            // the app closed the connection
        }
    }

    /** Takes the screenshots the request names, one message per frame reached. */
    @SuppressWarnings("unchecked")
    private void screenshots(OutputStream out, String sessionId, String request) throws IOException {
        Map<String, Object> req = json.readValue(request, Map.class);
        List<Map<String, Object>> rows = new ArrayList<>();
        List<Map<String, Object>> online = new ArrayList<>();
        synchronized (server) {
            for (Object id : (List<Object>) req.getOrDefault("devices", List.of())) {
                Map<String, Object> dev = CmsRoutesRemote.device(server.data, ((Number) id).intValue());
                boolean on = "ONLINE".equals(dev.get("onlineStatus"));
                Map<String, Object> row = map("deviceId", dev.get("deviceId"), "mac", dev.get("mac"),
                        "name", dev.get("name"), "status", on ? "loading" : "offline", "url", "");
                rows.add(row);
                if (on) {
                    online.add(row);
                }
            }
        }
        int sn = 0;
        for (Map<String, Object> row : online) {
            row.put("status", "complete");
            row.put("url", baseUrl() + "screenshot/img/" + row.get("deviceId") + ".png");
            sn++;
            String status = sn == online.size() ? "complete" : "loading";
            send(out, 0x1, json.writeValueAsBytes(map("sn", sn, "res", rows, "status", status,
                    "sessionId", sessionId, "type", "SCREENSHOT")));
        }
        if (online.isEmpty()) {
            send(out, 0x1, json.writeValueAsBytes(map("sn", 0, "res", rows, "status", "complete",
                    "sessionId", sessionId, "type", "SCREENSHOT")));
        }
    }

    /** What the frame shows: a picture in a colour of its own. */
    private static byte[] image(String deviceId) throws IOException {
        BufferedImage img = new BufferedImage(54, 96, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((deviceId.hashCode() % 12) / 12f, 0.5f, 0.9f);
        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = 0; y < img.getHeight(); y++) {
                img.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bytes);
        return bytes.toByteArray();
    }

    private static synchronized void send(OutputStream out, int opcode, byte[] payload) throws IOException {
        out.write(0x80 | opcode);
        if (payload.length < 126) {
            out.write(payload.length);
        } else if (payload.length < 65536) {
            out.write(126);
            out.write(payload.length >> 8);
            out.write(payload.length & 0xFF);
        } else {
            out.write(127);
            for (int i = 7; i >= 0; i--) {
                out.write((int) ((long) payload.length >> (8 * i)) & 0xFF);
            }
        }
        out.write(payload);
        out.flush();
    }

    private static List<String> readHead(InputStream in) throws IOException {
        List<String> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        int b;
        while ((b = in.read()) != -1) {
            if (b == '\n') {
                String l = line.toString().replace("\r", "");
                if (l.isEmpty()) {
                    break;
                }
                lines.add(l);
                line.setLength(0);
            } else {
                line.append((char) b);
            }
        }
        return lines;
    }
}
