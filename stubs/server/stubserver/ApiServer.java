// Stand-in for the app's HTTP JSON API server (the manifest's PRO_SERVER_NAME, http://127.0.0.1:8088): a small JDK
// HTTP server over in-memory state seeded from one data file (stubs/server/seed.json). It answers the form-POST
// "ecapi" routes of Routes, stores image uploads (ecapi.community.images) and serves them back, serves theme
// files (/themes/<id>.properties), the web pages of notices and articles (/pages/notices/<id>, /pages/articles/<id>)
// and plain solid-colour placeholder images (/images/<name>.png).
// Image URLs in the data are written "{base}/..." and answered with this server's own base URL.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class ApiServer {
    public static final String DEFAULT_SEED = "stubs/server/seed.json";
    private static final String JSON = "application/json; charset=utf-8";

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Routes routes;
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final AtomicInteger uploadCount = new AtomicInteger();

    /** A server on the given port (0 = a free one), seeded from stubs/server/seed.json under the working directory. */
    public ApiServer(int port) throws IOException { this(port, DEFAULT_SEED); }

    public ApiServer(int port, String seedFile) throws IOException {
        routes = new Routes(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
    }

    public void start() { http.start(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The base URL, e.g. http://127.0.0.1:8088 (no trailing slash). */
    public String getUrl() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    /** The last SMS or mail the server sent to a mobile number or email address (its outbox), or null. */
    public String lastMessageTo(String address) { return routes.lastMessageTo(address); }

    /** Starts on port 8088 (or args[0]; args[1] = seed file) and blocks. */
    public static void main(String[] args) throws Exception {
        ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8088, args.length > 1 ? args[1] : DEFAULT_SEED);
        server.start();
        System.out.println("stand-in API server at " + server.getUrl());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), host = ex.getRequestHeaders().getFirst("Host");
            String base = host == null ? getUrl() : "http://" + host;
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/images/")) {
                send(ex, 200, "image/png", images.computeIfAbsent(path.substring(8), ApiServer::png));
            } else if (path.startsWith("/uploads/")) {
                byte[] file = uploads.get(path.substring(9));
                if (file == null) send(ex, 404, "text/plain", "not found".getBytes());
                else send(ex, 200, URLConnection.guessContentTypeFromName(path), file);
            } else if (path.startsWith("/pages/")) {
                String html = routes.page(path.substring(7));
                if (html == null) send(ex, 404, "text/plain", "not found".getBytes());
                else send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/themes/")) {
                String text = routes.themeFile(path.substring(8).replaceAll("\\.properties$", ""), true);
                if (text == null) send(ex, 404, "text/plain", "not found".getBytes());
                else send(ex, 200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
            } else {
                String name = Routes.routeName(path), reply;
                int status = 200;
                if (name.equals("ecapi.community.images")) {
                    reply = upload(ex.getRequestHeaders().getFirst("Content-Type"), body, base);
                } else if (!routes.has(name)) {
                    status = 404;
                    reply = routes.answer(name, Map.of());
                } else {
                    Map<String, String> params = form(ex.getRequestURI().getRawQuery());
                    String type = ex.getRequestHeaders().getFirst("Content-Type");
                    if (type == null || !type.startsWith("multipart/")) params.putAll(form(new String(body, StandardCharsets.UTF_8)));
                    params.replaceAll((k, v) -> v.replace(base, "{base}"));
                    reply = routes.answer(name, params);
                }
                send(ex, status, JSON, reply.replace("{base}", base).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, JSON, "{\"error_code\":500,\"error_desc\":\"服务器错误\"}".getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(status, data.length);
        ex.getResponseBody().write(data);
    }

    private static Map<String, String> form(String text) {
        Map<String, String> m = new HashMap<>();
        if (text == null || text.isEmpty()) return m;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            m.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    /** multipart/form-data: every part with a filename is stored; the reply's data is its URL (several: comma-joined). */
    private String upload(String contentType, byte[] body, String base) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        List<String> urls = new ArrayList<>();
        if (b.find()) {
            byte[] delim = ("\r\n--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            byte[] text = new byte[body.length + 2];  // a leading CRLF lets the first delimiter match like the others
            text[0] = '\r';
            text[1] = '\n';
            System.arraycopy(body, 0, text, 2, body.length);
            int at = indexOf(text, delim, 0);
            while (at >= 0) {
                int start = at + delim.length, next = indexOf(text, delim, start);
                int headEnd = indexOf(text, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (next < 0 || headEnd < 0 || headEnd > next) break;
                String head = new String(text, start, headEnd - start, StandardCharsets.UTF_8);
                Matcher f = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (f.find()) {
                    Matcher ext = Pattern.compile("\\.([A-Za-z0-9]{1,5})$").matcher(f.group(1));
                    // kept under the sender's file name (the key of an avatar upload) unless that is taken
                    String name = f.group(1).matches("[\\w.-]+") && !uploads.containsKey(f.group(1)) ? f.group(1)
                            : "u" + uploadCount.incrementAndGet() + "." + (ext.find() ? ext.group(1).toLowerCase() : "jpg");
                    uploads.put(name, Arrays.copyOfRange(text, headEnd + 4, next));
                    urls.add(base + "/uploads/" + name);
                }
                at = next;
            }
        }
        return urls.isEmpty() ? "{\"error_code\":400,\"error_desc\":\"请选择要上传的图片\"}"
                : Routes.obj("error_code", 0, "error_desc", "", "data", String.join(",", urls)).toString();
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** A small PNG filled with one colour that the name picks. */
    private static byte[] png(String name) {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
