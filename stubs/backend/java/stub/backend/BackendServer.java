// Stands in for the app's backend server, which can't be had here: the "Book/..." API behind
// AppConfig.baseUrl and init_domain (domains, update, book config, captcha, register, login, sessions,
// lists, banners) and the files it names (book zip, images, agreement and detail pages), on a loopback port.
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class BackendServer {
    private static final String HTML = "text/html; charset=utf-8";
    private final File dataDir;
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> secrets = new ConcurrentHashMap<>();  // phone -> SHA-1 hex of the password
    private final Map<String, String> uids = new ConcurrentHashMap<>();     // phone -> uid
    private final Map<String, String> phones = new ConcurrentHashMap<>();   // uid -> phone
    private final Map<String, String> captchas = new ConcurrentHashMap<>(); // phone -> "type:code"
    private final Set<String> sessions = ConcurrentHashMap.newKeySet();     // "uid session_key"
    private final AtomicInteger lastUid = new AtomicInteger();
    private final JsonArray news, us, banners;
    private volatile String visit = "1";
    private volatile int minVersion = 1, latestVersion = 1;
    private volatile File bookDir;
    private HttpServer server;

    public BackendServer(File dataDir) {
        this.dataDir = dataDir;
        bookDir = new File(dataDir, "book");
        news = read("news.json", JsonArray.class);
        us = read("us.json", JsonArray.class);
        banners = read("banners.json", JsonArray.class);
        if (new File(dataDir, "settings.json").exists()) {
            visit = read("settings.json", JsonObject.class).get("visit").getAsString();
        }
        for (JsonElement e : read("users.json", JsonArray.class)) {
            JsonObject u = e.getAsJsonObject();
            addUser(u.get("phone").getAsString(), u.get("secret").getAsString(), u.get("uid").getAsString());
        }
    }

    public static void main(String[] args) {
        BackendServer s = new BackendServer(new File(args.length > 1 ? args[1] : "stubs/backend/data"))
                .start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend stand-in at " + s.url() + " (captchas are printed here)");
    }

    public BackendServer start() {
        return start(0);
    }

    private BackendServer start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    public void setVisit(String visit) {
        this.visit = visit;
    }

    public void setVersions(int min, int latest) {
        minVersion = min;
        latestVersion = latest;
    }

    public void setBookDir(File bookDir) {
        this.bookDir = bookDir;
    }

    /** The last code sent to this phone, or null. */
    public String captchaFor(String phone) {
        String v = captchas.get(phone);
        return v == null ? null : v.substring(v.indexOf(':') + 1);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        try {
            if (path.startsWith("Book/")) {
                api(ex, path.substring(5), form(ex));
            } else if (path.equals("agreement.html") || path.matches("pages/[\\w-]+\\.html") && new File(dataDir, path).isFile()) {
                send(ex, 200, HTML, bytes(new File(dataDir, path)));
            } else if (path.matches("img/[\\w-]+\\.png")) {
                send(ex, 200, "image/png", png(path));
            } else if (path.startsWith("files/") && path.equals("files/" + bookName())) {
                send(ex, 200, "application/zip", bookZip());
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void api(HttpExchange ex, String call, Map<String, String> f) throws IOException {
        String phone = f.getOrDefault("token", ""), secret = f.getOrDefault("secret", "");
        String uid = f.get("login_uid"), session = uid + " " + f.get("session_key");
        boolean live = sessions.contains(session);
        if (call.matches("User/getInfo|User/reset|user/logout") && !live) {
            answer(ex, 401, "登录已失效", null);
            return;
        }
        switch (call) {
            case "System/getDomainInfo":
                answer(ex, 200, "", obj("init_domain", url(), "download_domain", url(), "protocol", "agreement.html", "visit", visit));
                break;
            case "System/update": {
                int version = Integer.parseInt(f.get("version_code"));
                int type = version < minVersion ? 2 : version < latestVersion ? 1 : 0;
                answer(ex, 200, "", obj("type", type, "url", url() + "files/app.apk",
                        "content", "新版本 " + latestVersion + " 已发布，请更新后使用。"));
                break;
            }
            case "System/config": {
                String name = bookName();
                answer(ex, 200, "", obj("url", url() + "files/" + name, "filename", name));
                break;
            }
            case "System/checkSession":
                answer(ex, 200, "", obj("result", live));
                break;
            case "User/sendCaptcha": {
                String type = f.get("type");
                boolean known = secrets.containsKey(phone);
                if ("1".equals(type) == known) {
                    answer(ex, 400, known ? "该手机号已注册" : "该手机号未注册", null);
                    break;
                }
                String code = String.valueOf(1000 + random.nextInt(9000));
                captchas.put(phone, type + ":" + code);
                System.out.println("captcha " + phone + " type " + type + ": " + code);
                answer(ex, 200, "", obj("result", true));
                break;
            }
            case "user/register":
            case "user/forget": {
                boolean register = call.equals("user/register");
                if (!captchas.remove(phone, (register ? "1:" : "2:") + f.get("captcha"))) {
                    answer(ex, 400, "验证码错误", null);
                } else if (register) {
                    String newUid = String.valueOf(lastUid.incrementAndGet());
                    addUser(phone, secret, newUid);
                    answer(ex, 200, "", newSession(newUid));
                } else {
                    secrets.put(phone, secret);
                    answer(ex, 200, "", obj("result", true));
                }
                break;
            }
            case "user/login":
                if (secret.equals(secrets.get(phone))) {
                    answer(ex, 200, "", newSession(uids.get(phone)));
                } else {
                    answer(ex, 400, "账号或密码错误", null);
                }
                break;
            case "User/getInfo":
                answer(ex, 200, "", obj("phone", phones.get(uid)));
                break;
            case "User/reset":
                if (!f.getOrDefault("old_secret", "").equals(secrets.get(phones.get(uid)))) {
                    answer(ex, 400, "原密码错误", null);
                    break;
                }
                secrets.put(phones.get(uid), f.get("new_secret"));
                sessions.remove(session);
                answer(ex, 200, "", obj("result", true));
                break;
            case "user/logout":
                sessions.remove(session);
                answer(ex, 200, "", obj("result", true));
                break;
            case "Information/list":
                answer(ex, 200, "", page(news, "information_id", f.getOrDefault("information_id", "")));
                break;
            case "Us/list":
                answer(ex, 200, "", page(us, "us_id", f.getOrDefault("us_id", "")));
                break;
            case "Banner/getList":
                answer(ex, 200, "", copy(banners, 0, banners.size()));
                break;
            default:
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private void addUser(String phone, String secret, String uid) {
        secrets.put(phone, secret);
        uids.put(phone, uid);
        phones.put(uid, phone);
        lastUid.accumulateAndGet(Integer.parseInt(uid), Math::max);
    }

    private Map<String, Object> newSession(String uid) {
        String key = UUID.randomUUID().toString().replace("-", "");
        sessions.add(uid + " " + key);
        return obj("uid", uid, "session_key", key);
    }

    /** The 3 items after the one whose key is after ("" = from the start). */
    private JsonArray page(JsonArray items, String key, String after) {
        int start = after.isEmpty() ? 0 : items.size();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getAsJsonObject().get(key).getAsString().equals(after)) {
                start = i + 1;
            }
        }
        return copy(items, start, Math.min(start + 3, items.size()));
    }

    /** Copies of items [from, to) with their urls made absolute. */
    private JsonArray copy(JsonArray items, int from, int to) {
        JsonArray out = new JsonArray();
        for (int i = from; i < to; i++) {
            JsonObject o = items.get(i).getAsJsonObject().deepCopy();
            if (o.has("url")) {
                o.addProperty("url", url() + o.get("url").getAsString());
            }
            out.add(o);
        }
        return out;
    }

    private File[] bookFiles() {
        File[] files = bookDir.listFiles(File::isFile);
        Arrays.sort(files);
        return files;
    }

    /** "book_" + first 8 hex chars of a SHA-1 over the book's file names and contents + ".zip". */
    private String bookName() {
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-1");
            for (File f : bookFiles()) {
                sha.update(f.getName().getBytes(StandardCharsets.UTF_8));
                sha.update(bytes(f));
            }
            return "book_" + String.format("%040x", new BigInteger(1, sha.digest())).substring(0, 8) + ".zip";
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private byte[] bookZip() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("book/"));
            for (File f : bookFiles()) {
                zip.putNextEntry(new ZipEntry("book/" + f.getName()));
                zip.write(bytes(f));
            }
        }
        return out.toByteArray();
    }

    /** A solid placeholder whose colour comes from the name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() * 0x9E3779B9 >>> 24) / 256f, 0.5f, 0.9f);
        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = 0; y < img.getHeight(); y++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        Map<String, String> f = new HashMap<>();
        for (String pair : body.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                f.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return f;
    }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    /** {"c","m","p"}; c 401 also goes out as HTTP 401, refusals otherwise as HTTP 200. */
    private void answer(HttpExchange ex, int c, String m, Object p) throws IOException {
        String json = gson.toJson(obj("c", c, "m", m, "p", p));
        send(ex, c == 401 ? 401 : 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static byte[] bytes(File f) {
        try {
            return Files.readAllBytes(f.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private <T> T read(String name, Class<T> type) {
        return gson.fromJson(new String(bytes(new File(dataDir, name)), StandardCharsets.UTF_8), type);
    }
}
