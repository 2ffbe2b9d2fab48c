/*
 * Stand-in for the app's backend (test and start use only; the real service is not available).
 * One small HTTP server on 127.0.0.1: POST /appServiceInf takes the form field "req" =
 * {reqType, datas, reqTime, reqToken, reqLanguage}, checks reqToken = MD5("courier.example_" +
 * reqType + "_" + reqTime) and answers {"code":"0","msg":"","datas":{...}} or a non-zero code with a
 * message. POST .../doUploadImage stores an image (multipart part "f_file[]"); GET serves the seed
 * images (/files/*), the uploads (/upload/images/*) and an APK (/upload/*.apk). The seed data is
 * seed.json beside src/; everything else lives in memory for the run and is public for tests.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

import stubserver.Model.*;

public class StubServer {

    static final String TOKEN_PREFIX = "courier.example_";
    static final int PAGE_SIZE = 5;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    // ---- state, readable by tests (lock on the server object for a consistent view) ----
    public Version version;
    public Platform platform;
    public Map<String, Fee> fees;
    public double maxDistanceKm;
    public List<Region> regions;
    public List<Banner> banners;
    public List<Shop> shops;
    public List<CouponType> promoCodes;
    public CouponType inviteCoupon;
    public final List<Member> users = new ArrayList<>();
    /** Last verification code sent to each phone number. */
    public final Map<String, Sms> smsCodes = new LinkedHashMap<>();
    public final List<Address> addresses = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<Comment> comments = new ArrayList<>();
    public final List<Feedback> feedback = new ArrayList<>();
    public final List<Coupon> coupons = new ArrayList<>();
    /** The trade numbers of the top-ups credited so far. */
    public final Set<String> recharges = new HashSet<>();
    /** Uploaded images by file name (served under /upload/images/). */
    public final Map<String, byte[]> uploads = new LinkedHashMap<>();
    /** The reqType of every request received, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    final Random random = new Random();
    int nextId = 1000;
    private final File home;
    private final Map<String, Function<Req, JsonObject>> api = new HashMap<>();
    private String url;

    StubServer(File home) throws IOException {
        this.home = home;
        Seed seed = seed();
        version = seed.version;
        platform = seed.platform;
        fees = seed.fees;
        maxDistanceKm = seed.maxDistanceKm;
        regions = seed.regions;
        banners = seed.banners;
        promoCodes = seed.promoCodes;
        inviteCoupon = seed.inviteCoupon;
        users.addAll(seed.users);
        addresses.addAll(seed.addresses);
        coupons.addAll(seed.coupons);
        resetShops();
        Accounts accounts = new Accounts(this);
        accounts.register(api);
        new Shops(this).register(api);
        new Orders(this, accounts).register(api);
    }

    private Seed seed() throws IOException {
        return GSON.fromJson(new String(Files.readAllBytes(new File(home, "seed.json").toPath()),
                StandardCharsets.UTF_8), Seed.class);
    }

    /** Puts the shops, their goods and their figures (sales, ratings, prices) back as the seed has them. */
    public synchronized void resetShops() throws IOException {
        shops = seed().shops;
        for (Shop shop : shops) {
            for (Category c : shop.categories) {
                for (Goods g : c.goodsInfo) {
                    g.merchantId = shop.merchantId;
                    g.goodsType = c.cateCode;
                    g.goodsTypeName = c.cateName;
                    if (g.goodsLogoMin == null) g.goodsLogoMin = g.goodsLogo;
                    if (g.goodsCode.isEmpty()) g.goodsCode = "G" + g.goodsId;
                }
            }
        }
    }

    /** Starts the server on 127.0.0.1 (port 0 = any free port). */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(findHome());
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", s::handle);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        s.url = "http://127.0.0.1:" + http.getAddress().getPort();
        return s;
    }

    public String url() {
        return url;
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.url());
    }

    private static File findHome() {
        String p = System.getProperty("stubserver.home");
        if (p != null) return new File(p);
        for (String c : new String[]{"stubs/server", ".", "../stubs/server", "../../stubs/server"}) {
            if (new File(c, "seed.json").isFile()) return new File(c);
        }
        throw new IllegalStateException("seed.json not found; set -Dstubserver.home");
    }

    // ---- small helpers for tests ----

    public synchronized Member user(String loginNameOrPhone) {
        for (Member m : users) {
            if (loginNameOrPhone.equals(m.loginName) || loginNameOrPhone.equals(m.phoneNumber)) return m;
        }
        return null;
    }

    public synchronized String smsCode(String phoneNumber) {
        Sms s = smsCodes.get(phoneNumber);
        return s == null ? null : s.code;
    }

    public synchronized Order order(int orderId) {
        for (Order o : orders) {
            if (o.orderId == orderId) return o;
        }
        return null;
    }

    public synchronized void setOrderStatus(int orderId, int status) {
        Orders.setStatus(order(orderId), status);
    }

    /** The user of that loginId. */
    Member member(int loginId) {
        for (Member m : users) {
            if (m.loginId == loginId) return m;
        }
        throw new ApiError("3", "Unknown user, please log in again");
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if ("POST".equals(method) && path.endsWith("/appServiceInf")) {
                reply(ex, 200, "application/json;charset=UTF-8", service(ex).getBytes(StandardCharsets.UTF_8));
            } else if ("POST".equals(method) && path.endsWith("/doUploadImage")) {
                reply(ex, 200, "application/json;charset=UTF-8", upload(ex).getBytes(StandardCharsets.UTF_8));
            } else if ("GET".equals(method)) {
                get(ex, path);
            } else {
                reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        return in.readAllBytes();
    }

    private String service(HttpExchange ex) throws IOException {
        String req = null;
        for (String pair : new String(body(ex), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && "req".equals(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8))) {
                req = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        JsonObject answer = new JsonObject();
        String reqType = "?";
        try {
            if (req == null) throw new ApiError("1", "Missing form field req");
            JsonObject head;
            try {
                head = JsonParser.parseString(req).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new ApiError("1", "req is not a JSON object");
            }
            reqType = string(head, "reqType");
            String reqTime = string(head, "reqTime");
            if (reqType.isEmpty() || reqTime.isEmpty()) throw new ApiError("1", "Missing reqType or reqTime");
            requests.add(reqType);
            if (!md5(TOKEN_PREFIX + reqType + "_" + reqTime).equalsIgnoreCase(string(head, "reqToken"))) {
                throw new ApiError("1", "Invalid request token");
            }
            Function<Req, JsonObject> handler = api.get(reqType);
            if (handler == null) throw new ApiError("1", "Unknown request type " + reqType);
            JsonElement d = head.get("datas");
            JsonObject datas = d == null || d.isJsonNull() ? new JsonObject() : d.getAsJsonObject();
            JsonObject result;
            synchronized (this) {
                result = handler.apply(new Req(this, datas, string(head, "reqLanguage")));
            }
            answer.addProperty("code", "0");
            answer.addProperty("msg", "");
            answer.add("datas", absolute(result));
        } catch (ApiError e) {
            answer.addProperty("code", e.code);
            answer.addProperty("msg", e.getMessage());
        }
        System.out.println("[stubserver] " + reqType + " -> " + answer.get("code").getAsString()
                + (answer.has("datas") ? "" : " " + answer.get("msg").getAsString()));
        return GSON.toJson(answer);
    }

    static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Seed and upload paths ("/files/..", "/upload/..") go out as full URLs of this server. */
    private JsonElement absolute(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) en.setValue(absolute(en.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, absolute(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.startsWith("/files/") || s.startsWith("/upload/")) return new JsonPrimitive(url + s);
        }
        return e;
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- upload and files ----

    private String upload(HttpExchange ex) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        JsonObject answer = new JsonObject();
        byte[] file = null;
        String fileName = "";
        if (b >= 0) {
            String boundary = type.substring(b + 9).replace("\"", "").split(";")[0].trim();
            byte[] body = body(ex);
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0 && file == null) {
                int next = indexOf(body, delim, pos + delim.length);
                if (next < 0) break;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
                if (headEnd > 0 && headEnd < next) {
                    String headers = new String(body, pos, headEnd - pos, StandardCharsets.UTF_8);
                    int fn = headers.indexOf("filename=\"");
                    if (headers.contains("name=\"f_file[]\"") || fn >= 0) {
                        file = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
                        if (fn >= 0) fileName = headers.substring(fn + 10, headers.indexOf('"', fn + 10));
                    }
                }
                pos = next;
            }
        }
        if (file == null || file.length == 0) {
            answer.addProperty("code", "2");
            answer.addProperty("msg", "No image in part f_file[]");
            answer.addProperty("fileName", "");
            answer.addProperty("fileNameMini", "");
            System.out.println("[stubserver] upload -> no file");
            return GSON.toJson(answer);
        }
        String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')).toLowerCase(Locale.ROOT) : ".png";
        String name;
        synchronized (this) {
            name = "img" + (++nextId);
            uploads.put(name + ext, file);
            uploads.put(name + "_min" + ext, thumbnail(file, ext));
        }
        answer.addProperty("code", "0");
        answer.addProperty("msg", "");
        answer.addProperty("fileName", url + "/upload/images/" + name + ext);
        answer.addProperty("fileNameMini", url + "/upload/images/" + name + "_min" + ext);
        System.out.println("[stubserver] upload " + fileName + " (" + file.length + " bytes) -> " + name + ext);
        return GSON.toJson(answer);
    }

    /** A copy at most 120 px wide; the original bytes when they are no readable image. */
    private static byte[] thumbnail(byte[] image, String ext) {
        try {
            BufferedImage src = ImageIO.read(new ByteArrayInputStream(image));
            if (src == null || src.getWidth() <= 120) return image;
            int h = Math.max(1, src.getHeight() * 120 / src.getWidth());
            BufferedImage dst = new BufferedImage(120, h, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = dst.createGraphics();
            g.drawImage(src, 0, 0, 120, h, null);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(dst, ext.equals(".png") ? "png" : "jpg", out);
            return out.toByteArray();
        } catch (IOException | RuntimeException e) {
            return image;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private void get(HttpExchange ex, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] data = null;
        if (path.startsWith("/files/") && !name.isEmpty() && !name.startsWith(".")) {
            File f = new File(new File(home, "files"), name);
            if (f.isFile()) data = Files.readAllBytes(f.toPath());
        } else if (path.startsWith("/upload/images/")) {
            synchronized (this) {
                data = uploads.get(name);
            }
        } else if (path.startsWith("/upload/") && name.endsWith(".apk")) {
            data = apk();
        }
        if (data == null) {
            reply(ex, 404, "text/plain", ("no such file: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".apk") ? "application/vnd.android.package-archive"
                : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
        System.out.println("[stubserver] GET " + path + " (" + data.length + " bytes)");
        reply(ex, 200, type, data);
    }

    /** A made-up package: a zip that names the current version. */
    private synchronized byte[] apk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write((version.versionName + " (" + version.versionCode + ")\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    // ---- shared by the request handlers ----

    static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static double number(String s) {
        try {
            return s == null || s.trim().isEmpty() ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double r = Math.PI / 180;
        double a = Math.pow(Math.sin((lat2 - lat1) * r / 2), 2)
                + Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.pow(Math.sin((lng2 - lng1) * r / 2), 2);
        return 6371.0 * 2 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    static String distanceText(double km) {
        return km < 1 ? Math.round(km * 1000) + "m" : String.format(Locale.US, "%.1fkm", km);
    }

    /** A failed request: a non-zero code and the message the app shows. */
    static class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        ApiError(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: its language and datas, with readers that fail on a missing field. */
    static class Req {
        final StubServer s;
        final JsonObject datas;
        final String language;

        Req(StubServer s, JsonObject datas, String language) {
            this.s = s;
            this.datas = datas;
            this.language = language;
        }

        boolean chinese() {
            return language != null && language.toUpperCase(Locale.ROOT).startsWith("ZH");
        }

        String opt(String key) {
            return string(datas, key).trim();
        }

        String str(String key) {
            String v = opt(key);
            if (v.isEmpty()) throw new ApiError("2", "Missing field " + key);
            return v;
        }

        int integer(String key) {
            try {
                return (int) Double.parseDouble(str(key));
            } catch (NumberFormatException e) {
                throw new ApiError("2", "Invalid number in " + key);
            }
        }

        double coordinate(String key) {
            try {
                return Double.parseDouble(str(key));
            } catch (NumberFormatException e) {
                throw new ApiError("2", "Invalid coordinate in " + key);
            }
        }

        /** A value the app sends as a JSON string (memberInfo, orderList, ...) or as JSON itself. */
        JsonElement json(String key) {
            JsonElement e = datas.get(key);
            if (e == null || e.isJsonNull()) throw new ApiError("2", "Missing field " + key);
            try {
                e = e.isJsonPrimitive() ? JsonParser.parseString(e.getAsString()) : e;
            } catch (RuntimeException ignored) {
                // answered below
            }
            if (e.isJsonObject() || e.isJsonArray()) return e;
            throw new ApiError("2", "Invalid JSON in " + key);
        }

        int page() {
            String p = opt("pageNum");
            return p.isEmpty() ? 1 : Math.max(1, integer("pageNum"));
        }

        /** The user named by loginId. */
        Member user() {
            return s.member(integer("loginId"));
        }
    }

    static <T> List<T> page(List<T> all, int page) {
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }
}
