// Replacement for the SDK's servers (geo, init-apps, test-mode check-device, ad-unit-configs, reports and
// prebid-reports), answering from a JSON data file on the JDK's HTTP server. Not the real service.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SdkServer {
    /** The data file shipped beside this class. */
    public static final File DEFAULT_DATA = new File("stubs/server/data.json");

    private final HttpServer http;
    private final File dataFile;
    /** Bodies posted to /reports and /prebid-reports, each as "path body". */
    public final List<String> reports = Collections.synchronizedList(new ArrayList<>());

    private SdkServer(File dataFile, int port) throws IOException {
        this.dataFile = dataFile;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on a free loopback port. */
    public static SdkServer start(File dataFile) throws IOException {
        return new SdkServer(dataFile, 0);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            String body = read(exchange.getRequestBody());
            // The data is read on each request, so an edited file takes effect at once.
            JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)
                    .replace("{server}", url()));
            switch (path) {
                case "/detail":
                    send(exchange, 200, new JSONObject().put("code", data.optString("country")));
                    return;
                case "/v2/init-apps/":
                    JSONObject app = data.getJSONObject("apps").optJSONObject(param(query, "appId"));
                    send(exchange, app == null ? 404 : 200, app == null ? new JSONObject() : new JSONObject().put("data", app));
                    return;
                case "/test-mode/check-device":
                    JSONObject device = new JSONObject(body);
                    send(exchange, 200, new JSONObject().put("data", new JSONObject()
                            .put("isAmDevice", listed(data.optJSONArray("testDevices"), device.optString("deviceId")))
                            .put("isPubDevice", listed(data.optJSONArray("testPublishers"), device.optString("publisherId")))));
                    return;
                case "/v2/ad-unit-configs/":
                    JSONObject unit = findUnit(data.getJSONObject("apps"), param(query, "adUnitId"));
                    if (unit == null) {
                        send(exchange, 404, new JSONObject());
                        return;
                    }
                    List<String> skip = params(query, "skipConfigs[]");
                    JSONObject answer = new JSONObject();
                    JSONArray configs = unit.getJSONArray("configs");
                    for (int i = 0; i < configs.length(); i++) {
                        JSONObject config = configs.getJSONObject(i);
                        if (!skip.contains(config.getString("configId"))) {
                            answer.put("config", config)
                                    .put("frequency", unit.optJSONArray("frequency"))
                                    .put("adUnitConfig", unit.optJSONObject("adUnitConfig"));
                            break;
                        }
                    }
                    send(exchange, 200, new JSONObject().put("data", answer));
                    return;
                case "/reports":
                case "/prebid-reports":
                    reports.add(path + " " + body);
                    send(exchange, 200, new JSONObject());
                    return;
                default:
                    File file = new File(dataFile.getAbsoluteFile().getParentFile(), path);
                    if (path.contains("..") || !file.isFile()) {
                        send(exchange, 404, new JSONObject());
                        return;
                    }
                    byte[] bytes = Files.readAllBytes(file.toPath());
                    exchange.sendResponseHeaders(200, bytes.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(bytes);
                    }
            }
        } catch (JSONException e) {
            send(exchange, 400, new JSONObject(java.util.Map.of("error", String.valueOf(e.getMessage()))));
        }
    }

    private static JSONObject findUnit(JSONObject apps, String adUnitId) throws JSONException {
        for (java.util.Iterator<String> it = apps.keys(); it.hasNext(); ) {
            JSONArray units = apps.getJSONObject(it.next()).getJSONArray("adUnits");
            for (int i = 0; i < units.length(); i++) {
                if (units.getJSONObject(i).getString("adUnitId").equals(adUnitId)) {
                    return units.getJSONObject(i);
                }
            }
        }
        return null;
    }

    private static boolean listed(JSONArray list, String value) {
        for (int i = 0; list != null && i < list.length(); i++) {
            if (list.optString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** Values of a query parameter, taken raw as the SDK sends them (unencoded, brackets included). */
    private static List<String> params(String query, String name) {
        List<String> values = new ArrayList<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                values.add(pair.substring(eq + 1));
            }
        }
        return values;
    }

    private static String param(String query, String name) {
        List<String> values = params(query, name);
        return values.isEmpty() ? "" : values.get(0);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** By hand: java ... server.SdkServer [data.json] [port]; prints the base URL, then serves until stopped. */
    public static void main(String[] args) throws Exception {
        File data = args.length > 0 ? new File(args[0]) : DEFAULT_DATA;
        SdkServer server = new SdkServer(data, args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("SDK server replacement at " + server.url() + " serving " + data);
    }
}
