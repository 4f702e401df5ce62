/*
 * Stand-in for the merchant API server, which cannot be had: a plain JDK HTTP server on a free
 * loopback port, with the same endpoints over https on a second one (target/stub-tls.p12, made by
 * build/android.py, holds its key and certificate), that keeps its data in memory, seeded from
 * stubs/server/seed.json, and does the work of each endpoint that app.api.ApiService calls. The
 * API key travels in X-Api-Key. Every change of an invoice gets the next revision number; the
 * updates endpoint is a long poll over those revisions (the client's cursor).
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
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class MerchantApiServer {
    public static final String KEY_HEADER = "X-Api-Key";
    /** How long an updates request waits for a change before answering with none. */
    private static final long HOLD_MILLIS = 4_000;

    private final HttpServer http;
    private final HttpsServer https;
    private final Path seed;
    private JsonObject merchant;
    private String password;
    private JsonObject app;
    private final List<JsonObject> invoices = new ArrayList<>();
    private final Set<String> keys = new HashSet<>();
    private final List<JsonObject> devices = new ArrayList<>();
    private JsonObject subscription;
    private JsonObject requisites;
    private final List<JsonObject> topups = new ArrayList<>();
    /** The proof files of the top-ups by top-up id, as the bytes that were uploaded. */
    private final Map<Integer, Upload> proofs = new HashMap<>();

    private final Map<String, Long> revisions = new HashMap<>();
    private final Map<String, Integer> updateRequests = new HashMap<>();
    private long revision;

    private JsonObject cashierSetup;
    private final List<JsonObject> cashiers = new ArrayList<>();

    private MerchantApiServer(Path seed) throws IOException {
        this.seed = seed;
        reset();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls(Paths.get("target", "stub-tls.p12"))));
        for (HttpServer server : List.of(http, https)) {
            // A thread per request, so a held updates request does not hold up the others.
            server.setExecutor(Executors.newCachedThreadPool());
            server.createContext("/", this::handle);
            server.start();
        }
    }

    private static SSLContext tls(Path store) throws IOException {
        char[] password = "stub-tls".toCharArray();
        try (var in = Files.newInputStream(store)) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, password);
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keyStore, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Starts a server on a free loopback port, seeded from stubs/server/seed.json. */
    public static MerchantApiServer start() throws IOException {
        return new MerchantApiServer(Paths.get("stubs", "server", "seed.json"));
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The https address; the APK of the latest version is offered there. */
    public String secureBaseUrl() {
        return "https://127.0.0.1:" + https.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
    }

    /** Puts the data back as the seed file has it, and forgets every key and device. */
    public synchronized void reset() throws IOException {
        JsonObject data = JsonParser.parseString(Files.readString(seed)).getAsJsonObject();
        merchant = data.getAsJsonObject("merchant");
        password = merchant.remove("password").getAsString();
        app = data.getAsJsonObject("app");
        invoices.clear();
        revisions.clear();
        updateRequests.clear();
        for (JsonElement invoice : data.getAsJsonArray("invoices")) {
            invoices.add(invoice.getAsJsonObject());
            revisions.put(invoice.getAsJsonObject().get("invoice_id").getAsString(), ++revision);
        }
        subscription = data.getAsJsonObject("subscription");
        requisites = data.getAsJsonObject("requisites");
        keys.clear();
        devices.clear();
        topups.clear();
        proofs.clear();
        cashierSetup = data.getAsJsonObject("cashiers");
        cashiers.clear();
        for (JsonElement cashier : cashierSetup.remove("items").getAsJsonArray()) cashiers.add(cashier.getAsJsonObject());
    }

    public String email() { return merchant.get("email").getAsString(); }

    public String password() { return password; }

    // ---- Views and changes for the tests' own calls ----

    public synchronized String invoiceStatus(String invoiceId) {
        JsonObject invoice = findInvoice(invoiceId);
        return invoice == null ? null : invoice.get("status").getAsString();
    }

    public synchronized void setInvoiceStatus(String invoiceId, String status) {
        findInvoice(invoiceId).addProperty("status", status);
        changed(findInvoice(invoiceId));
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

    public synchronized List<JsonObject> cashiers() { return new ArrayList<>(cashiers); }

    public synchronized void setLatestVersion(int code, String name, boolean forceUpdate) {
        app.addProperty("latest_version_code", code);
        app.addProperty("latest_version_name", name);
        app.addProperty("force_update", forceUpdate);
    }

    /** Offers the latest version at {@code url} instead of this server's https download address. */
    public synchronized void setApkUrl(String url) {
        app.addProperty("apk_url", url);
    }

    /** The merchant's top-ups as stored, newest last. */
    public synchronized List<JsonObject> topups() {
        List<JsonObject> copies = new ArrayList<>();
        for (JsonObject topup : topups) copies.add(topup.deepCopy());
        return copies;
    }

    /** The proof file stored with a top-up, or null. */
    public synchronized Upload topupProof(int topupId) { return proofs.get(topupId); }

    /**
     * The billing admin's confirmation, which only a test makes: the top-up is credited to the
     * balance, and a balance that covers the price pays the next period.
     */
    public synchronized void confirmTopup(int topupId) {
        JsonObject topup = findTopup(topupId);
        if (topup == null || !topup.get("status").getAsString().equals("pending")) return;
        long now = System.currentTimeMillis() / 1000;
        topup.addProperty("status", "approved");
        topup.addProperty("approved_at", now);
        double balance = subscription.get("balance").getAsDouble() + topup.get("amount").getAsDouble();
        double price = subscription.get("price").getAsDouble();
        if (balance >= price) {
            balance -= price;
            long from = Math.max(now, subscription.get("expires_ts").getAsLong());
            subscription.addProperty("expires_ts", from + subscription.get("period_days").getAsLong() * 86400);
        }
        subscription.addProperty("balance", balance);
    }

    /** A file part of a multipart request. */
    public static final class Upload {
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        Upload(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    // ---- Endpoints ----

    private synchronized JsonObject route(String method, String path, Map<String, String> params, String key,
            Map<String, Upload> files) {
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
        if (method.equals("GET") && path.equals("/api/subscription")) return subscriptionInfo();
        if (method.equals("POST") && path.equals("/api/subscription/topup")) return addTopup(params, files.get("proof"));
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
        JsonObject invoice = findInvoice(invoiceId);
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
        if (!version.has("apk_url")) version.addProperty("apk_url", secureBaseUrl() + "downloads/app-" + app.get("latest_version_code").getAsInt() + ".apk");
        answer.add("app", version);
        return answer;
    }

    /** The APK of the latest version: apk_size generated bytes; null for any other version. */
    private synchronized byte[] apk(String path) {
        if (!path.equals("/downloads/app-" + app.get("latest_version_code").getAsInt() + ".apk")) return null;
        byte[] apk = new byte[app.get("apk_size").getAsInt()];
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) (i * 31 + 7);
        return apk;
    }

    private JsonObject subscriptionInfo() {
        long now = System.currentTimeMillis() / 1000;
        long expiresTs = subscription.get("expires_ts").getAsLong();
        double price = subscription.get("price").getAsDouble();
        double balance = subscription.get("balance").getAsDouble();
        JsonObject sub = subscription.deepCopy();
        boolean active = expiresTs > now;
        sub.addProperty("status", active ? "active" : "expired");
        sub.addProperty("is_active", active);
        sub.addProperty("expires_at", Instant.ofEpochSecond(expiresTs).atOffset(ZoneOffset.UTC).toLocalDate().toString());
        sub.addProperty("days_left", active ? (int) ((expiresTs - now + 86399) / 86400) : 0);
        sub.addProperty("shortfall", Math.max(0, price - balance));
        JsonArray list = new JsonArray();
        for (int i = topups.size() - 1; i >= 0; i--) list.add(topups.get(i));
        JsonObject answer = success();
        answer.add("subscription", sub);
        answer.add("requisites", requisites);
        answer.add("topups", list);
        return answer;
    }

    /** A top-up request stays pending until the admin (a test's confirmTopup) confirms it. */
    private JsonObject addTopup(Map<String, String> params, Upload proof) {
        double amount;
        try {
            amount = Double.parseDouble(params.getOrDefault("amount", ""));
        } catch (NumberFormatException e) {
            return error("bad_amount", "Неверная сумма");
        }
        if (!(amount > 0)) return error("bad_amount", "Неверная сумма");
        JsonObject topup = new JsonObject();
        topup.addProperty("id", topups.size() + 1);
        topup.addProperty("amount", amount);
        topup.addProperty("status", "pending");
        topup.addProperty("comment", params.getOrDefault("comment", ""));
        topup.addProperty("has_proof", proof != null);
        topup.addProperty("created_at", System.currentTimeMillis() / 1000);
        topups.add(topup);
        if (proof != null) proofs.put(topup.get("id").getAsInt(), proof);
        JsonObject answer = success();
        answer.add("topup", topup);
        return answer;
    }

    private JsonObject findTopup(int topupId) {
        for (JsonObject topup : topups) {
            if (topup.get("id").getAsInt() == topupId) return topup;
        }
        return null;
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

    /** Gives the invoice the next revision and wakes the waiting updates requests. */
    private void changed(JsonObject invoice) {
        revisions.put(invoice.get("invoice_id").getAsString(), ++revision);
        notifyAll();
    }

    private JsonObject findInvoice(String invoiceId) {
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
        if (exchange.getRequestMethod().equals("GET") && exchange.getRequestURI().getPath().startsWith("/downloads/")) {
            // Downloads are public, as a link opened in a browser carries no key.
            byte[] apk = apk(exchange.getRequestURI().getPath());
            if (apk != null) exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            exchange.sendResponseHeaders(apk == null ? 404 : 200, apk == null ? -1 : apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (apk != null) out.write(apk);
            }
            return;
        }
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        Map<String, Upload> files = new LinkedHashMap<>();
        byte[] requestBody = exchange.getRequestBody().readAllBytes();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            parseMultipart(requestBody, contentType, params, files);
        } else {
            params.putAll(parse(new String(requestBody, StandardCharsets.UTF_8)));
        }
        JsonObject answer = route(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), params,
                exchange.getRequestHeaders().getFirst(KEY_HEADER), files);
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

    /** Splits a multipart/form-data body into its text fields and its file parts. */
    private static void parseMultipart(byte[] body, String contentType, Map<String, String> params,
            Map<String, Upload> files) {
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length;
            if (partStart + 2 > body.length || (body[partStart] == '-' && body[partStart + 1] == '-')) break;
            partStart += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            String headers = new String(body, partStart, headersEnd - partStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2); // CRLF before the delimiter
            String name = null, fileName = null, type = null;
            for (String header : headers.split("\r\n")) {
                String lower = header.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = headerParam(header, "name");
                    fileName = headerParam(header, "filename");
                } else if (lower.startsWith("content-type:")) {
                    type = header.substring(header.indexOf(':') + 1).trim();
                }
            }
            if (name != null && fileName != null) {
                files.put(name, new Upload(fileName, type, content));
            } else if (name != null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String headerParam(String header, String param) {
        for (String piece : header.split(";")) {
            String trimmed = piece.trim();
            if (trimmed.startsWith(param + "=\"")) return trimmed.substring(param.length() + 2, trimmed.length() - 1);
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
