// Stand-in for the licence / API server: see the class comment.
package rikka.fpsmonitor.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import rikka.fpsmonitor.Singleton;

/**
 * Stand-in for the licence / API server (api.service.example), which can't be had here.
 *
 * A small HTTP server on 127.0.0.1 that answers the calls of {@code rikka.fpsmonitor.BillingApi}:
 * {@code GET config} serves the purchase screen's config (texts, Alipay summary, the Google Play
 * plans), and every licence action is refused: {@code GET subscription} never verifies a Google
 * Play purchase (state 1, not a valid purchase), {@code POST redeem} never accepts a code and
 * {@code POST order} never restores an Alipay order (state 1 with a message).
 *
 * A run or test calls {@link #install()} before the application is created: it starts the server
 * on a free port and points the app's base URL (system property {@value #URL_PROPERTY}) at it.
 */
public final class LicenceServer {

    public static final String URL_PROPERTY = Singleton.API_URL_PROPERTY;

    /** Not a valid purchase / not accepted (0 would be accepted, 2 pending). */
    public static final int REFUSED = 1;

    /** The Google Play plans offered: id and whether it is a subscription. */
    private static final Object[][] PRODUCTS = {
            {"monthly", true},
            {"seasonal", true},
            {"annual", true},
            {"lifetime", false},
    };

    /** The purchase screen's texts, by the index the app reads them at. */
    private static final String[] LOCALIZATION = {
            /* 0 */ "Google Play",
            /* 1 */ "Alipay",
            /* 2 */ "Purchased on another phone?",
            /* 3 */ "A purchase made on another phone with the same Google Play account is restored by "
                    + "Restore purchase; an Alipay purchase by its order number.",
            /* 4 */ "Payment by Alipay is not taken here. An order already paid is restored by its order number.",
            /* 5 */ "Help with purchases",
            /* 6 */ "To restore a purchase made elsewhere, sign in to Google Play with the account that made it "
                    + "and tap Restore purchase, or enter the order number of an Alipay purchase.",
            /* 7 */ "Google Play is not available.",
            /* 8 */ "Google Play returned error %d.",
            /* 9 */ "Redeem code",
            /* 10 */ "Redeem code",
            /* 11 */ "week",
            /* 12 */ "4 weeks",
            /* 13 */ "month",
            /* 14 */ "3 months",
            /* 15 */ "6 months",
            /* 16 */ "year",
            /* 17 */ "lifetime",
            /* 18 */ "%1$s / %2$s",
            /* 19 */ "",
            /* 20 */ "",
            /* 21 */ "",
            /* 22 */ "",
            /* 23 */ "2 months",
            /* 24 */ "<br>Free for %1$s, then %3$s for the first %2$s",
            /* 25 */ "3 days",
            /* 26 */ "These purchases are pending:<br>%s",
            /* 27 */ "Restore by order number",
            /* 28 */ "Enter the order number of your Alipay purchase.",
            /* 29 */ "Order number",
            /* 30 */ "Redeem code",
            /* 31 */ "",
            /* 32 */ "This device already has a purchase. Enter another order number to restore it.",
            /* 33 */ "Connecting to Google Play…",
            /* 34 */ "No purchase was found.",
            /* 35 */ "Purchases found:",
            /* 36 */ "If a purchase is missing, sign in to Google Play with the account that made it.",
            /* 37 */ "None",
            /* 38 */ "Restore purchase",
    };

    private final HttpServer server;

    private LicenceServer(HttpServer server) {
        this.server = server;
    }

    /** Starts a server on 127.0.0.1 at the given port (0 for a free one). */
    public static LicenceServer start(int port) throws IOException {
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        LicenceServer licenceServer = new LicenceServer(httpServer);
        httpServer.createContext("/", licenceServer::handle);
        httpServer.start();
        return licenceServer;
    }

    /** Starts a server on a free port and points the app's base URL at it. */
    public static LicenceServer install() throws IOException {
        LicenceServer licenceServer = start(0);
        System.setProperty(URL_PROPERTY, licenceServer.url());
        return licenceServer;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(method)) {
                params.putAll(parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            switch (path) {
                case "/config":
                    if (!expect(exchange, method, "GET", params, "package")) return;
                    send(exchange, 200, config());
                    break;
                case "/subscription":
                    if (!expect(exchange, method, "GET", params, "package", "product", "token")) return;
                    send(exchange, 200, subscription());
                    break;
                case "/redeem":
                    if (!expect(exchange, method, "POST", params, "package", "action", "code")) return;
                    send(exchange, 200, refusal(params.get("code").trim().isEmpty()
                            ? "No code was given."
                            : "The code " + params.get("code").trim() + " is not valid."));
                    break;
                case "/order":
                    if (!expect(exchange, method, "POST", params, "package", "order")) return;
                    send(exchange, 200, refusal(params.get("order").trim().isEmpty()
                            ? "No order number was given."
                            : "No purchase was found for order " + params.get("order").trim() + "."));
                    break;
                default:
                    send(exchange, 404, error("Not found: " + path));
                    break;
            }
        } finally {
            exchange.close();
        }
    }

    /** Sends 405 or 400 and returns false unless the method matches and every parameter is present. */
    private static boolean expect(HttpExchange exchange, String method, String expected,
            Map<String, String> params, String... names) throws IOException {
        if (!expected.equals(method)) {
            send(exchange, 405, error("Use " + expected));
            return false;
        }
        for (String name : names) {
            if (!params.containsKey(name)) {
                send(exchange, 400, error("Missing parameter: " + name));
                return false;
            }
        }
        return true;
    }

    private static JsonObject config() {
        JsonObject config = new JsonObject();
        JsonArray localization = new JsonArray();
        for (String text : LOCALIZATION) {
            localization.add(text);
        }
        config.add("localization", localization);
        JsonObject alipay = new JsonObject();
        alipay.addProperty("summary", "Lifetime licence, paid once");
        config.add("alipay", alipay);
        JsonArray google = new JsonArray();
        for (Object[] product : PRODUCTS) {
            JsonObject entry = new JsonObject();
            entry.addProperty("id", (String) product[0]);
            entry.addProperty("subscription", (Boolean) product[1]);
            google.add(entry);
        }
        config.add("google", google);
        return config;
    }

    private static JsonObject subscription() {
        JsonObject subscription = new JsonObject();
        subscription.addProperty("state", REFUSED);
        subscription.addProperty("expiryTime", 0L);
        return subscription;
    }

    private static JsonObject refusal(String message) {
        JsonObject result = new JsonObject();
        result.addProperty("state", REFUSED);
        result.addProperty("message", message);
        return result;
    }

    private static JsonObject error(String message) {
        JsonObject result = new JsonObject();
        result.addProperty("error", message);
        return result;
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> params = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static void send(HttpExchange exchange, int code, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
