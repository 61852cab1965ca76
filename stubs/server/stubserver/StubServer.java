// Stand-in for the app's backend: a small in-memory HTTP server on 127.0.0.1 answering the app's isc/json API.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Every request is answered as {"code","msg","data"}; code "0000" is success. The body is gzipped
 * whole when the request carries the header gzip=true (the app reads those with
 * ByteResponseHandler). GET /download/*.apk serves a small APK for the upgrade answer.
 */
public class StubServer {

    static final ObjectMapper MAPPER = new ObjectMapper();

    private final HttpServer server;
    private final ExecutorService executor;
    final Api api;
    /** main (the stand-alone run) logs one line per call. */
    private static boolean verbose;

    private StubServer(HttpServer server) throws IOException {
        this.server = server;
        try (InputStream in = StubServer.class.getResourceAsStream("data.json")) {
            this.api = new Api(MAPPER.readValue(in, Map.class));
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    public static StubServer start(int port) {
        try {
            StubServer stub = new StubServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
            stub.server.start();
            return stub;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** One table of the store as the app's requests have left it (live: tests read and seed it). */
    @SuppressWarnings("rawtypes")
    public List<Map> rows(String table) {
        return api.db.get(table);
    }

    /** The captcha last "sent" to this number. */
    public String captcha(String mobile) {
        synchronized (api) {
            return api.captchas.get(mobile);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        verbose = true;
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(stub.url());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/download/")) {
                sendApk(ex);
                return;
            }
            Api.Call c = new Api.Call();
            parseForm(ex.getRequestURI().getRawQuery(), c.p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), c);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), c.p);
            }
            c.token = ex.getRequestHeaders().getFirst("token");
            String host = ex.getRequestHeaders().getFirst("Host");
            c.base = "http://" + (host != null ? host : "127.0.0.1:" + port());
            String method = path.startsWith("/isc/json/") ? path.substring(10).trim() : path;
            Map<String, Object> out = api.call(method, c);
            if (verbose) {
                System.out.println(ex.getRequestMethod() + " " + method + " " + c.p.keySet() + " -> " + out.get("code"));
            }
            byte[] json = MAPPER.writeValueAsBytes(out);
            boolean gzip = "true".equals(ex.getRequestHeaders().getFirst("gzip"));
            if (gzip) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                try (GZIPOutputStream gz = new GZIPOutputStream(bos)) {
                    gz.write(json);
                }
                json = bos.toByteArray();
            }
            ex.getResponseHeaders().set("Content-Type", gzip ? "application/octet-stream" : "application/json;charset=UTF-8");
            send(ex, 200, json);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        boolean head = "HEAD".equals(ex.getRequestMethod());
        if (head) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        }
        ex.sendResponseHeaders(status, head ? -1 : body.length == 0 ? -1 : body.length);
        if (!head) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
        ex.close();
    }

    /** A small zip standing in for the app package; honours "Range: bytes=N-" for resumed downloads. */
    private void sendApk(HttpExchange ex) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // An Android installer would reject this package: a real APK is a signed zip whose
        // AndroidManifest.xml is binary-encoded, while this zip holds only one plain-text manifest
        // entry with no code or signature.
        try (ZipOutputStream zip = new ZipOutputStream(bos)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"com.elderex.qjy\" versionName=\"" + api.upgrade.get("version") + "\"/>")
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        byte[] apk = bos.toByteArray();
        String name = ex.getRequestURI().getPath().substring(10);
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + name + "\"");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            int from = Math.min(apk.length, Integer.parseInt(range.substring(6, range.indexOf('-')).trim()));
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (apk.length - 1) + "/" + apk.length);
            byte[] part = new byte[apk.length - from];
            System.arraycopy(apk, from, part, 0, part.length);
            send(ex, 206, part);
        } else {
            send(ex, 200, apk);
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** Form fields go to c.p, file parts (those with a filename) to c.files in order. */
    private static void parseMultipart(byte[] body, String boundary, Api.Call c) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String sep = "--" + boundary;
        int pos = text.indexOf(sep);
        while (pos >= 0) {
            int start = pos + sep.length();
            if (text.startsWith("--", start)) {
                break;
            }
            int next = text.indexOf(sep, start);
            if (next < 0) {
                break;
            }
            String part = text.substring(start + 2, next - 2);
            int split = part.indexOf("\r\n\r\n");
            String headers = part.substring(0, split);
            byte[] content = part.substring(split + 4).getBytes(StandardCharsets.ISO_8859_1);
            String name = attr(headers, "name");
            String file = attr(headers, "filename");
            if (file != null) {
                c.files.put(name + ":" + file, content);
            } else if (name != null) {
                c.p.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = headers.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int from = i + key.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
