/*
 * Stand-in for the merchant API server, which cannot be had: a plain JDK HTTP server on a free
 * loopback port that keeps its data in memory, seeded from stubs/server/seed.json, and does the
 * work of each endpoint that app.api.ApiService calls. The API key travels in X-Api-Key.
 * Every change of an invoice gets the next revision number; the updates endpoint is a long poll
 * over those revisions (the client's cursor).
 * Application errors answer HTTP 200 with type "error"; a missing or unknown key answers 401.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

public final class MerchantApiServer {
    public static final String KEY_HEADER = "X-Api-Key";
    /** How long an updates request waits for a change before answering with none. */
    private static final long HOLD_MILLIS = 4_000;

    private final HttpServer http;
    private final JsonObject merchant;
    private final String password;
    private final JsonObject app;
    private final List<JsonObject> invoices = new ArrayList<>();
    private final Set<String> keys = new HashSet<>();
    private final List<JsonObject> devices = new ArrayList<>();
    private final Map<String, Long> revisions = new HashMap<>();
    private final Map<String, Integer> updateRequests = new HashMap<>();
    private long revision;

    private MerchantApiServer(Path seed) throws IOException {
        JsonObject data = JsonParser.parseString(Files.readString(seed)).getAsJsonObject();
        merchant = data.getAsJsonObject("merchant");
        password = merchant.remove("password").getAsString();
        app = data.getAsJsonObject("app");
        for (JsonElement invoice : data.getAsJsonArray("invoices")) {
            invoices.add(invoice.getAsJsonObject());
            revisions.put(invoice.getAsJsonObject().get("invoice_id").getAsString(), ++revision);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A thread per request, so a held updates request does not hold up the others.
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on a free loopback port, seeded from stubs/server/seed.json. */
    public static MerchantApiServer start() throws IOException {
        return new MerchantApiServer(Paths.get("stubs", "server", "seed.json"));
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public String email() { return merchant.get("email").getAsString(); }

    public String password() { return password; }

    // ---- Views and changes for the tests' own calls ----

    public synchronized String invoiceStatus(String invoiceId) {
        JsonObject invoice = find(invoiceId);
        return invoice == null ? null : invoice.get("status").getAsString();
    }

    public synchronized List<JsonObject> devices() { return new ArrayList<>(devices); }

    /** The latest revision: a cursor past every change made so far. */
    public synchronized long revision() { return revision; }

    /** How many updates requests came with this key, accepted or not. */
    public synchronized int updateRequests(String key) { return updateRequests.getOrDefault(key, 0); }

    /** Adds a new invoice, as a customer's payment would, and returns its id. */
    public synchronized String addInvoice(String status, double amount) {
        long now = System.currentTimeMillis() / 1000;
        JsonObject invoice = new JsonObject();
        invoice.addProperty("invoice_id", "INV-" + (2000 + invoices.size()));
        invoice.addProperty("order_id", "ORD-" + (6000 + invoices.size()));
        invoice.addProperty("amount", amount);
        invoice.addProperty("currency", "UZS");
        invoice.addProperty("status", status);
        invoice.addProperty("created_at", now);
        invoice.addProperty("expire_time", now + 86_400);
        invoices.add(invoice);
        changed(invoice);
        return invoice.get("invoice_id").getAsString();
    }

    public synchronized void setLatestVersion(int code, String name, boolean forceUpdate) {
        app.addProperty("latest_version_code", code);
        app.addProperty("latest_version_name", name);
        app.addProperty("force_update", forceUpdate);
    }

    // ---- Endpoints ----

    private synchronized JsonObject route(String method, String path, Map<String, String> params, String key) {
        if (method.equals("POST") && path.equals("/api/login")) return login(params);
        if (path.equals("/api/invoices/updates")) updateRequests.merge(String.valueOf(key), 1, Integer::sum);
        if (!keys.contains(key)) return null;
        if (method.equals("GET") && path.equals("/api/merchant")) return merchantSummary();
        if (method.equals("GET") && path.equals("/api/invoices/updates")) return updates(params);
        if (method.equals("GET") && path.equals("/api/invoices")) return invoicePage(params);
        if (method.equals("POST") && path.matches("/api/invoices/[^/]+/action")) {
            return action(path.split("/")[3], params.get("action"), params.get("reason"));
        }
        if (method.equals("POST") && path.equals("/api/push/register")) return registerDevice(params);
        if (method.equals("GET") && path.equals("/api/app/version")) return version();
        return error("not_found", "Неизвестный запрос");
    }

    private JsonObject login(Map<String, String> params) {
        if (!email().equalsIgnoreCase(params.getOrDefault("email", "")) || !password.equals(params.get("password"))) {
            return error("invalid_credentials", "Неверный email или пароль");
        }
        String key = UUID.randomUUID().toString().replace("-", "");
        keys.add(key);
        JsonObject answer = success();
        answer.addProperty("api_key", key);
        answer.add("merchant", merchant);
        return answer;
    }

    private JsonObject merchantSummary() {
        double totalPaid = 0;
        int paid = 0, pending = 0, canceled = 0;
        for (JsonObject invoice : invoices) {
            switch (invoice.get("status").getAsString()) {
                case "paid": paid++; totalPaid += invoice.get("amount").getAsDouble(); break;
                case "awaiting": case "checking": case "pending": pending++; break;
                case "rejected": case "expired": canceled++; break;
                default: break;
            }
        }
        JsonObject stats = new JsonObject();
        stats.addProperty("total_paid", totalPaid);
        stats.addProperty("paid_count", paid);
        stats.addProperty("pending_count", pending);
        stats.addProperty("canceled_count", canceled);
        stats.addProperty("total_count", invoices.size());
        JsonObject answer = success();
        answer.add("merchant", merchant);
        answer.add("stats", stats);
        return answer;
    }

    private JsonObject invoicePage(Map<String, String> params) {
        int limit = Integer.parseInt(params.getOrDefault("limit", "20"));
        int offset = Integer.parseInt(params.getOrDefault("offset", "0"));
        List<JsonObject> newestFirst = new ArrayList<>(invoices);
        newestFirst.sort((a, b) -> Long.compare(b.get("created_at").getAsLong(), a.get("created_at").getAsLong()));
        JsonArray items = new JsonArray();
        for (int i = offset; i < Math.min(newestFirst.size(), offset + limit); i++) items.add(newestFirst.get(i));
        JsonObject pagination = new JsonObject();
        pagination.addProperty("limit", limit);
        pagination.addProperty("offset", offset);
        pagination.addProperty("total", invoices.size());
        pagination.addProperty("has_more", offset + limit < invoices.size());
        JsonObject answer = success();
        answer.add("items", items);
        answer.add("pagination", pagination);
        return answer;
    }

    /** The invoices changed after the cursor, oldest change first, waiting a while for one. */
    private JsonObject updates(Map<String, String> params) {
        long cursor = Long.parseLong(params.getOrDefault("cursor", "0"));
        int limit = Integer.parseInt(params.getOrDefault("limit", "20"));
        long deadline = System.currentTimeMillis() + HOLD_MILLIS;
        while (revision <= cursor && System.currentTimeMillis() < deadline) {
            try {
                wait(Math.max(1, deadline - System.currentTimeMillis()));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        List<JsonObject> newer = new ArrayList<>();
        for (JsonObject invoice : invoices) {
            if (revisions.get(invoice.get("invoice_id").getAsString()) > cursor) newer.add(invoice);
        }
        newer.sort((a, b) -> Long.compare(revisions.get(a.get("invoice_id").getAsString()),
                revisions.get(b.get("invoice_id").getAsString())));
        JsonArray items = new JsonArray();
        long last = cursor;
        for (JsonObject invoice : newer.subList(0, Math.min(limit, newer.size()))) {
            items.add(invoice);
            last = revisions.get(invoice.get("invoice_id").getAsString());
        }
        JsonObject answer = success();
        answer.add("items", items);
        answer.addProperty("cursor", last);
        return answer;
    }

    private JsonObject action(String invoiceId, String action, String reason) {
        JsonObject invoice = find(invoiceId);
        if (invoice == null) return error("not_found", "Счёт не найден");
        if (!"approve".equals(action) && !"reject".equals(action)) return error("bad_action", "Неизвестное действие");
        String status = invoice.get("status").getAsString();
        if (!status.equals("awaiting") && !status.equals("checking")) {
            return error("already_handled", "Счёт уже обработан");
        }
        long now = System.currentTimeMillis() / 1000;
        invoice.addProperty("status", "approve".equals(action) ? "paid" : "rejected");
        if ("approve".equals(action)) invoice.addProperty("paid_at", now);
        if ("reject".equals(action) && reason != null && !reason.isBlank()) invoice.addProperty("reject_reason", reason);
        invoice.addProperty("updated_at", now);
        changed(invoice);
        JsonObject answer = success();
        answer.addProperty("message", "approve".equals(action) ? "Платёж подтверждён" : "Платёж отклонён");
        answer.add("invoice", invoice);
        return answer;
    }

    private JsonObject registerDevice(Map<String, String> params) {
        String token = params.getOrDefault("device_token", "");
        if (token.isBlank()) return error("bad_token", "Пустой токен устройства");
        JsonObject device = new JsonObject();
        device.addProperty("merchant_id", merchant.get("id").getAsInt());
        device.addProperty("device_token", token);
        device.addProperty("device_type", params.get("device_type"));
        device.addProperty("app_version", params.get("app_version"));
        device.addProperty("device_name", params.get("device_name"));
        devices.removeIf(d -> d.get("device_token").getAsString().equals(token));
        devices.add(device);
        return success();
    }

    private JsonObject version() {
        JsonObject answer = success();
        JsonObject version = app.deepCopy();
        version.addProperty("apk_url", baseUrl() + "downloads/app-" + app.get("latest_version_code").getAsInt() + ".apk");
        answer.add("app", version);
        return answer;
    }

    /** Gives the invoice the next revision and wakes the waiting updates requests. */
    private void changed(JsonObject invoice) {
        revisions.put(invoice.get("invoice_id").getAsString(), ++revision);
        notifyAll();
    }

    private JsonObject find(String invoiceId) {
        for (JsonObject invoice : invoices) {
            if (invoice.get("invoice_id").getAsString().equals(invoiceId)) return invoice;
        }
        return null;
    }

    private static JsonObject success() {
        JsonObject answer = new JsonObject();
        answer.addProperty("type", "success");
        return answer;
    }

    private static JsonObject error(String code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("type", "error");
        answer.addProperty("error", code);
        answer.addProperty("message", message);
        return answer;
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        JsonObject answer = route(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), params,
                exchange.getRequestHeaders().getFirst(KEY_HEADER));
        int code = 200;
        if (answer == null) {
            code = 401;
            answer = error("unauthorized", "Неверный API ключ");
        }
        byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> params = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) return params;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }
}
