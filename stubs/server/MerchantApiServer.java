/*
 * Stand-in for the merchant API server, which cannot be had: a plain JDK HTTP server on a free
 * loopback port that keeps its data in memory, seeded from stubs/server/seed.json, and does the
 * work of each endpoint that app.api.ApiService calls. The API key travels in X-Api-Key.
 * Application errors answer HTTP 200 with type "error"; a missing or unknown key answers 401.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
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
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class MerchantApiServer {
    public static final String KEY_HEADER = "X-Api-Key";

    private final HttpServer http;
    private final JsonObject merchant;
    private final String password;
    private final JsonObject app;
    private final List<JsonObject> invoices = new ArrayList<>();
    private final Set<String> keys = new HashSet<>();
    private final List<JsonObject> devices = new ArrayList<>();
    private final JsonObject cashierSetup;
    private final List<JsonObject> cashiers = new ArrayList<>();

    private MerchantApiServer(Path seed) throws IOException {
        JsonObject data = JsonParser.parseString(Files.readString(seed)).getAsJsonObject();
        merchant = data.getAsJsonObject("merchant");
        password = merchant.remove("password").getAsString();
        app = data.getAsJsonObject("app");
        for (JsonElement invoice : data.getAsJsonArray("invoices")) invoices.add(invoice.getAsJsonObject());
        cashierSetup = data.getAsJsonObject("cashiers");
        for (JsonElement cashier : cashierSetup.remove("items").getAsJsonArray()) cashiers.add(cashier.getAsJsonObject());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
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

    public synchronized List<JsonObject> cashiers() { return new ArrayList<>(cashiers); }

    public synchronized void setLatestVersion(int code, String name, boolean forceUpdate) {
        app.addProperty("latest_version_code", code);
        app.addProperty("latest_version_name", name);
        app.addProperty("force_update", forceUpdate);
    }

    // ---- Endpoints ----

    private synchronized JsonObject route(String method, String path, Map<String, String> params, String key) {
        if (method.equals("POST") && path.equals("/api/login")) return login(params);
        if (!keys.contains(key)) return null;
        if (method.equals("GET") && path.equals("/api/merchant")) return merchantSummary();
        if (method.equals("GET") && path.equals("/api/invoices")) return invoicePage(params);
        if (method.equals("POST") && path.matches("/api/invoices/[^/]+/action")) {
            return action(path.split("/")[3], params.get("action"));
        }
        if (method.equals("POST") && path.equals("/api/push/register")) return registerDevice(params);
        if (method.equals("GET") && path.equals("/api/app/version")) return version();
        if (method.equals("GET") && path.equals("/api/cashiers")) return cashierList();
        if (method.equals("POST") && path.equals("/api/cashiers")) return saveCashier(null, params);
        if (method.equals("POST") && path.matches("/api/cashiers/\\d+")) {
            JsonObject cashier = findCashier(Integer.parseInt(path.split("/")[3]));
            return cashier == null ? error("not_found", "Кассир не найден") : saveCashier(cashier, params);
        }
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

    private JsonObject action(String invoiceId, String action) {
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
        invoice.addProperty("updated_at", now);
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

    private JsonObject cashierList() {
        JsonObject answer = success();
        JsonArray items = new JsonArray();
        cashiers.forEach(items::add);
        answer.add("cashiers", items);
        answer.add("methods", cashierSetup.get("methods"));
        answer.add("card_methods", cashierSetup.get("card_methods"));
        answer.add("currency", cashierSetup.get("currency"));
        return answer;
    }

    /** Creates a cashier (existing == null) or updates one from the form fields. */
    private JsonObject saveCashier(JsonObject existing, Map<String, String> params) {
        String methodKey = params.getOrDefault("method_key", "");
        JsonObject methods = cashierSetup.getAsJsonObject("methods");
        if (!methods.has(methodKey)) return error("bad_method", "Неизвестный метод");
        boolean isCard = cashierSetup.getAsJsonArray("card_methods").contains(new JsonPrimitive(methodKey));
        String details = params.getOrDefault("details", "").trim();
        if (isCard) details = details.replaceAll("\\D", "");
        if (details.length() < (isCard ? 8 : 1)) return error("bad_details", "Неверные реквизиты");
        double min, max, rate;
        try {
            min = Double.parseDouble(params.getOrDefault("min_amount", "0"));
            max = Double.parseDouble(params.getOrDefault("max_amount", "0"));
            rate = Double.parseDouble(params.getOrDefault("exchange_rate", "1"));
        } catch (NumberFormatException e) {
            return error("bad_amount", "Неверная сумма");
        }
        if (min < 0 || min > max || rate <= 0) return error("bad_amount", "Неверные пределы суммы");
        JsonObject cashier = existing != null ? existing : new JsonObject();
        if (existing == null) {
            int id = 1;
            for (JsonObject c : cashiers) id = Math.max(id, c.get("id").getAsInt() + 1);
            cashier.addProperty("id", id);
            cashier.addProperty("is_active", true);
            cashier.addProperty("sort_order", cashiers.size());
            cashiers.add(cashier);
        }
        String methodName = methods.get(methodKey).getAsString();
        String name = params.getOrDefault("name", "").trim();
        cashier.addProperty("method_key", methodKey);
        cashier.addProperty("method_name", methodName);
        cashier.addProperty("name", name.isEmpty() ? methodName : name);
        cashier.addProperty("details", details);
        cashier.addProperty("details_masked", isCard
                ? details.substring(0, 4) + " **** **** " + details.substring(details.length() - 4) : details);
        cashier.addProperty("is_card", isCard);
        cashier.addProperty("holder", params.getOrDefault("holder", "").trim());
        cashier.addProperty("currency", params.getOrDefault("currency", cashierSetup.get("currency").getAsString()));
        cashier.addProperty("exchange_rate", rate);
        cashier.addProperty("min_amount", min);
        cashier.addProperty("max_amount", max);
        JsonObject answer = success();
        answer.add("cashier", cashier);
        answer.addProperty("saved", true);
        answer.addProperty("message", "Кассир сохранён");
        return answer;
    }

    private JsonObject findCashier(int id) {
        for (JsonObject cashier : cashiers) {
            if (cashier.get("id").getAsInt() == id) return cashier;
        }
        return null;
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
