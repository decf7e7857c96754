// Replacement server for the shop's account API, the farm's produce list, the camera info and the camera
// control queue, which can't be had here. It runs on the JDK alone (java stubs/server/farmserver/FarmServer.java)
// and answers on 127.0.0.1, where stubs/hosts points the app's host names. Its data lies in stubs/server/data;
// accounts, SMS codes and queues are kept in memory while it runs.
package farmserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class FarmServer {
    /** Seconds of control each one ahead in a queue holds: the app's control time. */
    static final int CONTROL_SECONDS = 120;
    /** Seconds between the app's polls of a queue. */
    static final int REFRESH_SECONDS = 5;

    private final Path data;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String[]> accounts = new HashMap<>(); // phone -> {password, id}
    private final Map<String, List<String>> queues = new HashMap<>(); // camera -> uids, first in control
    private int nextUserId = 1001;

    FarmServer(Path data) {
        this.data = data;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        start(port);
        System.out.println("FarmServer listening on 127.0.0.1:" + port);
    }

    public static HttpServer start(int port) throws IOException {
        FarmServer farm = new FarmServer(Paths.get(System.getProperty("farm.data", "stubs/server/data")));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                farm.handle(exchange);
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", new byte[0]);
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        if (path.startsWith("/data/")) {
            Path file = data.resolve(path.substring("/data/".length())).normalize();
            if (file.startsWith(data.normalize()) && file.toString().endsWith(".png") && Files.isRegularFile(file)) {
                send(exchange, 200, "image/png", Files.readAllBytes(file));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
            return;
        }
        String json;
        if (path.equals("/ios.php/uc/sendcode")) {
            json = sendCode(query.get("username"));
        } else if (path.equals("/ios.php/uc/userRegistered")) {
            json = register(query.get("username"), query.get("password"), query.get("code"));
        } else if (path.equals("/ios.php/uc/login")) {
            json = login(query.get("username"), query.get("password"));
        } else if (path.equals("/ios.php/uc/getPwd")) {
            json = resetPassword(query.get("username"), query.get("code"), query.get("newpassword"));
        } else if (path.startsWith("/ios.php/uc/logout/")) {
            String uid = pairs(path, "/ios.php/uc/logout/").get("uid");
            System.out.println("logout: user " + uid);
            json = "{\"status\":1}";
        } else if (path.equals("/ios.php/v/index/farmid/13.html")) {
            json = Files.readString(data.resolve("farm13.json"));
        } else if (path.startsWith("/ios.php/camera/camera/")) {
            json = camera(pairs(path, "/ios.php/camera/camera/").get("cnumber"));
        } else if (path.startsWith("/ios.php/ipc/")) {
            String action = path.substring("/ios.php/ipc/".length()).split("/")[0];
            Map<String, String> p = pairs(path, "/ios.php/ipc/" + action + "/");
            json = queue(action, p.get("cnumber"), p.get("uid"));
        } else {
            json = null;
        }
        if (json == null) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else {
            send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    synchronized String sendCode(String phone) {
        if (empty(phone)) {
            return status(0);
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return status(1);
    }

    synchronized String register(String phone, String password, String code) {
        if (empty(phone) || accounts.containsKey(phone) || !takeCode(phone, code)) {
            return status(0);
        }
        accounts.put(phone, new String[] {password, String.valueOf(nextUserId++)});
        return status(1);
    }

    synchronized String login(String phone, String password) {
        String[] account = accounts.get(phone);
        if (account == null || !account[0].equals(password)) {
            return status(0);
        }
        return "{\"status\":1,\"data\":{\"user\":{\"id\":\"" + account[1] + "\"}}}";
    }

    synchronized String resetPassword(String phone, String code, String password) {
        String[] account = accounts.get(phone);
        if (account == null) {
            return status(3);
        }
        if (!takeCode(phone, code)) {
            return status(4);
        }
        account[0] = password;
        return status(1);
    }

    /** The line of cameras.jsonl that holds the camera's record; an unknown camera answers status "0". */
    String camera(String cnumber) throws IOException {
        String key = "\"cnumber\":\"" + cnumber + "\"";
        for (String line : Files.readAllLines(data.resolve("cameras.jsonl"))) {
            if (line.contains(key)) {
                return line;
            }
        }
        return "{\"status\":\"0\",\"cameraurl\":\"\",\"ip\":\"\",\"username\":\"\",\"password\":\"\",\"cnumber\":\""
                + cnumber + "\",\"plist\":[]}";
    }

    synchronized String queue(String action, String cnumber, String uid) {
        if (empty(cnumber) || empty(uid)) {
            return null;
        }
        List<String> line = queues.computeIfAbsent(cnumber, k -> new ArrayList<>());
        switch (action) {
            case "checkline":
                if (!line.contains(uid)) {
                    line.add(uid);
                }
                break;
            case "linestatus":
                break;
            case "ipcline":
                return status(line.indexOf(uid) == 0 ? 1 : 0);
            case "delline":
                return status(line.remove(uid) ? 1 : 0);
            default:
                return null;
        }
        int ahead = line.contains(uid) ? line.indexOf(uid) : line.size();
        return "{\"status\":\"" + (ahead == 0 ? 1 : 0) + "\",\"rennum\":" + ahead + ",\"yutime\":"
                + ahead * CONTROL_SECONDS + ",\"refreshtime\":\"" + REFRESH_SECONDS + "\"}";
    }

    private boolean takeCode(String phone, String code) {
        boolean ok = code != null && code.equals(codes.get(phone));
        if (ok) {
            codes.remove(phone);
        }
        return ok;
    }

    /** Path segments after prefix as name/value pairs, in any order: cnumber/a3/uid/1001.html */
    static Map<String, String> pairs(String path, String prefix) {
        String[] parts = path.substring(prefix.length()).replaceAll("\\.html$", "").split("/");
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i + 1 < parts.length; i += 2) {
            map.put(parts[i], parts[i + 1]);
        }
        return map;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    private static String status(int status) {
        return "{\"status\":" + status + "}";
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
