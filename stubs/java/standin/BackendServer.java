// Stand-in for the app's backend API and the directions (route) service: one HTTPS server on 127.0.0.1:443 that computes every answer from the seed data in backend-seed.json and the posted form.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendServer {
    public static final int PORT = Integer.getInteger("standin.port", 443);
    private static final String KEYSTORE = "stand-in.jks";
    private static final char[] PASSWORD = "standin".toCharArray();
    /** The driver's share of the delivery fee that goes to the company, in percent. */
    private static final int COMMISSION_PERCENT = 20;

    private static HttpsServer server;
    private static JSONObject data;
    /** Every request seen, last one last: endpoint and its form. */
    public static final java.util.List<Map<String, String>> REQUESTS = new java.util.concurrent.CopyOnWriteArrayList<>();

    private BackendServer() {
    }

    /** Starts the server once per process and loads the seed data afresh. */
    public static synchronized void start() throws Exception {
        reset();
        if (server != null) {
            return;
        }
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = BackendServer.class.getClassLoader().getResourceAsStream(KEYSTORE)) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", PORT), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", BackendServer::handle);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** Back to the seed data, with {today} and {today-N} in dates resolved against today. */
    public static synchronized void reset() throws IOException, JSONException {
        String seed;
        try (InputStream in = BackendServer.class.getClassLoader().getResourceAsStream("backend-seed.json")) {
            seed = new String(readAll(in), StandardCharsets.UTF_8);
        }
        Matcher m = Pattern.compile("\\{today(?:-(\\d+))?\\}").matcher(seed);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            int back = m.group(1) == null ? 0 : Integer.parseInt(m.group(1));
            m.appendReplacement(out, LocalDate.now().minusDays(back).toString());
        }
        m.appendTail(out);
        data = new JSONObject(out.toString());
        REQUESTS.clear();
    }

    /** The current state, for reading back what the app changed. */
    public static synchronized JSONObject data() {
        return data;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String endpoint = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> form = parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        if (exchange.getRequestURI().getRawQuery() != null) {
            form.putAll(parseForm(exchange.getRequestURI().getRawQuery()));
        }
        Map<String, String> seen = new HashMap<>(form);
        seen.put("endpoint", endpoint);
        REQUESTS.add(seen);
        String body;
        String type = "application/json";
        int code = 200;
        try {
            synchronized (BackendServer.class) {
                if (path.startsWith("/maps/api/directions/") && !data.optBoolean("directions_available", true)) {
                    code = 503;
                    body = "Service Unavailable";
                    type = "text/plain";
                } else if (path.startsWith("/maps/api/directions/")) {
                    // Only origin, destination and mode are read, and any path under the
                    // directions prefix gets XML, even a json one; the real Directions service
                    // also needs an API key, honours further parameters and answers in the format
                    // that the path names.
                    body = RouteService.directionsXml(form.get("origin"), form.get("destination"), form.get("mode"));
                    type = "application/xml";
                } else {
                    body = answer(endpoint, form);
                    if (body == null) {
                        code = 404;
                        body = "{\"success\":false,\"message\":\"Not found\"}";
                    }
                }
            }
        } catch (JSONException e) {
            code = 500;
            body = "{\"success\":false,\"message\":\"" + e.getMessage() + "\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    static String answer(String endpoint, Map<String, String> form) throws JSONException {
        switch (endpoint) {
            case "cek_server_info": return serverInfo(form);
            case "cek_login": return login(form);
            case "cek_akun_aktif": return accountActive(form);
            case "update_status_kerja": return toggleWorkStatus(form);
            case "cek_perkerjaan_driver": return currentJob(form);
            case "cancel_orderan_food": return advance(form, "3", "6") != null ? done() : fail("Orderan tidak dapat diubah");
            case "beli_pesanan_orderan_food": return buyOrder(form);
            case "selesai_orderan_food": return finishOrder(form);
            case "terima_order_food": return acceptOrder(form);
            case "pendapatan_driver": return income(form);
            case "performa_driver": return performance(form);
            case "list_riwayat_pesanan": return orderHistory(form);
            case "list_transaksi_epay": return transactions(form);
            case "instruksi_topup": return topup(form);
            case "edit_akun": return editAccount(form);
            default: return null;
        }
    }

    // ----- endpoints -----

    private static String serverInfo(Map<String, String> form) throws JSONException {
        JSONObject info = data.getJSONObject("server");
        JSONArray apps = info.getJSONArray("apps");
        boolean known = false;
        for (int i = 0; i < apps.length(); i++) {
            known |= apps.getString(i).equals(form.get("type_app"));
        }
        if (!known) {
            return fail("Aplikasi tidak dikenal");
        }
        JSONObject out = new JSONObject().put("success", true)
                .put("status", info.getString("status")).put("pesan", info.getString("pesan"));
        int version;
        try {
            version = Integer.parseInt(form.get("v_code"));
        } catch (NumberFormatException e) {
            return fail("Versi tidak valid");
        }
        boolean outdated = version < info.getInt("latest_version_code");
        out.put("id_update", outdated ? info.getString("id_update") : "")
                .put("pesan_update", outdated ? info.getString("pesan_update") : "")
                .put("wajib", info.getString("wajib"));
        return out.toString();
    }

    private static String login(Map<String, String> form) throws JSONException {
        JSONObject driver = driverByPhone(form.get("no_hp"));
        if (driver == null) {
            return new JSONObject().put("success", false).put("messages", "Login gagal")
                    .put("pesan", "Nomor HP belum terdaftar sebagai driver").toString();
        }
        String device = form.get("android_id");
        boolean newDevice = driver.has("android_id") && !driver.getString("android_id").equals(device);
        if (!driver.has("android_id") && device != null) {
            driver.put("android_id", device);
        }
        driver.put("token_fire", form.get("tokenfire_driver"));
        return new JSONObject().put("success", true).put("new_device", newDevice ? "1" : "0")
                .put("id_driver", driver.getString("id_driver")).put("email", driver.getString("email"))
                .put("nama", driver.getString("nama_driver")).put("no_hp", driver.getString("no_hp"))
                .put("img", driver.getString("img_driver")).put("plat_number", driver.getString("plat_number"))
                .put("merk", driver.getString("merk")).put("nama_merk", driver.getString("nama_merk"))
                .put("warna", driver.getString("warna")).put("api_key_user", driver.getString("api_key_user"))
                .put("available", driver.getBoolean("available")).put("status_driver", driver.getString("status_driver"))
                .put("status_kerja", driver.getString("status_kerja")).toString();
    }

    /** MainActivity reads {success, data: [profile]}, Saldo the flat profile: one answer carries both. */
    private static String accountActive(Map<String, String> form) throws JSONException {
        JSONObject driver = driver(form.get("id_driver"));
        if (driver == null) {
            return fail("Data tidak ditemukan");
        }
        JSONObject profile = profile(driver);
        JSONObject out = new JSONObject(profile.toString());
        out.put("success", true).put("data", new JSONArray().put(profile));
        return out.toString();
    }

    private static String toggleWorkStatus(Map<String, String> form) throws JSONException {
        JSONObject driver = driver(form.get("id_driver"));
        if (driver == null || !"Aktif".equals(driver.getString("status_driver"))) {
            return fail("Driver tidak aktif");
        }
        String now = "Aktif".equals(driver.getString("status_kerja")) ? "Tidak Aktif" : "Aktif";
        driver.put("status_kerja", now);
        return new JSONObject().put("success", true).put("status_kerja", now).toString();
    }

    /** The driver's open order ("3" taken, "4" bought) with its items; [] when there is none. */
    private static String currentJob(Map<String, String> form) throws JSONException {
        JSONArray orders = data.getJSONArray("orders");
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = orders.getJSONObject(i);
            String status = order.getString("status_order");
            if (order.getString("id_driver").equals(form.get("id_driver")) && (status.equals("3") || status.equals("4"))) {
                JSONObject item = new JSONObject();
                for (String key : new String[]{"id_order", "nama_user", "no_hp", "notlp_mitra", "origin_lat", "origin_lng",
                        "destination_lat", "destination_lng", "biaya_antar", "harga_akhir", "ket_harga_akhir", "nama_mitra",
                        "alamat_mitra", "detail_location", "status_order"}) {
                    item.put(key, order.getString(key));
                }
                item.put("alamat_des", order.getString("alamat_des"));
                JSONArray details = new JSONArray();
                int total = 0, qty = 0;
                JSONArray items = order.getJSONArray("items");
                for (int j = 0; j < items.length(); j++) {
                    JSONObject d = items.getJSONObject(j);
                    int count = Integer.parseInt(d.getString("qty"));
                    int subTotal = count * (Integer.parseInt(d.getString("harga")) - Integer.parseInt(d.getString("disc")));
                    total += subTotal;
                    qty += count;
                    details.put(new JSONObject(d.toString()).put("id_order", order.getString("id_order"))
                            .put("sub_total", String.valueOf(subTotal)).put("created_at", order.getString("created_at")));
                }
                item.put("tot_harga", String.valueOf(total)).put("tot_qty", String.valueOf(qty));
                return new JSONArray().put(new JSONObject().put("data_order", new JSONArray().put(item)))
                        .put(new JSONObject().put("data_detail_order", details)).toString();
            }
        }
        return "[]";
    }

    /** Moves the driver's order from one status to the next; the order moved, or null when it may not move. */
    private static JSONObject advance(Map<String, String> form, String from, String to) throws JSONException {
        JSONObject order = order(form.get("id_order"));
        if (order == null || !order.getString("id_driver").equals(form.get("id_log_user"))
                || !order.getString("status_order").equals(from)) {
            return null;
        }
        return order.put("status_order", to).put("id_log_order_" + to, form.get("id_log_order"));
    }

    private static String buyOrder(Map<String, String> form) throws JSONException {
        String price = form.get("harga_akhir");
        if (price == null || !price.matches("[0-9]+")) {
            return fail("Harga tidak valid");
        }
        JSONObject order = advance(form, "3", "4");
        if (order == null) {
            return fail("Orderan tidak dapat diubah");
        }
        order.put("harga_akhir", price).put("ket_harga_akhir", form.get("ket_harga_akhir"));
        return done();
    }

    /** Finishes a bought order: the deposit is taken from the balance and booked as a transaction. */
    private static String finishOrder(Map<String, String> form) throws JSONException {
        String deposit = form.get("deposit_hallo");
        if (deposit == null || !deposit.matches("[0-9]+")) {
            return fail("Deposit tidak valid");
        }
        JSONObject order = advance(form, "4", "5");
        if (order == null) {
            return fail("Orderan tidak dapat diubah");
        }
        order.put("deposit", deposit).put("finished_at", now());
        JSONObject driver = driver(order.getString("id_driver"));
        driver.put("saldo", String.valueOf(Long.parseLong(driver.getString("saldo")) - Long.parseLong(deposit)));
        data.getJSONArray("transactions").put(new JSONObject().put("id_driver", driver.getString("id_driver"))
                .put("sandi_transaksi", "Potongan").put("nominal", deposit)
                .put("detail", "Potongan order " + order.getString("id_order")).put("created_at", now()));
        return done();
    }

    private static String acceptOrder(Map<String, String> form) throws JSONException {
        JSONObject order = order(form.get("id_order"));
        JSONObject driver = driver(form.get("id_driver"));
        if (order == null || driver == null || order.getString("status_order").compareTo("3") > 0) {
            return new JSONObject().put("success", false).put("status_order", "0").toString();
        }
        if (!order.getString("status_order").equals("1")) {
            return new JSONObject().put("success", false).put("status_order", "1").toString();
        }
        order.put("status_order", "3").put("id_driver", driver.getString("id_driver"))
                .put("id_log_order_3", form.get("id_log_order"));
        return new JSONObject().put("success", true).put("status_order", "3").toString();
    }

    /** The driver's orders made on s_date, or null when the driver or the date is not valid. */
    private static java.util.List<JSONObject> ordersOn(Map<String, String> form) throws JSONException {
        String date = date(form.get("s_date"));
        if (date == null || driver(form.get("id_driver")) == null) {
            return null;
        }
        java.util.List<JSONObject> day = new java.util.ArrayList<>();
        JSONArray orders = data.getJSONArray("orders");
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = orders.getJSONObject(i);
            if (order.getString("id_driver").equals(form.get("id_driver")) && order.getString("created_at").startsWith(date)) {
                day.add(order);
            }
        }
        return day;
    }

    private static String income(Map<String, String> form) throws JSONException {
        java.util.List<JSONObject> day = ordersOn(form);
        if (day == null) {
            return fail("Data tidak valid");
        }
        long earned = 0;
        int count = 0;
        for (JSONObject order : day) {
            if (order.getString("status_order").equals("5")) {
                long fee = Long.parseLong(order.getString("biaya_antar"));
                earned += fee - (order.has("deposit") ? Long.parseLong(order.getString("deposit")) : fee * COMMISSION_PERCENT / 100);
                count++;
            }
        }
        if (count == 0) {
            return fail("Belum ada pendapatan");
        }
        return new JSONObject().put("success", true).put("created_at", date(form.get("s_date")))
                .put("nominal_pendapatan", String.valueOf(earned)).put("jlh_order", String.valueOf(count)).toString();
    }

    private static String performance(Map<String, String> form) throws JSONException {
        java.util.List<JSONObject> day = ordersOn(form);
        if (day == null) {
            return fail("Data tidak valid");
        }
        int finished = 0, cancelled = 0;
        for (JSONObject order : day) {
            if (order.getString("status_order").equals("5")) finished++;
            if (order.getString("status_order").equals("6")) cancelled++;
        }
        return new JSONObject().put("success", true).put("orderan_selesai", String.valueOf(finished))
                .put("orderan_batal", String.valueOf(cancelled)).toString();
    }

    private static String orderHistory(Map<String, String> form) throws JSONException {
        java.util.List<JSONObject> day = ordersOn(form);
        if (day == null) {
            return fail("Data tidak valid");
        }
        JSONArray out = new JSONArray();
        for (JSONObject order : day) {
            String status = order.getString("status_order");
            out.put(new JSONObject().put("id_order", order.getString("id_order"))
                    .put("origin_location", order.getString("alamat_mitra"))
                    .put("destination_location", order.getString("alamat_des"))
                    .put("status", status.equals("5") ? "1" : "0")
                    .put("s_status", status.equals("5") ? "Selesai" : status.equals("6") ? "Dibatalkan" : "Diproses")
                    .put("jenis_order", order.getString("jenis_order")).put("created_at", order.getString("created_at")));
        }
        return out.toString();
    }

    /** The driver's transactions, newest first; with s_date, only that day's. */
    private static String transactions(Map<String, String> form) throws JSONException {
        String date = form.containsKey("s_date") ? date(form.get("s_date")) : "";
        if (date == null || driver(form.get("id_driver")) == null) {
            return fail("Data tidak valid");
        }
        JSONArray out = new JSONArray();
        JSONArray all = data.getJSONArray("transactions");
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject t = all.getJSONObject(i);
            if (t.getString("id_driver").equals(form.get("id_driver")) && t.getString("created_at").startsWith(date)) {
                out.put(new JSONObject().put("detail", t.getString("detail")).put("sandi_transaksi", t.getString("sandi_transaksi"))
                        .put("nominal", t.getString("nominal")).put("created_at", t.getString("created_at")));
            }
        }
        return out.toString();
    }

    private static String topup(Map<String, String> form) throws JSONException {
        JSONObject driver = driver(form.get("id_driver"));
        if (driver == null) {
            return fail("Data tidak ditemukan");
        }
        return new JSONObject().put("success", true).put("instruksi_topup", data.getString("topup")
                .replace("{nama}", driver.getString("nama_driver")).replace("{id_driver}", driver.getString("id_driver"))).toString();
    }

    private static String editAccount(Map<String, String> form) throws JSONException {
        JSONObject driver = driver(form.get("id_driver"));
        if (driver == null) {
            return fail("Driver tidak ditemukan");
        }
        String email = form.get("email"), name = form.get("nama_driver"), phone = form.get("no_hp");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return fail("Email tidak valid");
        }
        if (name == null || name.trim().isEmpty() || phone == null || !phone.matches("[0-9]{8,15}")) {
            return fail("Data tidak lengkap");
        }
        JSONObject other = driverByPhone(phone);
        if (other != null && other != driver) {
            return fail("Nomor HP sudah dipakai");
        }
        driver.put("email", email).put("nama_driver", name).put("no_hp", phone);
        return new JSONObject().put("success", true).put("message", "Berhasil diubah").toString();
    }

    // ----- data -----

    private static JSONObject profile(JSONObject driver) throws JSONException {
        JSONObject p = new JSONObject();
        for (String key : new String[]{"id_driver", "nama_driver", "no_hp", "jenis_driver", "jenis_kelamin", "img_driver",
                "email", "api_key_user", "status_driver", "id_kendaraan_driver", "merk", "nama_merk", "plat_number", "warna",
                "saldo", "status_kerja"}) {
            p.put(key, driver.getString(key));
        }
        return p.put("available", driver.getBoolean("available"));
    }

    private static JSONObject driver(String id) throws JSONException {
        JSONArray drivers = data.getJSONArray("drivers");
        for (int i = 0; i < drivers.length(); i++) {
            if (drivers.getJSONObject(i).getString("id_driver").equals(id)) return drivers.getJSONObject(i);
        }
        return null;
    }

    /** 0812..., 812... and +62812... are the same number. */
    private static JSONObject driverByPhone(String phone) throws JSONException {
        if (phone == null) return null;
        String wanted = phone.replaceAll("\\D", "").replaceFirst("^(62|0)", "");
        JSONArray drivers = data.getJSONArray("drivers");
        for (int i = 0; i < drivers.length(); i++) {
            String known = drivers.getJSONObject(i).getString("no_hp").replaceAll("\\D", "").replaceFirst("^(62|0)", "");
            if (!wanted.isEmpty() && known.equals(wanted)) return drivers.getJSONObject(i);
        }
        return null;
    }

    private static JSONObject order(String id) throws JSONException {
        JSONArray orders = data.getJSONArray("orders");
        for (int i = 0; i < orders.length(); i++) {
            if (orders.getJSONObject(i).getString("id_order").equals(id)) return orders.getJSONObject(i);
        }
        return null;
    }

    private static String date(String value) {
        try {
            return LocalDate.parse(value).toString();
        } catch (DateTimeParseException | NullPointerException e) {
            return null;
        }
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static String done() throws JSONException {
        return new JSONObject().put("success", true).put("message", "OK").toString();
    }

    private static String fail(String message) throws JSONException {
        return new JSONObject().put("success", false).put("message", message).toString();
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            form.put(key, value);
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
