/*
 * Stand-in for the app's backend server, which can't be had here: a small HTTP(S) server on loopback with
 * in-memory state seeded from stubs/server/data.json. It answers each endpoint that a job calls with the
 * envelope the app parses ({"errorcode":"00","message":"...","entity":...}), computed from the request and
 * its state. The app reaches it through settings: the JVM maps the host names the code spells out to
 * 127.0.0.1 (-Djdk.net.hosts.file) and trusts the certificate made at build time (target/stub-trust.p12).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
    /** The port of every https://<name>.example:10005 address in the code. */
    public static final int HTTPS_PORT = 10005;
    /** Plain HTTP: the SDK gateway (setting ylz.sdk.gateway) and web pages. */
    public static final int HTTP_PORT = Integer.getInteger("stub.http.port", 10080);

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private static StubServer running;

    public final State state;
    private final Map<String, Endpoint> routes = new HashMap<>();
    private HttpsServer https;
    private HttpServer http;
    private volatile boolean stopped;

    /** One endpoint: computes the entity from the call, or throws Reply for another errorcode. */
    public interface Endpoint {
        Object handle(Call call) throws Exception;
    }

    StubServer(State state) {
        this.state = state;
        AppEndpoints.register(this);
        ContentEndpoints.register(this);
        MoneyEndpoints.register(this);
        AccountEndpoints.register(this);
        SecurityEndpoints.register(this);
        MineEndpoints.register(this);
        SdkEndpoints.register(this);
        // last: it answers the take-overs of /app/bankAuthSms and /app/bankAuth and hands the rest to those before
        FamilyEndpoints.register(this);
    }

    void route(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    /** The endpoint routed at a path so far, or null. */
    Endpoint routed(String path) {
        return routes.get(path);
    }

    /**
     * Starts the server once per class loader and returns it. Test classes that Robolectric runs in another sandbox
     * load this class again: the server of the earlier sandbox is stopped first (its stop is kept in the system
     * properties, which all loaders share), so that each sandbox talks to a server of its own.
     */
    public static synchronized StubServer start() throws Exception {
        if (running == null || running.stopped) {
            Object earlier = System.getProperties().get(StubServer.class.getName());
            if (earlier instanceof Runnable) {
                ((Runnable) earlier).run();
            }
            SdkEndpoints.makeKeys();
            StubServer server = new StubServer(State.load());
            server.listen();
            running = server;
            System.getProperties().put(StubServer.class.getName(), (Runnable) server::stop);
        }
        return running;
    }

    /** The last SMS code sent to a phone, as its owner would read it. */
    public String smsCode(String phone) {
        synchronized (state) {
            return state.smsCode(phone);
        }
    }

    public static synchronized StubServer get() {
        return running;
    }

    private void listen() throws Exception {
        InetAddress loopback = InetAddress.getByName(System.getProperty("stub.ip", "127.0.0.1"));
        https = HttpsServer.create(new InetSocketAddress(loopback, HTTPS_PORT), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", this::serve);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();
        http = HttpServer.create(new InetSocketAddress(loopback, HTTP_PORT), 50);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    public synchronized void stop() {
        stopped = true;
        https.stop(0);
        http.stop(0);
        if (running == this) {
            running = null;
        }
    }

    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("stub.keystore", "target/stub-server.p12");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(path))) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private void serve(HttpExchange ex) {
        String reply;
        String type = "application/json;charset=utf-8";
        try {
            String[] body = new String[1];
            Call call = new Call(this, ex.getRequestURI().getPath(), readParams(ex, body), ex.getRequestHeaders().getFirst("tn"));
            call.body = body[0];
            Endpoint endpoint = routes.get(call.path);
            if (endpoint == null) {
                reply = envelope("404", "no such service: " + call.path, null);
            } else {
                try {
                    Object entity;
                    synchronized (call.state) {
                        entity = endpoint.handle(call);
                    }
                    if (entity instanceof Page) {
                        reply = ((Page) entity).html;
                        type = "text/html;charset=utf-8";
                    } else if (entity instanceof Raw) {
                        reply = ((Raw) entity).body;
                    } else {
                        reply = envelope("00", call.message, entity);
                    }
                } catch (Reply r) {
                    reply = envelope(r.code, r.getMessage(), r.entity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = envelope("98", "服务器异常: " + e, null);
        }
        try {
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static String envelope(String code, String message, Object entity) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errorcode", code);
        m.put("message", message == null ? "" : message);
        m.put("success", "00".equals(code));
        m.put("type", "1");
        if (entity != null) {
            m.put("entity", entity);
        }
        return GSON.toJson(m);
    }

    /** Reads a JSON object body, a form body or the query string into one map. */
    private static Map<String, Object> readParams(HttpExchange ex, String[] rawBody) throws Exception {
        Map<String, Object> params = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            parseForm(query, params);
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] b = new byte[8192];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
        }
        String body = new String(buf.toByteArray(), StandardCharsets.UTF_8).trim();
        rawBody[0] = body;
        if (body.startsWith("{")) {
            Map<String, Object> json = GSON.fromJson(body, new TypeToken<Map<String, Object>>() { }.getType());
            if (json != null) {
                params.putAll(json);
            }
        } else if (String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).startsWith("multipart")) {
            parseMultipart(ex.getRequestHeaders().getFirst("Content-Type"), buf.toByteArray(), params);
        } else if (!body.isEmpty()) {
            parseForm(body, params);
        }
        return params;
    }

    /** A multipart form: each text part as its value; a file part as its file name, its size under name + ".size". */
    private static void parseMultipart(String contentType, byte[] body, Map<String, Object> into) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = contentType.substring(b + 9).split(";")[0].replace("\"", "").trim();
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : raw.split(java.util.regex.Pattern.quote("--" + boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String value = part.substring(headEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            String name = headerValue(head, "name");
            String file = headerValue(head, "filename");
            if (name == null) {
                continue;
            }
            if (file != null) {
                into.put(name, file);
                into.put(name + ".size", String.valueOf(value.length()));
            } else {
                into.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String headerValue(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = head.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int start = i + key.length() + 3;
        int end = head.indexOf('"', start);
        return end < 0 ? null : head.substring(start, end);
    }

    private static void parseForm(String form, Map<String, Object> into) throws Exception {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** An HTML page served as it is. */
    static class Page {
        final String html;

        Page(String html) {
            this.html = html;
        }
    }

    /** A body in another envelope, served as it is. */
    static class Raw {
        final String body;

        Raw(String body) {
            this.body = body;
        }
    }

    /** Runs the stand-in on its own until the process is stopped. */
    public static void main(String[] args) throws Exception {
        start();
        String ip = System.getProperty("stub.ip", "127.0.0.1");
        System.out.println("stub server on https://" + ip + ":" + HTTPS_PORT + " and http://" + ip + ":" + HTTP_PORT);
        Thread.currentThread().join();
    }
}
