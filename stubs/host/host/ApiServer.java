// Stand-in for the app's HTTP API, which is not here: a small server on the JDK's HttpServer that
// answers every call the app makes under /api, from state kept in memory and seeded from
// stubs/host/seed.json. The start and the tests run it in their JVM on a free local port.
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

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
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ApiServer {

    private final HttpServer server;
    private final List<JSONObject> suppliers = new ArrayList<>();
    private final List<JSONObject> orders = new ArrayList<>();
    private final List<JSONObject> messages = new ArrayList<>();
    private final Map<String, Boolean> open = new HashMap<>();
    private final Map<String, Set<String>> installations = new HashMap<>();
    private final Map<String, byte[]> bills = new HashMap<>();
    private final List<Map<String, String>> feedback = new ArrayList<>();

    /** Loads the seed and starts serving on 127.0.0.1 at port (0: a free one). */
    public ApiServer(int port) throws IOException, JSONException {
        JSONObject seed = new JSONObject(new String(
                Files.readAllBytes(Paths.get("stubs/host/seed.json")), StandardCharsets.UTF_8));
        long now = System.currentTimeMillis();
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        Map<String, String> clubNames = new HashMap<>();
        JSONArray clubs = seed.getJSONArray("clubs");
        for (int i = 0; i < clubs.length(); i++) {
            JSONObject club = clubs.getJSONObject(i);
            clubNames.put(club.getString("ID"), club.getString("ClubName"));
            open.put(club.getString("ID"), club.getBoolean("isOpen"));
        }
        for (JSONObject s : list(seed.getJSONArray("suppliers"))) {
            suppliers.add(s);
        }
        for (JSONObject o : list(seed.getJSONArray("orders"))) {
            long minutes = o.getLong("minutesAgo");
            long time = now - minutes * 60000;
            // an order of less than a day ago counts as today's
            if (minutes < 24 * 60) {
                time = Math.max(time, day.getTimeInMillis());
            }
            double total = o.getDouble("Price") * o.getInt("Mount");
            o.put("OrderTime", "/Date(" + time + ")/");
            o.put("ArriveTime", String.format("%tF %<tR", now + o.getLong("arriveInMinutes") * 60000));
            o.put("Total", String.format("%.2f", total));
            o.put("Money", total);
            o.put("ClubName", clubNames.get(o.getString("ClubID")));
            o.put("UserBill", "");
            o.put("SupplierBill", "");
            o.remove("minutesAgo");
            o.remove("arriveInMinutes");
            orders.add(o);
        }
        orders.sort((a, b) -> Long.compare(time(b), time(a)));
        for (JSONObject m : list(seed.getJSONArray("messages"))) {
            m.put("SendDate", "/Date(" + (now - m.getLong("minutesAgo") * 60000) + ")/");
            m.remove("minutesAgo");
            messages.add(m);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The club's installation ids that push registration has sent. */
    public synchronized Set<String> installations(String clubID) {
        return new HashSet<>(installations.getOrDefault(clubID, new HashSet<>()));
    }

    /** The order as the server holds it, or null. */
    public synchronized JSONObject order(String id) {
        for (JSONObject o : orders) {
            if (o.optString("ID").equals(id)) {
                return o;
            }
        }
        return null;
    }

    /** The bill image uploaded for an order, or null. */
    public synchronized byte[] bill(String orderID) {
        return bills.get(orderID);
    }

    /** The suggestions sent so far, each with the fields posted. */
    public synchronized List<Map<String, String>> feedback() {
        return new ArrayList<>(feedback);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api".length());
        Map<String, String> in = form(exchange.getRequestURI().getRawQuery());
        in.putAll(form(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        String out;
        try {
            out = answer(path, in);
        } catch (JSONException e) {
            out = null;
        }
        byte[] body = (out == null ? "not found" : out).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(out == null ? 404 : 200, body.length);
        OutputStream os = exchange.getResponseBody();
        os.write(body);
        os.close();
    }

    /** The answer to one call, or null for a call or an order that is not there. */
    private String answer(String path, Map<String, String> in) throws JSONException {
        String key = in.getOrDefault("Key", "");
        String value = in.getOrDefault("Value", "");
        switch (path) {
            case "/Supplier/Login": {
                JSONArray found = new JSONArray();
                for (JSONObject s : suppliers) {
                    if (s.getString("SupplierName").equals(key) && s.getString("Password").equals(value)) {
                        found.put(s);
                    }
                }
                return found.toString();
            }
            case "/Supplier/AddInstallationID":
                installations.computeIfAbsent(key, k -> new HashSet<>()).add(value);
                return "[true]";
            case "/Supplier/DeleteInstallationID":
                return "[" + installations.getOrDefault(key, new HashSet<>()).remove(value) + "]";
            case "/Supplier/QueryOrderViewList": {
                JSONArray found = new JSONArray();
                for (JSONObject o : orders) {
                    if (o.getString("ClubID").equals(key)
                            && (value.equals("all") || o.getString("Status").equals(value))) {
                        found.put(o);
                    }
                }
                return found.toString();
            }
            case "/Supplier/QueryStatistics": {
                Calendar today = Calendar.getInstance();
                Calendar at = Calendar.getInstance();
                double todayBalance = 0, totalBalance = 0;
                int todayCount = 0;
                for (JSONObject o : orders) {
                    if (!o.getString("ClubID").equals(key)) {
                        continue;
                    }
                    at.setTimeInMillis(time(o));
                    if (at.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                            && at.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
                        todayCount++;
                        todayBalance += o.getDouble("Total");
                    }
                    if (o.getString("Status").equals("已消费")) {
                        totalBalance += o.getDouble("Total");
                    }
                }
                JSONObject stats = new JSONObject();
                stats.put("todayBalance", String.format("%.2f", todayBalance));
                stats.put("todayCount", String.valueOf(todayCount));
                stats.put("totalBalance", String.format("%.2f", totalBalance));
                stats.put("isOpen", open.getOrDefault(key, false).booleanValue());
                return new JSONArray().put(stats).toString();
            }
            case "/Supplier/SetOpen":
                open.put(key, value.equals("true"));
                return "[" + value.equals("true") + "]";
            case "/Supplier/GetCheckPassword":
            case "/Supplier/GetChangePassword": {
                boolean check = path.contains("Check");
                for (JSONObject s : suppliers) {
                    if (s.getString("ID").equals(in.get("ID"))) {
                        String password = in.getOrDefault("Password", "");
                        if (check) {
                            return s.getString("Password").equals(password) ? "密码正确" : "密码错误";
                        }
                        if (password.isEmpty()) {
                            return "修改失败";
                        }
                        s.put("Password", password);
                        return "修改成功";
                    }
                }
                return check ? "密码错误" : "修改失败";
            }
            case "/Supplier/QueryMessageList": {
                JSONArray found = new JSONArray();
                for (JSONObject m : messages) {
                    if (m.getString("SupplierID").equals(key)) {
                        found.put(m);
                    }
                }
                return found.toString();
            }
            case "/Order/GetOrderView": {
                JSONObject o = order(in.get("orderID"));
                return o == null ? null : o.toString();
            }
            case "/Order/ProcessOrder": {
                JSONObject o = order(key);
                if (o != null && o.getString("Status").equals("未消费") && o.getString("PaymentCode").equals(value)) {
                    o.put("Status", "已消费");
                    return "[处理成功]";
                }
                return "[处理失败]";
            }
            case "/Order/UploadBill": {
                JSONObject o = order(key);
                byte[] image;
                try {
                    image = Base64.getMimeDecoder().decode(value);
                } catch (IllegalArgumentException e) {
                    image = new byte[0];
                }
                if (o == null || image.length == 0) {
                    return "[false]";
                }
                bills.put(key, image);
                o.put("SupplierBill", key + ".jpg");
                return "[true]";
            }
            case "/Common/AddFeedback":
                feedback.add(new HashMap<>(in));
                return "[true]";
            default:
                return null;
        }
    }

    private static long time(JSONObject order) {
        String t = order.optString("OrderTime");
        return Long.parseLong(t.substring(6, t.length() - 2));
    }

    private static List<JSONObject> list(JSONArray array) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            out.add(array.getJSONObject(i));
        }
        return out;
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return map;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
