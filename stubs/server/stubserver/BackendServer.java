/*
 * start binds the HTTP server and sets base before load(), because norm uses base to turn seed
 * strings starting with "/" into URLs. load() fills the in-memory tables from the seed and has
 * each *Routes class, in name order, register "VERB path" routes through on(). serve sends paths
 * under api/ to api() and serves others from uploads, generated solid-colour PNGs, or apk and mp4
 * answers. api() fills a Req from the query, a urlencoded form or a multipart body, then runs the
 * route under the server lock. A first path segment in AUTH needs a valid token, and a Fail
 * becomes the envelope's code and msg.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;

import javax.imageio.ImageIO;

/**
 * Stands in for the app's backend server (ApiClient's base URL, the update download and the
 * socket.io push server), which can't be had: an HTTP server on 127.0.0.1 that answers the app's
 * calls under /api/ in the {code, msg, data} envelope (code 0 = success), keeps its data in memory,
 * loaded from stubs/server/seed.json (or -Dstubserver.seed), and serves images and pages itself.
 * Areas register their paths from the *Routes classes of this package, found at start.
 * Start: BackendServer.start(port) in tests, or main(port [socketPort]) from the command line.
 */
public class BackendServer {
    public interface Route { Object run(Req q) throws Exception; }
    public interface Area { void register(BackendServer s); }

    /** A failed call: answered as {code, msg}. */
    public static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    /** A non-JSON answer (a page or a file). */
    public static class Raw {
        final String type; final byte[] body;
        public Raw(String type, byte[] body) { this.type = type; this.body = body; }
        public static Raw html(String title, String body) {
            return new Raw("text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>" + title
                    + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
        }
    }

    static final Set<String> AUTH = new HashSet<>(Arrays.asList("shopauth", "tradeauth", "user", "order", "return", "craftsman"));
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final Map<String, Route> routes = new HashMap<>();
    final Map<String, List<Rec>> db = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Set<String> expired = new HashSet<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Random random = new Random();
    public Rec info, guide;
    HttpServer http;
    SocketPush push;
    String base;

    public static BackendServer start(int port) throws Exception {
        return start(port, 0);
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with the socket.io server on socketPort (0 = free). */
    public static BackendServer start(int port, int socketPort) throws Exception {
        BackendServer s = new BackendServer();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::serve);
        s.base = "http://127.0.0.1:" + s.port() + "/";
        s.push = new SocketPush(socketPort);
        s.load();
        s.http.start();
        log("listening on " + s.baseUrl() + ", socket.io on " + s.socketUrl());
        return s;
    }

    public int port() { return http.getAddress().getPort(); }
    public int socketPort() { return push.port; }
    /** The value for ApiClient's base URL. */
    public String baseUrl() { return base + "api/"; }
    public String socketUrl() { return "http://127.0.0.1:" + push.port; }
    /** The last SMS code generated for a phone (null if none is pending). */
    public String smsCode(String phone) { return codes.get(phone); }

    /** Points the app (ApiClient, update download, TradingService) at this server through its system properties. */
    public BackendServer pointApp() {
        System.setProperty("lorbelix.api", baseUrl());
        System.setProperty("lorbelix.update", base);
        System.setProperty("lorbelix.socket", socketUrl());
        return this;
    }

    /** Drops all state (data, codes, tokens, uploads) and loads the seed again. */
    public synchronized void reset() throws Exception {
        for (Map<?, ?> m : Arrays.asList(db, codes, tokens, files, routes)) m.clear();
        expired.clear();
        load();
    }

    public void stop() {
        http.stop(0);
        push.stop();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port, args.length > 1 ? Integer.parseInt(args[1]) : port == 0 ? 0 : port + 1);
    }

    static void log(String s) { System.out.println("[backend] " + s); }

    /** Registers a route as "VERB path", e.g. "GET webinfo/info". */
    public void on(String route, Route r) { routes.put(route, r); }

    // ---- data ----

    public List<Rec> t(String table) { return db.computeIfAbsent(table, k -> new ArrayList<>()); }

    public Rec find(String table, int id) {
        for (Rec r : t(table)) if (r.i("id") == id) return r;
        throw fail(1, "记录不存在");
    }

    public Rec add(String table, Rec r) {
        int id = 0;
        for (Rec x : t(table)) id = Math.max(id, x.i("id"));
        r.put("id", id + 1);
        t(table).add(r);
        return r;
    }

    public static Fail fail(int code, String msg) { return new Fail(code, msg); }

    public static void check(boolean ok, String msg) { if (!ok) throw fail(1, msg); }

    public static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    /** The page of a list asked for by pageindex (from 1) and pagesize (default 12). */
    public static <T> List<T> page(List<T> l, Req q) {
        int size = q.p.containsKey("pagesize") ? q.i("pagesize") : 12, from = (Math.max(q.i("pageindex"), 1) - 1) * size;
        return from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
    }

    public String img(String name) { return base + "img/" + name + ".png"; }

    /** Generates, logs and keeps an SMS code for a phone. */
    public String sms(String phone) {
        check(phone != null && phone.matches("1\\d{10}"), "手机号码不正确");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        log("SMS code for " + phone + ": " + code);
        return code;
    }

    public void checkSms(String phone, String code) {
        check(code != null && code.equals(codes.get(phone)), "验证码错误");
        codes.remove(phone);
    }

    /** A new token for a user; the user's earlier tokens expire. */
    public String login(Rec user) {
        tokens.entrySet().removeIf(e -> e.getValue() == user.i("id") && expired.add(e.getKey()));
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.i("id"));
        user.put("token", token);
        return token;
    }

    @SuppressWarnings("unchecked")
    void load() throws Exception {
        String path = System.getProperty("stubserver.seed", "stubs/server/seed.json");
        Map<String, Object> seed = (Map<String, Object>) norm(new JsonParser().parse(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8)));
        for (Map.Entry<String, Object> e : seed.entrySet()) {
            if (e.getValue() instanceof List) db.put(e.getKey(), (List<Rec>) e.getValue());
        }
        info = (Rec) seed.get("info");
        guide = (Rec) seed.get("guide");
        File dir = new File(BackendServer.class.getResource("").toURI());
        for (String f : new TreeSet<>(Arrays.asList(dir.list()))) {
            if (f.endsWith("Routes.class")) ((Area) Class.forName("stubserver." + f.replace(".class", "")).newInstance()).register(this);
        }
    }

    /** Seed JSON to Rec/List/Long/BigDecimal/String/Boolean; "/x" strings (and "/x,/y" lists) become URLs of this server. */
    Object norm(JsonElement e) {
        if (e.isJsonObject()) {
            Rec r = new Rec();
            e.getAsJsonObject().entrySet().forEach(x -> r.put(x.getKey(), norm(x.getValue())));
            return r;
        }
        if (e.isJsonArray()) {
            List<Object> l = new ArrayList<>();
            e.getAsJsonArray().forEach(x -> l.add(norm(x)));
            return l;
        }
        if (e.isJsonNull()) return null;
        if (e.getAsJsonPrimitive().isBoolean()) return e.getAsBoolean();
        if (e.getAsJsonPrimitive().isNumber()) {
            BigDecimal d = e.getAsBigDecimal();
            return d.scale() <= 0 ? (Object) d.longValue() : d;
        }
        String s = e.getAsString();
        return s.startsWith("/") ? base + s.substring(1).replace(",/", "," + base) : s;
    }

    // ---- HTTP ----

    /** One request: query and form fields in p, multipart files in files, the caller in user. */
    public static class Req {
        public final Map<String, String> p = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public Rec user;

        public String s(String k) { return p.get(k); }
        public int i(String k) { Integer v = opt(k); return v == null ? 0 : v; }
        public Integer opt(String k) {
            String v = p.get(k);
            return v == null || v.isEmpty() ? null : Integer.valueOf(v);
        }
        public BigDecimal d(String k) {
            String v = p.get(k);
            check(v != null && v.matches("-?\\d+(\\.\\d+)?"), "金额不正确");
            return new BigDecimal(v);
        }
        /** The logged-in user (the path needs a token). */
        public Rec user() { return user; }
    }

    void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            Raw raw = path.startsWith("api/") ? api(ex, path.substring(4)) : file(path);
            ex.getResponseHeaders().set("Content-Type", raw.type);
            ex.sendResponseHeaders(200, raw.body.length);
            ex.getResponseBody().write(raw.body);
        } catch (Exception e) {
            try {
                ex.sendResponseHeaders(e instanceof Fail ? 404 : 500, -1);
            } catch (Exception ignored) {
            }
            if (!(e instanceof Fail)) e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    Raw file(String path) throws Exception {
        byte[] b = files.get(path);
        if (b != null) return new Raw("image/png", b);
        if (path.startsWith("img/")) {
            BufferedImage im = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int c = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.85f);
            for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) im.setRGB(x, y, c);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(im, "png", out);
            return new Raw("image/png", out.toByteArray());
        }
        if (path.endsWith(".apk")) return new Raw("application/vnd.android.package-archive", ("version " + info.s("version")).getBytes());
        if (path.endsWith(".mp4")) return new Raw("video/mp4", new byte[0]);
        throw fail(404, path);
    }

    Raw api(HttpExchange ex, String path) throws Exception {
        Req q = new Req();
        parse(q, ex.getRequestURI().getRawQuery());
        byte[] body = read(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) parse(q, new String(body, StandardCharsets.UTF_8));
        if (type.startsWith("multipart/form-data")) multipart(q, body, type.substring(type.indexOf("boundary=") + 9));
        Rec env = new Rec("code", 0, "msg", "success");
        synchronized (this) {
            try {
                Route r = routes.get(ex.getRequestMethod() + " " + path);
                if (r == null) throw fail(404, "no such path: " + path);
                if (AUTH.contains(path.split("/")[0])) q.user = auth(q.s("token"));
                else if (tokens.containsKey(q.s("token"))) q.user = find("users", tokens.get(q.s("token")));
                Object data = r.run(q);
                if (data instanceof Raw) return (Raw) data;
                env.put("data", data == null ? "" : data);
            } catch (Fail f) {
                env.with("code", f.code, "msg", f.getMessage());
            }
        }
        log(ex.getRequestMethod() + " " + path + " " + q.p + " -> " + env.get("code"));
        return new Raw("application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    Rec auth(String token) {
        if (token == null || token.isEmpty()) throw fail(400002, "请先登录");
        if (expired.contains(token)) throw fail(50000, "登录已过期，请重新登录");
        if (!tokens.containsKey(token)) throw fail(100007, "token无效");
        return find("users", tokens.get(token));
    }

    static void parse(Req q, String s) throws Exception {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    /** Multipart parts: those with a filename go to files, the others to p. */
    static void multipart(Req q, byte[] body, String boundary) {
        String s = new String(body, StandardCharsets.ISO_8859_1), sep = "--" + boundary.replace("\"", "");
        for (String part : s.split(sep)) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), name = attr(head, "name");
            byte[] value = part.substring(h + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (attr(head, "filename") != null) q.files.put(name, value);
            else if (name != null) q.p.put(name, new String(value, StandardCharsets.UTF_8));
        }
    }

    static String attr(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        return i < 0 ? null : head.substring(i + key.length() + 3, head.indexOf('"', i + key.length() + 3));
    }

    static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
