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

    final State state;
    private final Map<String, Endpoint> routes = new HashMap<>();
    private HttpsServer https;
    private HttpServer http;

    /** One endpoint: computes the entity from the call, or throws Reply for another errorcode. */
    public interface Endpoint {
        Object handle(Call call) throws Exception;
    }

    StubServer(State state) {
        this.state = state;
        AppEndpoints.register(this);
        ContentEndpoints.register(this);
        SdkEndpoints.register(this);
    }

    void route(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    /** Starts the server once per JVM (tests and the start command share it) and returns it. */
    public static synchronized StubServer start() throws Exception {
        if (running == null) {
            SdkEndpoints.makeKeys();
            StubServer server = new StubServer(State.load());
            server.listen();
            running = server;
        }
        return running;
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
            Call call = new Call(this, ex.getRequestURI().getPath(), readParams(ex), ex.getRequestHeaders().getFirst("tn"));
            Endpoint endpoint = routes.get(call.path);
            if (endpoint == null) {
                reply = envelope("404", "no such service: " + call.path, null);
            } else {
                try {
                    Object entity;
                    synchronized (state) {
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
    private static Map<String, Object> readParams(HttpExchange ex) throws Exception {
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
        if (body.startsWith("{")) {
            Map<String, Object> json = GSON.fromJson(body, new TypeToken<Map<String, Object>>() { }.getType());
            if (json != null) {
                params.putAll(json);
            }
        } else if (!body.isEmpty() && !String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).startsWith("multipart")) {
            parseForm(body, params);
        }
        return params;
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
        System.out.println("stub server on https://127.0.0.1:" + HTTPS_PORT + " and http://127.0.0.1:" + HTTP_PORT);
        Thread.currentThread().join();
    }
}
