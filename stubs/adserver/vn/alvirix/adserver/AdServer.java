/*
 * STAND-IN, NOT PART OF THE PRODUCT: the ad network's, offers server's and install tracker's
 * stand-in for tests and hand runs. It answers from what each request carries: client ids and
 * session codes are generated (session codes remembered until confirmed), links and image URLs are
 * built from the request's host, images are drawn in code. HTTP on 127.0.0.1:80, HTTPS on 127.0.0.1:443 with
 * the keystore named by the system property adserver.keystore (password "changeit").
 */
package vn.alvirix.adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class AdServer {
    static final int ACTION_INSTALL = 1; // type_action of an install offer (Offer.ActionType.INSTALL)
    private static final char[] PASS = "changeit".toCharArray();
    private static final Pattern IMAGE = Pattern.compile("/images/([A-Za-z0-9_]+)-(\\d{1,4})x(\\d{1,4})\\.png");

    /** A campaign (offer) the servers know, made up with a random id when the server starts. */
    static final class Campaign {
        final String id, name, pkg;
        final int money;
        Campaign(String id, int n, int money) {
            this.id = id; this.name = "Campaign " + n; this.pkg = "com.example.game" + id; this.money = money;
        }
    }

    private final SecureRandom rnd = new SecureRandom();
    private final Map<String, Campaign> campaigns = new java.util.LinkedHashMap<>();
    private final Map<String, Campaign> sessions = new ConcurrentHashMap<>();   // issued session codes
    private final Map<String, Boolean> confirmed = new ConcurrentHashMap<>();   // session codes paid
    private final Map<String, AtomicInteger> counts = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> lastParams = new ConcurrentHashMap<>();
    private HttpServer http;
    private HttpsServer https;
    private ExecutorService pool;

    private AdServer() {
        for (int i = 1; i <= 5; i++) {
            String id = String.valueOf(100000 + rnd.nextInt(900000));
            campaigns.put(id, new Campaign(id, i, 500 * (1 + rnd.nextInt(10))));
        }
    }

    /** Binds 127.0.0.1:80 (HTTP) and 127.0.0.1:443 (HTTPS, keystore from -Dadserver.keystore). */
    public static AdServer start() throws Exception {
        AdServer s = new AdServer();
        InetAddress lo = InetAddress.getLoopbackAddress();
        String ks = System.getProperty("adserver.keystore", "target/adserver/keystore.jks");
        KeyStore store = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(ks)) {
            store.load(in, PASS);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, PASS);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        s.pool = Executors.newCachedThreadPool();
        s.http = HttpServer.create(new InetSocketAddress(lo, 80), 0);
        s.https = HttpsServer.create(new InetSocketAddress(lo, 443), 0);
        s.https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer srv : new HttpServer[] {s.http, s.https}) {
            srv.createContext("/", s::handle);
            srv.setExecutor(s.pool);
        }
        s.http.start();
        s.https.start();
        return s;
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
        if (pool != null) pool.shutdownNow();
    }

    /** Requests received for this path (e.g. "/index/get-listoffline") since start. */
    public int count(String path) {
        AtomicInteger c = counts.get(path);
        return c == null ? 0 : c.get();
    }

    /** Parameters (query and form body) of the last request to this path, or null. */
    public Map<String, String> lastParams(String path) {
        return lastParams.get(path);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = params(ex);
            counts.computeIfAbsent(path, k -> new AtomicInteger()).incrementAndGet();
            lastParams.put(path, p);
            String base = (ex instanceof com.sun.net.httpserver.HttpsExchange ? "https://" : "http://")
                    + host(ex);
            Matcher img = IMAGE.matcher(path);
            switch (path) {
                case "/api/create-clientid": clientId(ex, p); break;
                case "/ads/show": adPage(ex, p, base); break;
                case "/index/get-listcam": list(ex, p, base, true); break;
                case "/index/get-listoffline": list(ex, p, base, false); break;
                case "/index/chose-link": choseLink(ex, p); break;
                case "/index/confirm-cpa": confirm(ex, p); break;
                case "/index/update-install": install(ex, p); break;
                default:
                    if (img.matches()) image(ex, img.group(1), Integer.parseInt(img.group(2)), Integer.parseInt(img.group(3)));
                    else send(ex, 404, "text/plain", "not found: " + path);
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    /** Plain text: a new client id, or "0" when the request names no widget. */
    private void clientId(HttpExchange ex, Map<String, String> p) throws IOException {
        send(ex, 200, "text/plain", empty(p.get("widget_id")) ? "0" : hex(16));
    }

    /** HTML: one banner of the request's size, linking to the store page of a campaign. */
    private void adPage(HttpExchange ex, Map<String, String> p, String base) throws IOException {
        String widget = p.get("widget_id");
        if (empty(widget)) {
            send(ex, 404, "text/html", "<html><body>no ad for this widget</body></html>");
            return;
        }
        int[] wh = adSize(p.get("size"));
        List<Campaign> list = new ArrayList<>(campaigns.values());
        Campaign c = list.get(Math.floorMod((widget + p.get("client_id")).hashCode() + count("/ads/show"), list.size()));
        String link = "market://details?id=" + c.pkg + "&referrer=amobicode%3D" + hex(8);
        String src = base + "/images/ad" + c.id + "-" + wh[0] + "x" + wh[1] + ".png";
        send(ex, 200, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=320\"><title>" + c.name + "</title></head>"
                + "<body style=\"margin:0\"><a id=\"ad\" href=\"" + esc(link) + "\"><img src=\"" + esc(src)
                + "\" width=\"" + wh[0] + "\" height=\"" + wh[1] + "\" alt=\"" + c.name + "\"></a></body></html>");
    }

    /** size may be a name (SMALL, LARGE, FULL_SCREEN), its ordinal, or WxH; small is 320x50. */
    static int[] adSize(String size) {
        String s = size == null ? "" : size.trim().toLowerCase();
        Matcher m = Pattern.compile("(\\d{1,4})x(\\d{1,4})").matcher(s);
        if (m.matches()) return new int[] {Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))};
        if (s.startsWith("full") || s.equals("2")) return new int[] {320, 480};
        if (s.startsWith("large") || s.equals("1")) return new int[] {320, 240};
        return new int[] {320, 50};
    }

    /** XML campaigns/campaign list: the offers wall's fields, or (offline) banners with url/width/height. */
    private void list(HttpExchange ex, Map<String, String> p, String base, boolean offers) throws IOException {
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<campaigns>\n");
        for (Campaign c : empty(p.get("hash")) ? List.<Campaign>of() : campaigns.values()) {
            x.append("<campaign>").append(tag("name_cam", c.name)).append(tag("id_link", c.id)).append(tag("name_link", "Game " + c.id));
            if (offers) {
                x.append(tag("icon_url", base + "/images/icon" + c.id + "-72x72.png"))
                        .append(tag("banner", base + "/images/offer" + c.id + "-300x100.png"))
                        .append(tag("description", "Install " + c.pkg + " and open it")).append(tag("package", c.pkg))
                        .append(tag("type_action", String.valueOf(ACTION_INSTALL))).append(tag("alvirix_value", String.valueOf(c.money / 100)))
                        .append(tag("money", String.valueOf(c.money))).append(tag("currency", "VND"));
            } else {
                for (int[] wh : new int[][] {{300, 100}, {320, 50}}) {
                    x.append("<banner>").append(tag("url", base + "/images/list" + c.id + "-" + wh[0] + "x" + wh[1] + ".png"))
                            .append(tag("width", String.valueOf(wh[0]))).append(tag("height", String.valueOf(wh[1]))).append("</banner>");
                }
            }
            x.append("</campaign>\n");
        }
        send(ex, 200, "text/xml", x.append("</campaigns>\n").toString());
    }

    /** XML response: Success, the store link and a new session code, for a known link_id. */
    private void choseLink(HttpExchange ex, Map<String, String> p) throws IOException {
        Campaign c = campaigns.get(String.valueOf(p.get("link_id")));
        if (c == null || empty(p.get("hash"))) {
            send(ex, 200, "text/xml", response("Fail", ""));
            return;
        }
        String code = hex(10);
        sessions.put(code, c);
        send(ex, 200, "text/xml", response("Success", tag("url_cpa", "market://details?id=" + c.pkg
                + "&referrer=amobicode%3D" + code) + tag("session_code", code)));
    }

    /** XML response: Success and the money once for an issued session code (amobicode), else Fail. */
    private void confirm(HttpExchange ex, Map<String, String> p) throws IOException {
        String code = String.valueOf(p.get("amobicode"));
        Campaign c = sessions.get(code);
        if (c == null || empty(p.get("hash")) || confirmed.putIfAbsent(code, true) != null) {
            send(ex, 200, "text/xml", response("Fail", ""));
            return;
        }
        send(ex, 200, "text/xml", response("Success", tag("money", String.valueOf(c.money))));
    }

    /** POST only; plain "1" when an amobicode is given, else "0". */
    private void install(HttpExchange ex, Map<String, String> p) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            send(ex, 405, "text/plain", "0");
            return;
        }
        send(ex, 200, "text/plain", empty(p.get("amobicode")) ? "0" : "1");
    }

    /** A solid PNG of the size in the name, its colour from the name. */
    private void image(HttpExchange ex, String name, int w, int h) throws IOException {
        BufferedImage img = new BufferedImage(Math.max(1, Math.min(w, 2000)), Math.max(1, Math.min(h, 2000)), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x404040 | (name.hashCode() & 0xBFBFBF)));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        send(ex, 200, "image/png", out.toByteArray());
    }

    private static String response(String status, String rest) { return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<response>" + tag("status", status) + rest + "</response>\n"; }

    private static String tag(String n, String v) { return "<" + n + ">" + esc(v) + "</" + n + ">"; }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static boolean empty(String s) { return s == null || s.isEmpty(); }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private static String host(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Host");
        return empty(h) ? "127.0.0.1:" + ex.getLocalAddress().getPort() : h;
    }

    /** Query parameters and, for a form POST, the body's. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        decode(ex.getRequestURI().getRawQuery(), p);
        if ("POST".equals(ex.getRequestMethod())) {
            decode(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void decode(String q, Map<String, String> p) {
        if (empty(q)) return;
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    /** By hand: java -Dadserver.keystore=target/adserver/keystore.jks vn.alvirix.adserver.AdServer */
    public static void main(String[] args) throws Exception {
        if (args.length > 0) System.setProperty("adserver.keystore", args[0]);
        AdServer s = start();
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("ad server stand-in on 127.0.0.1:80 and :443; Ctrl-C stops it");
        Thread.currentThread().join();
    }
}
