// Stand-in for Aliyun DirectMail: an HTTP server (main: [port] [folder] [keyId secret]) that takes
// DirectMailUtil's SingleSendMail requests, checks key and signature when given them, and keeps the
// messages, listed at GET /messages, without mailing them.
package directmail;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class DirectMailServer {

    /** One mail taken by the server. */
    public static class Message {
        public final String to;
        public final String subject;
        public final String body;

        Message(String to, String subject, String body) {
            this.to = to;
            this.subject = subject;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final File folder;
    private final String keyId;
    private final String secret;
    private final List<Message> messages = new ArrayList<>();

    private DirectMailServer(int port, File folder, String keyId, String secret) throws IOException {
        this.folder = folder;
        this.keyId = keyId;
        this.secret = secret;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on the port (0: any free port); folder may be null (memory only). */
    public static DirectMailServer start(int port, File folder, String keyId, String secret) throws IOException {
        return new DirectMailServer(port, folder, keyId, secret);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://localhost:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized List<Message> messages() {
        return new ArrayList<>(messages);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            if (ex.getRequestURI().getPath().equals("/messages")) {
                StringBuilder sb = new StringBuilder();
                for (Message m : messages()) {
                    sb.append(text(m)).append("\n\n");
                }
                reply(ex, 200, sb.toString());
                return;
            }
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (!"SingleSendMail".equals(q.get("Action"))) {
                reply(ex, 400, error("InvalidParameter", "Action"));
                return;
            }
            String to = q.get("ToAddress");
            if (to == null || to.isEmpty()) {
                reply(ex, 400, error("InvalidToAddress", "ToAddress"));
                return;
            }
            if (keyId != null && (!keyId.equals(q.get("AccessKeyId")) || !signed(q, ex.getRequestMethod()))) {
                reply(ex, 403, error("SignatureDoesNotMatch", "Signature"));
                return;
            }
            String body = q.get("HtmlBody") != null ? q.get("HtmlBody") : q.get("TextBody");
            Message m = new Message(to, q.get("Subject"), body == null ? "" : body);
            int n;
            synchronized (this) {
                messages.add(m);
                n = messages.size();
            }
            if (folder != null) {
                folder.mkdirs();
                try (FileOutputStream out = new FileOutputStream(new File(folder, String.format("%04d.txt", n)))) {
                    out.write(text(m).getBytes(StandardCharsets.UTF_8));
                }
            }
            reply(ex, 200, "{\"EnvId\":\"" + n + "\",\"RequestId\":\"" + UUID.randomUUID() + "\"}");
        } catch (Exception e) {
            reply(ex, 500, error("InternalError", String.valueOf(e)));
        }
    }

    private boolean signed(Map<String, String> q, String method) throws Exception {
        String given = q.get("Signature");
        if (given == null || secret == null) {
            return false;
        }
        StringBuilder canon = new StringBuilder();
        for (Map.Entry<String, String> e : q.entrySet()) {
            if (!e.getKey().equals("Signature")) {
                canon.append(canon.length() > 0 ? "&" : "").append(encode(e.getKey())).append('=').append(encode(e.getValue()));
            }
        }
        String toSign = method + "&" + encode("/") + "&" + encode(canon.toString());
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec((secret + "&").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String expected = Base64.getEncoder().encodeToString(mac.doFinal(toSign.getBytes(StandardCharsets.UTF_8)));
        // the app signs with URL-safe Base64
        return expected.equals(given.trim().replace('-', '+').replace('_', '/'));
    }

    private static String encode(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }

    private static Map<String, String> query(String raw) throws Exception {
        Map<String, String> q = new TreeMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return q;
    }

    private static String text(Message m) {
        return "To: " + m.to + "\nSubject: " + m.subject + "\n\n" + m.body;
    }

    private static String error(String code, String message) {
        return "{\"Code\":\"" + code + "\",\"Message\":\"" + message.replace("\"", "'") + "\"}";
    }

    private static void reply(HttpExchange ex, int status, String text) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", text.startsWith("{") ? "application/json" : "text/plain; charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8025;
        File folder = new File(args.length > 1 ? args[1] : "target/mail");
        DirectMailServer s = start(port, folder, args.length > 3 ? args[2] : null, args.length > 3 ? args[3] : null);
        System.out.println("DirectMail stand-in at " + s.url() + ", messages in " + folder.getAbsolutePath());
    }
}
