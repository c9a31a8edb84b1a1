package com.norsalia.users.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend (the real one is not reachable): a small HTTP server on a free loopback port,
 * running in-process. Its data is loaded from data.json beside this file and kept in memory; every POST whose body
 * is {"module":..,"method":..,"userkey":..,"params":{..}} is dispatched by "module.method", whatever the path or host.
 * Multipart POSTs are uploads, stored in memory and served back under /files/NAME.
 * The user keys it issues are kept in the file named by norsalia.server.sessions, when set, between starts.
 */
public class BackendServer {

    public static final String DEFAULT_DATA = "stubs/server/com/norsalia/users/server/data.json";

    private static BackendServer instance;

    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Command> commands = new HashMap<>();
    private final List<Commands> groups = new ArrayList<>();
    private final Map<String, String> issuedKeys = new HashMap<>();   // user key -> phone
    private final File sessions;                                         // issued keys between starts, or null
    private final Map<String, byte[]> uploads = new HashMap<>();       // stored name -> bytes
    private int uploadSeq;
    private JSONObject data;

    private BackendServer() throws IOException {
        // the command groups
        register(new UserCommands());
        register(new AddressCommands());
        register(new RecycleCommands());
        register(new TaobaoCommands());
        register(new YouxuanCommands());
        register(new YouxuanOrderCommands());
        register(new YouxuanDispatchCommands());
        register(new ShopCommands());
        register(new WaimaiOrderCommands());
        register(new InviteCommands());
        register(new YouxuanOrderListCommands());
        register(new CommentCommands());

        load();
        String sessionsPath = System.getProperty("norsalia.server.sessions");
        sessions = sessionsPath == null ? null : new File(sessionsPath);
        if (sessions != null && sessions.isFile()) {
            for (Map.Entry<String, Object> e : JSON.parseObject(new String(Files.readAllBytes(sessions.toPath()), StandardCharsets.UTF_8)).entrySet()) {
                issuedKeys.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    private void register(Commands group) {
        group.register(this);
        groups.add(group);
    }

    // ---- lifecycle ----

    /** Starts the shared instance (or returns the running one) and sets the system property norsalia.server. */
    public static synchronized BackendServer start() {
        if (instance == null) {
            try {
                final BackendServer s = new BackendServer();
                // started from a daemon thread so that the server's dispatcher thread is a daemon too
                Thread starter = new Thread(s.http::start);
                starter.setDaemon(true);
                starter.start();
                starter.join();
                instance = s;
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in could not start", e);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("norsalia.server", instance.url());
        return instance;
    }

    /** The running instance, or null. */
    public static synchronized BackendServer get() {
        return instance;
    }

    /** Reloads the data file, puts back the handlers a test replaced and forgets uploads and issued user keys; same
     *  port. Starts the server if needed. */
    public static synchronized void reset() {
        BackendServer s = start();
        synchronized (s) {
            for (Commands group : s.groups) {
                group.register(s);
            }
            s.load();
            s.issuedKeys.clear();
            s.uploads.clear();
        }
    }

    public void stop() {
        synchronized (BackendServer.class) {
            if (instance == this) {
                instance = null;
                System.clearProperty("norsalia.server");
            }
        }
        http.stop(0);
        pool.shutdownNow();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    // ---- data and state ----

    /** All data, in memory; command groups read and write it (synchronize on the server outside of commands). */
    public JSONObject data() {
        return data;
    }

    private void load() {
        String path = System.getProperty("norsalia.server.data", DEFAULT_DATA);
        try {
            byte[] bytes;
            File f = new File(path);
            if (f.isFile()) {
                bytes = Files.readAllBytes(f.toPath());
            } else {
                try (InputStream in = BackendServer.class.getResourceAsStream("data.json")) {
                    if (in == null) {
                        throw new IOException("data file not found: " + f.getAbsolutePath());
                    }
                    bytes = readAll(in);
                }
            }
            data = JSON.parseObject(new String(bytes, StandardCharsets.UTF_8), Feature.OrderedField);
            for (Commands group : groups) {
                group.loaded(data);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Registers a command under "module.method". */
    public void on(String moduleMethod, Command c) {
        commands.put(moduleMethod, c);
    }

    public synchronized void remember(String key, String phone) {
        issuedKeys.put(key, phone);
        if (sessions != null) {
            try {
                sessions.getAbsoluteFile().getParentFile().mkdirs();
                Files.write(sessions.toPath(), JSON.toJSONString(issuedKeys).getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The phone behind a user key: an issued key or the key of a phone in data's "users"; null if unknown. */
    public synchronized String phoneOf(String key) {
        String phone = issuedKeys.get(key);
        if (phone == null) {
            JSONArray users = data.getJSONArray("users");
            for (int i = 0; users != null && i < users.size(); i++) {
                String p = users.getJSONObject(i).getString("phone");
                if (p != null && UserCommands.keyOf(p).equals(key)) {
                    return p;
                }
            }
        }
        return phone;
    }

    /** The entry of data's "users" with this phone, or null. */
    public synchronized JSONObject dataUser(String phone) {
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; users != null && i < users.size(); i++) {
            if (phone.equals(users.getJSONObject(i).getString("phone"))) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    /** The bytes of an uploaded file by its stored name, or null. */
    public synchronized byte[] upload(String name) {
        return uploads.get(name);
    }

    /** One page of a list (page starts at 1); out of range gives an empty list. */
    public static <T> List<T> page(List<T> all, int page, int pageSize) {
        if (page < 1 || pageSize < 1) {
            return new ArrayList<>();
        }
        long from = (long) (page - 1) * pageSize;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        int to = (int) Math.min(all.size(), from + pageSize);
        return new ArrayList<>(all.subList((int) from, to));
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if ("GET".equals(method) && path.startsWith("/files/")) {
                byte[] bytes = upload(path.substring("/files/".length()));
                if (bytes == null) {
                    send(ex, 404, "text/plain;charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    String ct = URLConnection.guessContentTypeFromName(path);
                    send(ex, 200, ct != null ? ct : "application/octet-stream", bytes);
                }
            } else if ("POST".equals(method) && type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                handleUpload(ex, type);
            } else if ("POST".equals(method)) {
                String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
                String answer = dispatch(body);
                send(ex, 200, "application/json;charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain;charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain;charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Runs one JSON command and returns the envelope as text. */
    synchronized String dispatch(String body) {
        JSONObject answer = new JSONObject(true);
        try {
            JSONObject json;
            try {
                json = JSON.parseObject(body, Feature.OrderedField);
            } catch (RuntimeException e) {
                throw new Fail("0004", "请求不是JSON: " + e.getMessage());
            }
            if (json == null) {
                throw new Fail("0004", "请求为空");
            }
            Request req = new Request(this, json);
            String name = req.module + "." + req.method;
            Command c = commands.get(name);
            if (c == null) {
                throw new Fail("0003", "未知接口 " + name);
            }
            Object result = c.run(req);
            answer.put("resultcode", "0");
            answer.put("resultdesc", "成功");
            answer.put("result", result);
        } catch (Fail f) {
            answer.put("resultcode", f.code);
            answer.put("resultdesc", f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer.put("resultcode", "0004");
            answer.put("resultdesc", e.getMessage() != null ? e.getMessage() : e.toString());
        }
        // no $ref: results often share objects with the data
        return JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect);
    }

    private void handleUpload(HttpExchange ex, String type) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String boundary = null;
        for (String p : type.split(";")) {
            p = p.trim();
            if (p.toLowerCase().startsWith("boundary=")) {
                boundary = p.substring("boundary=".length()).replace("\"", "");
            }
        }
        String url = boundary == null ? null : storeFirstFile(body, boundary);
        if (url == null) {
            send(ex, 400, "text/plain;charset=utf-8", "no file".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "text/plain;charset=utf-8", url.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Finds the first part with a filename=, stores its bytes and returns its URL; null if there is none. */
    private String storeFirstFile(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int headStart = at + delim.length;
            int he = indexOf(body, headEnd, headStart);
            if (he < 0) {
                return null;
            }
            String head = new String(body, headStart, he - headStart, StandardCharsets.UTF_8);
            int end = indexOf(body, next, he + headEnd.length);
            if (end < 0) {
                return null;
            }
            int fn = head.indexOf("filename=");
            if (fn >= 0) {
                String original = head.substring(fn + "filename=".length()).split("[\r\n;]")[0].replace("\"", "").trim();
                int dot = original.lastIndexOf('.');
                String ext = dot >= 0 ? original.substring(dot) : "";
                byte[] bytes = new byte[end - (he + headEnd.length)];
                System.arraycopy(body, he + headEnd.length, bytes, 0, bytes.length);
                String name;
                synchronized (this) {
                    name = "upload" + (++uploadSeq) + ext;
                    uploads.put(name, bytes);
                }
                return url() + "/files/" + name;
            }
            at = end + 2;  // the next delimiter, after its leading CRLF
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
