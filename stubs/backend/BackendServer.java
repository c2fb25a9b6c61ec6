/*
 * Stands in for the app's own HTTP server (the app/sys, app/user, app/circle and app/order endpoints
 * QuLoveAction calls) and for the Qiniu upload host and file domains. Plain JDK HttpServer on
 * 127.0.0.1, data in memory, started from seed.json beside this class. Endpoints live in Api.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class BackendServer {

    /** The running server of this JVM, started by start(). */
    private static BackendServer running;

    final String base;
    final Api api;
    /** Stored files by path below the base URL: uploads under their key, seed art, the APK. */
    final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    private final HttpServer http;

    private BackendServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        String text = read(BackendServer.class.getResourceAsStream("seed.json")).replace("${base}", base);
        Matcher m = Pattern.compile(Pattern.quote(base) + "([\\w./-]+)").matcher(text);
        while (m.find()) {
            files.put(m.group(1), placeholder(m.group(1)));
        }
        api = new Api(JSON.parseObject(text));
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
    }

    /** Starts the stand-in once per JVM on a free loopback port; returns its base URL. */
    public static synchronized String start() throws IOException {
        if (running == null) {
            running = new BackendServer();
        }
        return running.base;
    }

    /** The running stand-in's data, for the start command and tests (codes sent, paying orders). */
    public static Api api() {
        return running.api;
    }

    public static void main(String[] args) throws IOException {
        System.out.println("backend stand-in at " + start());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readBytes(ex.getRequestBody());
            if (type != null && type.startsWith("multipart/form-data")) {
                upload(ex, type, body);
                return;
            }
            Map<String, String> params = new HashMap<String, String>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            if (path.startsWith("app/") || path.startsWith("pay/")) {
                Object answer = api.call(path, params);
                if (answer == null) {
                    send(ex, 404, "text/plain", "no such endpoint".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/json;charset=utf-8",
                            JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect)
                                    .getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.equals("mall")) {
                send(ex, 200, "text/html;charset=utf-8", api.mallPage().getBytes(StandardCharsets.UTF_8));
            } else if (files.containsKey(path)) {
                send(ex, 200, contentType(path), files.get(path));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /**
     * Qiniu form upload: multipart fields token, key and file. The token must be one getUploadToken
     * issued; the file is kept under its key and the answer is Qiniu's {"hash", "key"}.
     */
    private void upload(HttpExchange ex, String type, byte[] body) throws IOException {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new HashMap<String, String>();
        byte[] file = null;
        for (String part : raw.split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part.substring(0, head));
            if (!name.find()) {
                continue;
            }
            String value = part.substring(head + 4, part.length() - 2);
            if (name.group(1).equals("file")) {
                file = value.getBytes(StandardCharsets.ISO_8859_1);
            } else {
                fields.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        JSONObject answer = new JSONObject();
        int status = 200;
        String key = fields.get("key");
        if (!api.isUploadToken(fields.get("token"))) {
            status = 401;
            answer.put("error", "bad token");
        } else if (file == null || key == null) {
            status = 400;
            answer.put("error", "file or key missing");
        } else {
            files.put(key, file);
            // This hash is the hex of Java's Arrays.hashCode over the file bytes. Qiniu instead
            // returns its etag of the file content, so the two values will not match for the same
            // file.
            answer.put("hash", Integer.toHexString(java.util.Arrays.hashCode(file)));
            answer.put("key", key);
        }
        ex.getResponseHeaders().add("X-Reqid", Long.toHexString(System.nanoTime()));
        send(ex, status, "application/json", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String contentType(String path) {
        if (path.endsWith(".png")) {
            return "image/png";
        }
        if (path.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        return "application/octet-stream";
    }

    /** Seed files: a solid PNG in a colour of its own per image, a minimal APK (a zip), else AMR header. */
    private static byte[] placeholder(String path) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (path.endsWith(".png")) {
            BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
            Color c = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
            for (int x = 0; x < 32; x++) {
                for (int y = 0; y < 32; y++) {
                    img.setRGB(x, y, c.getRGB());
                }
            }
            ImageIO.write(img, "png", out);
        } else if (path.endsWith(".apk")) {
            ZipOutputStream zip = new ZipOutputStream(out);
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write("<manifest package=\"com.landeren.qulove\"/>".getBytes(StandardCharsets.UTF_8));
            zip.close();
        } else {
            out.write("#!AMR\n".getBytes(StandardCharsets.US_ASCII));
        }
        return out.toByteArray();
    }

    private static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String read(InputStream in) throws IOException {
        return new String(readBytes(in), StandardCharsets.UTF_8);
    }
}
