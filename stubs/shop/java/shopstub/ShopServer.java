// The shop API stand-in (stubs/shop): an HTTPS server on 127.0.0.1:443 that answers for www.shop.example and
// any other host name but graph.facebook.com (GraphApi's). It serves the API under /api/v3/ (ShopApi), generated
// images and size-chart PDFs under /storage/, the card gateway's pages under /epg/, and the tests' hooks under /stub/.
// Started by ShopStubListener as its own process: java shopstub.ShopServer <keystore.p12> <seed.json> [--parent-pipe]
package shopstub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ShopServer {
    /** Password of the keystore the build makes with keytool (see pom.xml). */
    public static final String KEYSTORE_PASSWORD = "shopstub";

    private final ShopStore store;
    private final ShopApi api;
    private final GraphApi graph;
    /** The API path (under /api/v3/) whose calls get no answer, set by the /stub/drop hook; null answers all. */
    private String dropPath;

    ShopServer(ShopStore store) {
        this.store = store;
        this.api = new ShopApi(store);
        this.graph = new GraphApi(store);
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        ShopServer shop = new ShopServer(new ShopStore(new File(args[1])));
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[0])) {
            keyStore.load(in, KEYSTORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, KEYSTORE_PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", shop::serve);
        server.start();
        log("shop stand-in listening on https://127.0.0.1:443 (pid " + ProcessHandle.current().pid() + ")");
        if (args.length > 2 && args[2].equals("--parent-pipe")) {
            // Stops with the test JVM that started it, however that JVM ends: its end closes our stdin.
            while (System.in.read() != -1) {
                continue;
            }
            log("parent gone, stopping");
            server.stop(0);
            System.exit(0);
        }
    }

    static synchronized void log(String line) {
        System.out.println(LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss.SSS")) + " " + line);
        System.out.flush();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        int code = 500;
        try {
            byte[] input = exchange.getRequestBody().readAllBytes();
            Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
            String host = exchange.getRequestHeaders().getFirst("Host");
            synchronized (store) {
                if (host != null && host.startsWith("graph.facebook.com")) {
                    JsonObject answer = graph.answer(path, query, exchange.getRequestHeaders().getFirst("Authorization"));
                    code = send(exchange, answer.has("error") ? 400 : 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
                } else if (path.equals("/api/v3/" + dropPath)) {
                    code = 0; // closed unanswered, as a lost connection
                } else if (path.startsWith("/api/v3/")) {
                    code = answerApi(exchange, method, path.substring("/api/v3/".length()), query, input);
                } else if (path.startsWith("/storage/")) {
                    code = answerStorage(exchange, path);
                } else if (path.startsWith("/epg/")) {
                    code = answerGateway(exchange, path, query);
                } else if (path.startsWith("/stub/")) {
                    code = answerHook(exchange, path, query);
                } else {
                    code = send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace(System.out);
            code = send(exchange, 500, "application/json", ShopApi.refuse(500, "Server error: " + e).toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            log(method + " " + exchange.getRequestURI() + " -> " + code);
            exchange.close();
        }
    }

    private static int send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        return code;
    }

    private static int json(HttpExchange exchange, JsonObject answer) throws IOException {
        int code = ShopStore.integer(answer, "status", 200);
        return send(exchange, code, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static int redirect(HttpExchange exchange, String location) throws IOException {
        exchange.getResponseHeaders().set("Location", location);
        return send(exchange, 302, "text/plain", new byte[0]);
    }

    static Map<String, String> form(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    // ---- /api/v3/ ----

    private int answerApi(HttpExchange exchange, String method, String path, Map<String, String> query, byte[] input) throws IOException {
        ShopApi.Call call = new ShopApi.Call();
        call.method = method;
        call.path = path;
        call.query = query;
        try {
            call.page = Math.max(1, Integer.parseInt(query.getOrDefault("page", "1")));
        } catch (NumberFormatException e) {
            call.page = 1;
        }
        String text = new String(input, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            try {
                call.body = JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                return json(exchange, ShopApi.refuse(400, "The request body is not valid JSON."));
            }
        } else {
            for (Map.Entry<String, String> entry : form(text).entrySet()) {
                call.body.addProperty(entry.getKey(), entry.getValue());
            }
        }
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization != null && authorization.startsWith("Bearer ")) {
            call.token = authorization.substring("Bearer ".length()).trim();
        }
        if (!text.isEmpty()) {
            log("  body " + text.replaceAll("\"(password[a-z_]*)\":\"[^\"]*\"", "\"$1\":\"***\""));
        }
        return json(exchange, api.handle(call));
    }

    // ---- /storage/: images and size charts ----

    private int answerStorage(HttpExchange exchange, String path) throws IOException {
        if (path.endsWith(".pdf")) {
            String file = path.substring(path.lastIndexOf('/') + 1);
            for (JsonObject chart : ShopStore.objects(store.seed.getAsJsonArray("size_charts"))) {
                if (path.startsWith("/storage/size_charts/") && ShopStore.text(chart, "file").equals(file)) {
                    return send(exchange, 200, "application/pdf", sizeChartPdf(chart));
                }
            }
            return send(exchange, 404, "text/plain", "No such file".getBytes(StandardCharsets.UTF_8));
        }
        return send(exchange, 200, "image/png", png(path));
    }

    /** A small one-colour PNG; the colour follows from the path, so different pictures look different. */
    private static byte[] png(String path) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xffff) / 65535f, 0.45f, 0.85f));
        g.fillRect(0, 0, 48, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A one-page PDF with the chart's title and rows as a table of text. */
    static byte[] sizeChartPdf(JsonObject chart) {
        StringBuilder content = new StringBuilder();
        content.append("BT /F1 18 Tf 50 780 Td (").append(pdfText(ShopStore.text(chart, "title"))).append(") Tj ET\n");
        int y = 740;
        for (JsonElement row : chart.getAsJsonArray("rows")) {
            int x = 50;
            for (JsonElement cell : row.getAsJsonArray()) {
                content.append("BT /F1 12 Tf ").append(x).append(' ').append(y).append(" Td (")
                        .append(pdfText(cell.getAsString())).append(") Tj ET\n");
                x += 110;
            }
            y -= 22;
        }
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "endstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static String pdfText(String text) {
        return text.replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
    }

    // ---- /epg/: the card gateway ----

    /**
     * /epg/pay/{id} shows the card form; /epg/pay/{id}/submit charges the card and redirects to
     * /epg/result?status=success|failed&payment_id={id}, the "done" URL a WebView client watches for. The
     * gateway pays only what a test approved through /stub/epg/approve; everything else is refused.
     */
    private int answerGateway(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        if (path.equals("/epg/result")) {
            boolean success = "success".equals(query.get("status"));
            return page(exchange, 200, success ? "Payment successful" : "Payment failed",
                    "<p>Payment " + html(query.getOrDefault("payment_id", "")) + (success ? " has been paid." : " was not completed.") + "</p>");
        }
        String rest = path.startsWith("/epg/pay/") ? path.substring("/epg/pay/".length()) : "";
        boolean submit = rest.endsWith("/submit");
        String paymentId = submit ? rest.substring(0, rest.length() - "/submit".length()) : rest;
        JsonObject payment = store.payments.get(paymentId);
        if (payment == null || !ShopStore.text(payment, "method").equals("card")) {
            return page(exchange, 404, "Unknown payment", "<p>There is no card payment " + html(paymentId) + ".</p>");
        }
        String id = URLEncoder.encode(paymentId, StandardCharsets.UTF_8);
        String result = ShopStore.SITE + "/epg/result?payment_id=" + id + "&status=";
        if (!submit) {
            return page(exchange, 200, "Card payment",
                    "<p>Payment " + html(paymentId) + ": <b>NPR " + ShopStore.text(payment, "amount") + "</b></p>"
                            + "<form method=\"post\" action=\"" + ShopStore.SITE + "/epg/pay/" + id + "/submit\">"
                            + "<p>Card number <input name=\"card_number\" inputmode=\"numeric\"></p>"
                            + "<p>Expiry <input name=\"expiry\" placeholder=\"MM/YY\"> CVV <input name=\"cvv\" size=\"4\"></p>"
                            + "<p><button type=\"submit\">Pay</button></p></form>"
                            + "<p><a href=\"" + result + "failed\">Cancel</a></p>");
        }
        if (!ShopStore.text(payment, "state").equals("paid")) {
            boolean approved = store.approvedPayments.remove(paymentId);
            if (!approved && store.approveNext) {
                approved = true;
                store.approveNext = false;
            }
            payment.addProperty("state", approved ? "paid" : "refused");
            if (approved) {
                payment.addProperty("paid_at", ShopStore.now());
            }
        }
        return redirect(exchange, result + (ShopStore.text(payment, "state").equals("paid") ? "success" : "failed"));
    }

    private static int page(HttpExchange exchange, int code, String title, String body) throws IOException {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h2>" + title + "</h2>" + body + "</body></html>";
        return send(exchange, code, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- /stub/: test hooks, for tests only ----

    /**
     * Test hooks (the stand-in's own, no part of the shop API):
     * GET /stub/codes?email=E        the verification and password-reset codes last mailed to E;
     * GET /stub/epg/approve[?payment_id=P]  the card gateway pays P (or, without P, the next card payment submitted);
     * GET /stub/payments?payment_id=P       the payment's record (card or eSewa) and state;
     * GET /stub/facebook/users?token=T&id=U&name=N&email=E  Facebook's user U signs in with access token T (GraphApi);
     * GET /stub/offers?display=0|1    hides (0) or shows (1) the offers collection;
     * GET /stub/drop[?path=P]         calls to the API path P (e.g. checkout) get no answer until the next /stub/drop;
     * GET /stub/reset                starts over from the seed.
     */
    private int answerHook(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        JsonObject data = new JsonObject();
        switch (path) {
            case "/stub/codes": {
                String email = query.getOrDefault("email", "").trim().toLowerCase();
                if (store.userByEmail(email) == null) {
                    return json(exchange, ShopApi.refuse(404, "No account for " + email + "."));
                }
                data.addProperty("email", email);
                data.addProperty("verification_code", store.verificationCodes.get(email));
                data.addProperty("reset_code", store.resetCodes.get(email));
                return json(exchange, ShopApi.ok("Codes", data));
            }
            case "/stub/epg/approve": {
                String paymentId = query.getOrDefault("payment_id", "");
                if (paymentId.isEmpty()) {
                    store.approveNext = true;
                } else {
                    store.approvedPayments.add(paymentId);
                }
                return json(exchange, ShopApi.ok("The gateway will pay " + (paymentId.isEmpty() ? "the next card payment." : paymentId + "."), null));
            }
            case "/stub/payments": {
                JsonObject payment = store.payments.get(query.getOrDefault("payment_id", ""));
                if (payment == null) {
                    return json(exchange, ShopApi.refuse(404, "No such payment."));
                }
                return json(exchange, ShopApi.ok("Payment", ShopApi.with("payment", payment.deepCopy())));
            }
            case "/stub/facebook/users":
                return json(exchange, graph.register(query));
            case "/stub/offers": {
                boolean shown = !"0".equals(query.get("display"));
                store.seed.getAsJsonObject("offers").addProperty("display", shown ? 1 : 0);
                return json(exchange, ShopApi.ok("The offers collection is " + (shown ? "shown." : "hidden."), null));
            }
            case "/stub/drop":
                dropPath = query.get("path");
                return json(exchange, ShopApi.ok(dropPath == null ? "Every call is answered." : "Calls to " + dropPath + " get no answer.", null));
            case "/stub/reset":
                store.reset();
                return json(exchange, ShopApi.ok("Started over from the seed.", null));
            default:
                return json(exchange, ShopApi.refuse(404, "No such test hook."));
        }
    }
}
