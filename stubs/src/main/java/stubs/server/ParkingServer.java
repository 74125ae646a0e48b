/*
 * Stand-in for the parking cloud API server and the app distribution server, on the JDK's
 * com.sun.net.httpserver with in-memory state.
 *
 *   java -cp <classes>:<gson.jar> stubs.server.ParkingServer 8080 [latitude longitude]
 *
 * Parking API: baseUrl() (http://127.0.0.1:<port>/), the value for the system property
 * "park.api.url"; form POSTs to v1/mobile/..., v2/mobile/..., v1/mobile/ocs/... (two multipart
 * uploads), replies {"code":0,"message":"...","data":...}. Distribution server: distributionUrl()
 * (<baseUrl>distribution/), the value for "hi.distribution.url"; GET exportApp?appID=..&platform=1
 * and the package download under distribution/download/. Uploaded pictures are served under files/.
 */
package stubs.server;

import stubs.server.Store.Account;
import stubs.server.Store.Rec;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.charset.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParkingServer {
    static final Charset UTF8 = StandardCharsets.UTF_8;
    /** Token rules of a route: none sent, optional (checked when sent), required. */
    static final int NONE = 0, OPTIONAL = 1, USER = 2;

    /** A refused request: code 10008 session expired, 10009 unbound third-party account, 10100 tip, 10042 repeated payment. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static Fail fail(String message) { return new Fail(10001, message); }
    static Fail tip(String message) { return new Fail(10100, message); }
    static void failIf(boolean bad, String message) { failIf(bad, 10001, message); }
    static void tipIf(boolean bad, String message) { failIf(bad, 10100, message); }

    static void failIf(boolean bad, int code, String message) {
        if (bad) {
            throw new Fail(code, message);
        }
    }

    interface Api {
        Object call(Req q, Account u);
    }

    /** A route whose reply carries no data (BaseBean). */
    interface Act {
        void run(Req q, Account u);
    }

    /** The form fields (repeated keys kept in order) and the uploaded file of one request. */
    static final class Req {
        final Map<String, List<String>> fields = new HashMap<>();
        byte[] file;
        String fileName;

        String s(String k) { return fields.containsKey(k) ? fields.get(k).get(0).trim() : null; }

        String need(String k) {
            failIf(s(k) == null || s(k).isEmpty(), "缺少参数" + k);
            return s(k);
        }

        Integer i(String k) { return s(k) == null || s(k).isEmpty() ? null : Integer.valueOf(s(k)); }
        int i(String k, int def) { return i(k) == null ? def : i(k); }
        Long l(String k) { return s(k) == null || s(k).isEmpty() ? null : Long.valueOf(s(k)); }
        Double d(String k) { return Double.valueOf(need(k)); }
        List<String> list(String k) { return fields.getOrDefault(k, Collections.emptyList()); }
    }

    final Store store;
    private final Map<String, Object[]> routes = new HashMap<>();
    private final Map<String, byte[]> packages = new HashMap<>();
    private HttpServer http;
    private ExecutorService executor;
    private String versionName = "1.0.0", minVersionCode, updateInfo = "修复已知问题";
    private int versionCode = 1;

    /** Centre of the seeded lots from the system properties park.stub.lat / park.stub.lng. */
    public ParkingServer() {
        this(Double.parseDouble(System.getProperty("park.stub.lat", "30.274100")),
                Double.parseDouble(System.getProperty("park.stub.lng", "120.155100")));
    }

    public ParkingServer(double latitude, double longitude) {
        store = new Store(latitude, longitude);
        AccountApi.register(this);
        ParkingApi.register(this);
        ServiceApi.register(this);
    }

    void on(String path, int auth, Api api) { routes.put(path, new Object[]{auth, api}); }

    void act(String path, int auth, Act act) {
        on(path, auth, (q, u) -> {
            act.run(q, u);
            return null;
        });
    }

    /** Starts a server on a loopback port (0 = a free one). */
    public static ParkingServer start(int port) throws IOException { return new ParkingServer().listen(port); }

    public ParkingServer listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "parking-stand-in");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        store.base = baseUrl();
        return this;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public int port() { return http.getAddress().getPort(); }
    public String baseUrl() { return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + port() + "/"; }
    public String distributionUrl() { return baseUrl() + "distribution/"; }

    /** Points the app at this server: sets "park.api.url" and "hi.distribution.url". */
    public ParkingServer useSystemProperties() {
        System.setProperty("park.api.url", baseUrl());
        System.setProperty("hi.distribution.url", distributionUrl());
        return this;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ParkingServer server = (args.length > 2 ? new ParkingServer(Double.parseDouble(args[1]), Double.parseDouble(args[2]))
                : new ParkingServer()).listen(port);
        System.out.println("parking API:  " + server.baseUrl() + "  (-Dpark.api.url)");
        System.out.println("distribution: " + server.distributionUrl() + "  (-Dhi.distribution.url)");
    }

    // ---- test hooks ------------------------------------------------------------------------------

    private <T> T locked(Supplier<T> action) {
        synchronized (store) {
            return action.get();
        }
    }

    /** The SMS code last sent to the phone (used up by a successful check), or null. */
    public String lastSmsCode(String phone) { return locked(() -> store.sms.get(phone)); }

    /** The version the distribution server offers; a non-null minVersionCode makes it a forced upgrade. */
    public synchronized void setLatestVersion(String versionName, int versionCode, String minVersionCode, String updateInfo) {
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.minVersionCode = minVersionCode;
        this.updateInfo = updateInfo;
    }

    /** Adds an account (password as the app sends it, MD5 hex) with roles such as "1,2" (2 = merchant); returns its id. */
    public long addUser(String phone, String passwordMd5, String roleTypes) {
        return locked(() -> {
            Account a = AccountApi.create(store, phone);
            a.password = passwordMd5;
            a.info.set("hasSetPassword", 1, "roleTypes", roleTypes);
            return a.id;
        });
    }

    public void setBalance(String phone, int fen) { locked(() -> account(phone).balance = fen); }
    public int balance(String phone) { return locked(() -> account(phone).balance); }
    /** Ids of the seeded parking lots, in seeding order (the first ones nearest the centre). */
    public List<Long> parkIds() {
        return locked(() -> store.parkings.stream().map(p -> p.l("parkId")).collect(java.util.stream.Collectors.toList()));
    }

    /** A vehicle enters a berth (as a berth camera would report it) minutesAgo minutes ago; returns the record's uniqueId. */
    public String parkIn(long parkId, String berthNo, String plateNo, int minutesAgo) {
        return locked(() -> store.newRecord(store.lot(parkId), berthNo, plateNo, 0, store.now() - minutesAgo * 60000L, 0).s("uniqueId"));
    }

    /** The vehicle of the record leaves; its bill is paid from the balance when auto-deduction is on for the plate. */
    public void parkOut(String uniqueId) {
        locked(() -> {
            store.leave(Store.must(store.records, "uniqueId", uniqueId, "停车记录"));
            return null;
        });
    }

    /** Moves the server's clock forward: bills grow, bookings and packages expire. */
    public void advanceMinutes(int minutes) { locked(() -> store.offset += minutes * 60000L); }

    /** Decides a pending vehicle certification: audit status 1 passed or 3 refused. */
    public void auditPlate(String plateNo, boolean passed) {
        locked(() -> store.plateOwner(plateNo).plate(plateNo).set("auditStatus", passed ? 1 : 3,
                "_auditExplain", passed ? "审核通过" : "行驶证照片不清晰，请重新上传"));
    }

    public void replyFeedback(long recordId, String reply) {
        locked(() -> Store.must(store.feedbacks, "recordId", recordId, "反馈").set("isReplied", 1, "reply", reply));
    }

    /** Puts a plate on the watch list of the given account. */
    public void addMonitored(String phone, long parkId, String plateNo, String reason) {
        locked(() -> store.monitored.add(new Rec("recordId", (int) store.next(), "parkId", parkId, "parkingName",
                store.lot(parkId).get("parkingName"), "plateNo", plateNo, "platePicUrl", "files/ad-1.png",
                "monitoredReason", reason, "_user", account(phone).id)));
    }

    /** AppConfigInfo fields: balanceEnable, deductionEnable, ICBCEnable, privacyVersion. */
    public void setAppConfig(String key, int value) { locked(() -> store.appConfig.set(key, value)); }

    private Account account(String phone) {
        return Objects.requireNonNull(store.byPhone(phone), "no account " + phone);
    }

    // ---- HTTP --------------------------------------------------------------------------------------

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.startsWith("distribution/")) {
                distribution(ex, path.substring(13));
                return;
            }
            if (path.startsWith("files/")) {
                byte[] data = locked(() -> store.files.get(path.substring(6)));
                send(ex, data == null ? 404 : 200, path.endsWith(".html") ? "text/html;charset=utf-8"
                        : path.endsWith(".png") ? "image/png" : "image/jpeg", data == null ? new byte[0] : data);
                return;
            }
            if ("GET".equals(ex.getRequestMethod())
                    && path.matches("v1/mobile/(viewNotes|shareParkingLot|shareApp|openICBCWithholding)")) {
                page(ex, path.substring(10));
                return;
            }
            Object[] route = routes.get(path);
            if (route == null || !"POST".equals(ex.getRequestMethod())) {
                send(ex, 404, "text/plain", ("no such endpoint: " + path).getBytes(UTF8));
                return;
            }
            Req q = parse(ex);
            Map<String, Object> reply = new LinkedHashMap<>();
            synchronized (store) {
                try {
                    String token = q.s("token");
                    Account u = token == null || token.isEmpty() ? null : store.tokens.get(token);
                    int auth = (int) route[0];
                    failIf(u == null && (auth == USER || auth == OPTIONAL && token != null && !token.isEmpty()), 10008,
                            "登录已过期，请重新登录");
                    Object data = ((Api) route[1]).call(q, u);
                    reply.put("code", 0);
                    reply.put("message", "成功");
                    reply.put("data", data == null ? new Rec() : data);
                } catch (Fail f) {
                    reply.put("code", f.code);
                    reply.put("message", f.getMessage());
                } catch (RuntimeException e) {
                    reply.put("code", 10002);
                    reply.put("message", "请求参数错误：" + e);
                }
            }
            send(ex, 200, "application/json;charset=utf-8", Store.GSON.toJson(reply).getBytes(UTF8));
        } catch (IOException | RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Reads a form-urlencoded body, or a multipart one (text parts as fields, the file part as the upload). */
    private static Req parse(HttpExchange ex) throws IOException {
        Req q = new Req();
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (!type.startsWith("multipart/")) {
            for (String pair : new String(body, UTF8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.fields.computeIfAbsent(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), k -> new ArrayList<>())
                            .add(URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            return q;
        }
        Charset raw = StandardCharsets.ISO_8859_1;
        Pattern name = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\""), file = Pattern.compile("filename=\"([^\"]*)\"");
        for (String part : new String(body, raw).split(Pattern.quote("--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher n = name.matcher(head < 0 ? "" : part.substring(0, head)), f = file.matcher(head < 0 ? "" : part.substring(0, head));
            String value = head < 0 ? "" : part.substring(head + 4).replaceFirst("\r\n$", "");
            if (n.find() && f.find()) {
                q.fileName = f.group(1);
                q.file = value.getBytes(raw);
            } else if (head >= 0 && n.reset().find()) {
                q.fields.computeIfAbsent(n.group(1), k -> new ArrayList<>()).add(new String(value.getBytes(raw), UTF8));
            }
        }
        return q;
    }

    private static Map<String, String> query(HttpExchange ex) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            query.put(pair.replaceFirst("=.*", ""), URLDecoder.decode(pair.replaceFirst("^[^=]*=?", ""), "UTF-8"));
        }
        return query;
    }

    /** The pages the app builds by hand: a lot's notes, a shared lot, the shared app, the ICBC withholding form. */
    private void page(HttpExchange ex, String name) throws IOException {
        Map<String, String> query = query(ex);
        String lot = "";
        synchronized (store) {
            Rec p = Store.find(store.parkings, "parkId", query.get("parkId"));
            if (p != null) {
                lot = "<p>" + p.s("parkingName") + "</p><p>" + p.s("parkingAddr") + "</p>";
            }
        }
        String body = name.equals("viewNotes") ? "<h3>须知 " + query.get("noteType") + "</h3>" + lot
                : name.equals("shareParkingLot") ? "<h3>推荐停车场</h3>" + lot
                : name.equals("shareApp") ? "<h3>停车</h3><a href=\"" + distributionUrl() + "exportApp?appID=" + query.get("appId")
                + "&platform=1\">下载</a>"
                : "<h3>工商银行无感支付</h3><p>用户 " + query.get("userId") + "</p><p>车牌 " + query.get("plateNo") + "</p>";
        send(ex, 200, "text/html;charset=utf-8", ("<html><body>" + body + "</body></html>").getBytes(UTF8));
    }

    // ---- distribution server -----------------------------------------------------------------------

    /** exportApp answers the XML that hik.common.hi's DistributionXmlBody/Params/AppInfo read. */
    private synchronized void distribution(HttpExchange ex, String path) throws IOException {
        if (path.startsWith("download/")) {
            byte[] apk = packages.get(path.substring(9));
            send(ex, apk == null ? 404 : 200, "application/vnd.android.package-archive", apk == null ? new byte[0] : apk);
            return;
        }
        Map<String, String> query = query(ex);
        String appId = query.get("appID");
        if (!path.equals("exportApp")) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response>");
        if (appId == null || appId.isEmpty() || !"1".equals(query.get("platform"))) {
            xml.append("<status>400</status>");
        } else {
            String apkName = appId + "_" + versionName + ".apk";
            byte[] apk = ("stand-in package " + appId + " " + versionName + " (" + versionCode + ")").getBytes(UTF8);
            packages.put(apkName, apk);
            xml.append("<status>200</status><params><appInfo>").append(el("address", distributionUrl() + "download/" + apkName))
                    .append(el("versionName", versionName)).append(el("versionCode", String.valueOf(versionCode)))
                    .append(el("displayName", apkName)).append(el("plugfileMD5", md5(apk))).append(el("updateInfo", updateInfo))
                    .append(minVersionCode == null ? "" : el("minVersionCode", minVersionCode)).append("</appInfo></params>");
        }
        send(ex, 200, "application/xml;charset=utf-8", xml.append("</response>").toString().getBytes(UTF8));
    }

    private static String el(String name, String value) {
        return "<" + name + ">" + String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</" + name + ">";
    }

    static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
