/*
 * Stand-in for the app's REST backend, the server RestApi talks to at http://localhost:8080/v1
 * (the real one can't be had). JDK HttpServer + Gson; state in memory (Store), the routes in
 * Routes, derived data in Stats, spots from /backend/spots.json, firmware files from
 * /backend/firmware (or the folder named by -Dbackend.firmware).
 * Alone (after mvn -q -B -o test-compile), port 8080 unless given:
 *   java -cp target/test-classes:$HOME/.m2/repository/com/google/code/gson/gson/2.8.9/gson-2.8.9.jar backend.Backend [port]
 * In tests and the start: Backend.ensureRunning() (starts it in this JVM if nothing answers on 8080),
 * then Backend.store() to seed or inspect the state. -Dbackend.verbose=true logs each request.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Backend {

    public static final int DEFAULT_PORT = 8080;
    private static Backend sInstance;

    private final HttpServer mServer;
    private final ExecutorService mExecutor;
    private final Store mStore = new Store();
    private final Routes mRoutes = new Routes(mStore);
    private final Gson mGson = new GsonBuilder().disableHtmlEscaping().create();
    private final boolean mVerbose = Boolean.getBoolean("backend.verbose");

    private Backend(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/v1", this::handle);
        mExecutor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        mServer.setExecutor(mExecutor);
        mStore.baseUrl = "http://localhost:" + mServer.getAddress().getPort() + "/v1";
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        Backend b = start(port, false);
        System.out.println("backend: listening on " + b.mStore.baseUrl + ", " + b.mStore.spots.size()
                + " spots, firmware folder " + b.mStore.firmwareDir);
    }

    /**
     * Starts the backend in this JVM on port 8080 unless something already answers there. Returns
     * the in-process backend, or null when another process serves the port.
     */
    public static synchronized Backend ensureRunning() {
        return ensureRunning(DEFAULT_PORT);
    }

    /** The same on another port (the one the app's api_url names). */
    public static synchronized Backend ensureRunning(int port) {
        if (sInstance != null) return sInstance;
        if (answers(port)) return null;
        try {
            return start(port, true);
        } catch (IOException e) {
            throw new IllegalStateException("backend: cannot listen on " + port, e);
        }
    }

    /** Starts a backend on port (0: any free port); daemon: its threads don't keep the JVM alive. */
    public static synchronized Backend start(int port, boolean daemon) throws IOException {
        Backend b = new Backend(port);
        if (daemon) {
            // the server's dispatcher thread inherits the daemon flag of the thread that starts it
            Thread starter = new Thread(b.mServer::start, "backend-start");
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } else {
            b.mServer.start();
        }
        if (sInstance == null) sInstance = b;
        return b;
    }

    /** The state of the backend started in this JVM (by ensureRunning or start), or null. */
    public static synchronized Store store() {
        return sInstance == null ? null : sInstance.mStore;
    }

    public Store getStore() {
        return mStore;
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
        synchronized (Backend.class) {
            if (sInstance == this) sInstance = null;
        }
    }

    static boolean answers(int port) {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private void handle(HttpExchange x) throws IOException {
        int status = 200;
        try {
            Req r = new Req(x);
            Object reply;
            synchronized (mStore) {
                if (mStore.serviceDown) throw new Fail(504, Routes.error(504, "Gateway Timeout"));
                reply = mRoutes.handle(r);
            }
            send(x, 200, reply);
        } catch (Fail f) {
            status = f.status;
            send(x, f.status, f.body);
        } catch (RuntimeException e) {
            status = 500;
            e.printStackTrace();
            send(x, 500, Routes.error(500, e.toString()));
        } finally {
            if (mVerbose) System.out.println("backend: " + x.getRequestMethod() + " " + x.getRequestURI() + " " + status);
            x.close();
        }
    }

    private void send(HttpExchange x, int status, Object reply) throws IOException {
        byte[] data;
        String type;
        if (reply instanceof Bytes) {
            data = ((Bytes) reply).data;
            type = ((Bytes) reply).type;
        } else {
            data = mGson.toJson((JsonElement) reply).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.getResponseHeaders().set("Cache-Control", "no-store");
        x.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = x.getResponseBody()) {
                out.write(data);
            }
        }
    }

    /** Raw bytes to answer with (images, firmware). */
    static final class Bytes {
        final byte[] data;
        final String type;

        Bytes(byte[] data, String type) {
            this.data = data;
            this.type = type;
        }
    }

    /** An error answer: HTTP status and JSON body. */
    static final class Fail extends RuntimeException {
        final int status;
        final JsonObject body;

        Fail(int status, JsonObject body) {
            super(body.toString());
            this.status = status;
            this.body = body;
        }
    }

    /** One request: method, path below /v1, query, headers and body. */
    static final class Req {
        final String method, path;
        final Map<String, String> query;
        final byte[] body;
        private final HttpExchange mExchange;

        Req(HttpExchange x) throws IOException {
            mExchange = x;
            method = x.getRequestMethod().toUpperCase();
            String p = x.getRequestURI().getPath().substring("/v1".length());
            path = p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
            query = decode(x.getRequestURI().getRawQuery());
            body = x.getRequestBody().readAllBytes();
        }

        String header(String name) {
            return mExchange.getRequestHeaders().getFirst(name);
        }

        /** Path parameters when method and pattern ("/session/{}/combine") match, else null. */
        String[] at(String m, String pattern) {
            if (!method.equals(m)) return null;
            String[] want = pattern.split("/"), have = path.split("/");
            if (want.length != have.length) return null;
            String[] params = new String[want.length];
            int n = 0;
            for (int i = 0; i < want.length; i++) {
                if (want[i].equals("{}")) params[n++] = have[i];
                else if (!want[i].equals(have[i])) return null;
            }
            return Arrays.copyOf(params, n);
        }

        /** A query value; absent and empty are both null (the app sends "" for "no filter"). */
        String q(String name) {
            String v = query.get(name);
            return v == null || v.trim().isEmpty() ? null : v.trim();
        }

        int qi(String name, int fallback) {
            return (int) qd(name, fallback);
        }

        double qd(String name, double fallback) {
            try {
                return q(name) == null ? fallback : Double.parseDouble(q(name));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        JsonObject json() {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.isEmpty()) return new JsonObject();
            JsonElement e = JsonParser.parseString(text);
            if (!e.isJsonObject()) throw Routes.fail(400, 400, "JSON object expected");
            return e.getAsJsonObject();
        }

        Map<String, String> form() {
            return decode(new String(body, StandardCharsets.UTF_8));
        }

        /** Parts of a multipart/form-data body by name. */
        Map<String, Part> parts() {
            Map<String, Part> parts = new HashMap<>();
            String type = header("Content-Type");
            Matcher bm = type == null ? null : Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (bm == null || !bm.find()) throw Routes.fail(400, 400, "multipart body expected");
            byte[] delimiter = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delimiter, 0);
            while (pos >= 0) {
                int start = pos + delimiter.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                start += 2;
                int next = indexOf(body, delimiter, start);
                int headersEnd = indexOf(body, blank, start);
                if (next < 0 || headersEnd < 0 || headersEnd > next) break;
                String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
                Part part = new Part();
                part.data = Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2));
                Matcher name = Pattern.compile("(?i)\\bname=\"([^\"]*)\"").matcher(headers);
                Matcher file = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(headers);
                Matcher ct = Pattern.compile("(?im)^content-type:\\s*([^;\\s]+)").matcher(headers);
                part.filename = file.find() ? file.group(1) : null;
                part.contentType = ct.find() ? ct.group(1) : null;
                if (name.find()) parts.put(name.group(1), part);
                pos = next;
            }
            return parts;
        }

        private static int indexOf(byte[] data, byte[] what, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
                for (int j = 0; j < what.length; j++) {
                    if (data[i + j] != what[j]) continue outer;
                }
                return i;
            }
            return -1;
        }

        private static Map<String, String> decode(String raw) {
            Map<String, String> map = new HashMap<>();
            if (raw == null || raw.isEmpty()) return map;
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
            return map;
        }
    }

    static final class Part {
        String filename, contentType;
        byte[] data;

        String text() {
            return new String(data, StandardCharsets.UTF_8).trim();
        }
    }
}
