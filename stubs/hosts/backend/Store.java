/*
 * State of the backend stand-in (see Backend), all in memory: users, tokens, sessions, likes,
 * comments, follows, notifications, uploaded images, the e-mails the server would send, the spots
 * seeded from /backend/spots.json and the firmware files of a folder. The routes change it only
 * through these methods, and tests may use the same methods to seed or inspect it (the server
 * holds this object's lock while it answers; read the public collections inside synchronized(store)).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class Store {

    public static class User {
        public String id, email, pass, name, lastname, deviceId, gender, birthday, weight, country, homespot,
                firebaseToken;
        public long created, modified;
        public boolean activated = true;
        /** sport -> regular|goofy */
        public final Map<String, String> stance = new HashMap<>();
        /** picture type (user, cover) -> image id */
        public final Map<String, String> pictures = new LinkedHashMap<>();
    }

    public static class Token {
        public String access, refresh, userId, sport;
        public long expires;
    }

    public static class Spot {
        public String id, name, area, country, country_code, continent;
        public double lat, lng;
        public List<String> game_type = new ArrayList<>();
    }

    public static class Session {
        public String id, userId, sport, gameType, name, wooid, fwv, spotId, cover;
        public int fwMode;
        public long seq, created, time;
        public double userLat, userLng;
        public boolean personalRecord;
        public final List<JsonObject> airs = new ArrayList<>();
    }

    public static class Like {
        public String sessionId, userId;
        public long created;
    }

    public static class Comment {
        public String id, sessionId, userId, text;
        public long created;
    }

    public static class Follow {
        public String from, to;
        public long created;
    }

    public static class Notification {
        public String id, receiver, sender, type, item;
        public long created;
        public int read;
    }

    public static class Image {
        public String id, owner, contentType;
        public byte[] bytes;
    }

    /** An e-mail the real server would send (activation, password recovery). */
    public static class Mail {
        public String kind, email;
        public long created;
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Token> tokens = new HashMap<>();
    public final Map<String, Spot> spots = new LinkedHashMap<>();
    public final Map<String, Session> sessions = new LinkedHashMap<>();
    public final List<Like> likes = new ArrayList<>();
    public final Map<String, Comment> comments = new LinkedHashMap<>();
    public final List<Follow> follows = new ArrayList<>();
    public final List<Notification> notifications = new ArrayList<>();
    public final Map<String, Image> images = new HashMap<>();
    public final List<Mail> outbox = new ArrayList<>();
    /** New accounts must be activated (POST /login answers 403, code 58, until then). */
    public boolean requireActivation;
    /** While true every request is answered 504, as the gateway in front of a service that is down. */
    public boolean serviceDown;
    public long tokenTtlSeconds = 3600;
    /** Folder of firmware files; null when there is none. */
    public File firmwareDir;
    /** Base of the URLs handed out for uploaded images, e.g. http://localhost:8080/v1 */
    public String baseUrl = "http://localhost:8080/v1";
    private long mSeq;

    public Store() {
        loadSpots();
        firmwareDir = findFirmwareDir();
    }

    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    public synchronized String newId() {
        return String.format("%024x", ++mSeq);
    }

    /** Empties everything except the spots and the settings. */
    public synchronized void reset() {
        users.clear();
        tokens.clear();
        sessions.clear();
        likes.clear();
        comments.clear();
        follows.clear();
        notifications.clear();
        images.clear();
        outbox.clear();
        serviceDown = false;
    }

    // ------------------------------------------------------------------ users and tokens

    /** A new account; pass is stored as the app sends it (already encrypted by the app). */
    public synchronized User addUser(String email, String pass, String name, String lastname) {
        User u = new User();
        u.id = newId();
        u.email = email.trim().toLowerCase();
        u.pass = pass;
        u.name = name;
        u.lastname = lastname;
        u.created = u.modified = now();
        u.activated = !requireActivation;
        users.put(u.id, u);
        return u;
    }

    public synchronized User userByEmail(String email) {
        if (email == null) return null;
        for (User u : users.values()) {
            if (u.email.equalsIgnoreCase(email.trim())) return u;
        }
        return null;
    }

    public synchronized Token issueToken(String userId, String sport) {
        Token t = new Token();
        t.access = UUID.randomUUID().toString().replace("-", "");
        t.refresh = UUID.randomUUID().toString().replace("-", "");
        t.userId = userId;
        t.sport = sport;
        t.expires = now() + tokenTtlSeconds;
        tokens.put(t.access, t);
        return t;
    }

    /** Makes the user's tokens expired, so the next call answers 401 expired_token. */
    public synchronized void expireTokens(String userId) {
        for (Token t : tokens.values()) {
            if (t.userId.equals(userId)) t.expires = now() - 1;
        }
    }

    public synchronized void mail(String kind, String email) {
        Mail m = new Mail();
        m.kind = kind;
        m.email = email;
        m.created = now();
        outbox.add(m);
    }

    // ------------------------------------------------------------------ sessions

    /**
     * Stores a session as POST /session sends it (the object inside "session"): scores its airs
     * and decides the personal record. sport null: the sport of the game type.
     */
    public synchronized Session addSession(String userId, String sport, JsonObject body) {
        Session s = new Session();
        s.id = newId();
        s.seq = mSeq;
        s.userId = userId;
        s.gameType = Stats.str(body, "game_type");
        s.sport = sport != null ? sport : Stats.sportOf(s.gameType);
        s.name = body.has("name") && !body.get("name").isJsonNull() ? body.get("name").getAsString() : "";
        s.time = (long) Stats.num(body, "time");
        s.created = now();
        s.wooid = Stats.str(body, "wooid", "woo_id");
        s.fwv = Stats.str(body, "fwv", "woo_fwv");
        s.fwMode = (int) Stats.num(body, "fw_mode");
        s.spotId = Stats.str(body, "spotId", "_spot");
        s.userLat = Stats.num(body, "user_lat");
        s.userLng = Stats.num(body, "user_lng");
        addAirs(s, body.get("_airs"), 0, 0);
        s.personalRecord = isRecord(s);
        sessions.put(s.id, s);
        return s;
    }

    /** Merges airs into a session (PATCH /session/{id}/combine). */
    public synchronized void combine(Session s, JsonObject body) {
        long time = body.has("time") ? (long) Stats.num(body, "time") : s.time;
        int run = 0;
        for (JsonObject a : s.airs) {
            if (Stats.num(a, "run") == 0) a.addProperty("run", 1);
            run = Math.max(run, (int) Stats.num(a, "run"));
        }
        addAirs(s, body.get("_airs"), run + 1, time - s.time);
        String name = Stats.str(body, "name");
        if (name != null) s.name = name;
        s.personalRecord = isRecord(s);
    }

    private void addAirs(Session s, JsonElement airs, int run, long shift) {
        if (airs == null || !airs.isJsonArray()) return;
        String stance = users.containsKey(s.userId) ? users.get(s.userId).stance.get(s.sport) : null;
        for (JsonElement e : airs.getAsJsonArray()) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            if (run > 0) {
                a.addProperty("run", run);
                a.addProperty("created", (long) Stats.num(a, "created") + shift);
            }
            Stats.scoreAir(a, s.gameType, stance);
            s.airs.add(a);
        }
    }

    private boolean isRecord(Session s) {
        double metric = Stats.recordMetric(s);
        boolean earlier = false;
        for (Session o : sessions.values()) {
            if (o != s && o.seq < s.seq && o.userId.equals(s.userId) && o.gameType.equals(s.gameType)
                    && o.sport.equals(s.sport)) {
                earlier = true;
                if (Stats.recordMetric(o) >= metric) return false;
            }
        }
        return earlier;
    }

    /** A user's sessions of one game (and sport), oldest upload first. */
    public synchronized List<Session> sessionsOf(String userId, String gameType, String sport) {
        return sessions.values().stream()
                .filter(s -> s.userId.equals(userId) && sameGame(s, gameType, sport))
                .collect(Collectors.toList());
    }

    /** gameType null: any game of the sport. "tricks" is played in kite and wake: the sport decides. */
    static boolean sameGame(Session s, String gameType, String sport) {
        return (gameType == null || gameType.equals(s.gameType)) && (sport == null || sport.equals(s.sport));
    }

    public synchronized void deleteSession(String id) {
        Session s = sessions.remove(id);
        if (s == null) return;
        likes.removeIf(l -> l.sessionId.equals(id));
        comments.values().removeIf(c -> c.sessionId.equals(id));
        notifications.removeIf(n -> id.equals(n.item));
        if (s.cover != null) images.remove(s.cover);
    }

    // ------------------------------------------------------------------ social

    public synchronized boolean isFollowing(String from, String to) {
        for (Follow f : follows) {
            if (f.from.equals(from) && f.to.equals(to)) return true;
        }
        return false;
    }

    public synchronized void follow(String from, String to) {
        if (isFollowing(from, to)) return;
        Follow f = new Follow();
        f.from = from;
        f.to = to;
        f.created = now();
        follows.add(f);
        notify(to, from, "follow", null);
    }

    public synchronized void unfollow(String from, String to) {
        follows.removeIf(f -> f.from.equals(from) && f.to.equals(to));
        unnotify(to, from, "follow", null);
    }

    /** Ids of the users following id (target followers) or followed by id, newest first. */
    public synchronized List<String> followList(String id, boolean followers) {
        List<String> ids = new ArrayList<>();
        for (int i = follows.size() - 1; i >= 0; i--) {
            Follow f = follows.get(i);
            if (followers && f.to.equals(id)) ids.add(f.from);
            if (!followers && f.from.equals(id)) ids.add(f.to);
        }
        return ids;
    }

    public synchronized boolean liked(String userId, String sessionId) {
        for (Like l : likes) {
            if (l.userId.equals(userId) && l.sessionId.equals(sessionId)) return true;
        }
        return false;
    }

    public synchronized int likeCount(String sessionId) {
        return (int) likes.stream().filter(l -> l.sessionId.equals(sessionId)).count();
    }

    public synchronized void like(String userId, String sessionId) {
        if (liked(userId, sessionId)) return;
        Like l = new Like();
        l.userId = userId;
        l.sessionId = sessionId;
        l.created = now();
        likes.add(l);
        notify(sessions.get(sessionId).userId, userId, "like", sessionId);
    }

    public synchronized void unlike(String userId, String sessionId) {
        likes.removeIf(l -> l.userId.equals(userId) && l.sessionId.equals(sessionId));
        unnotify(sessions.get(sessionId).userId, userId, "like", sessionId);
    }

    /** Session comments, newest first. */
    public synchronized List<Comment> commentsOf(String sessionId) {
        List<Comment> list = comments.values().stream().filter(c -> c.sessionId.equals(sessionId))
                .collect(Collectors.toList());
        Collections.reverse(list);
        return list;
    }

    /** Adds a comment; notifies the owner and the earlier commenters of the session. */
    public synchronized Comment comment(String userId, String sessionId, String text) {
        String owner = sessions.get(sessionId).userId;
        List<String> earlier = new ArrayList<>();
        for (Comment c : comments.values()) {
            if (c.sessionId.equals(sessionId) && !earlier.contains(c.userId)) earlier.add(c.userId);
        }
        Comment c = new Comment();
        c.id = newId();
        c.userId = userId;
        c.sessionId = sessionId;
        c.text = text;
        c.created = now();
        comments.put(c.id, c);
        notify(owner, userId, "comment", sessionId);
        for (String other : earlier) {
            if (!other.equals(owner)) notify(other, userId, "comment_response", sessionId);
        }
        return c;
    }

    /** A notification for receiver, unless the sender is the receiver. */
    public synchronized void notify(String receiver, String sender, String type, String item) {
        if (receiver.equals(sender)) return;
        if (!type.startsWith("comment")) {
            for (Notification n : notifications) {
                if (n.receiver.equals(receiver) && n.sender.equals(sender) && n.type.equals(type)
                        && Objects.equals(n.item, item)) return;
            }
        }
        Notification n = new Notification();
        n.id = newId();
        n.receiver = receiver;
        n.sender = sender;
        n.type = type;
        n.item = item;
        n.created = now();
        notifications.add(n);
    }

    private void unnotify(String receiver, String sender, String type, String item) {
        notifications.removeIf(n -> n.receiver.equals(receiver) && n.sender.equals(sender) && n.type.equals(type)
                && Objects.equals(n.item, item));
    }

    public synchronized Image putImage(String owner, byte[] bytes, String contentType) {
        Image i = new Image();
        i.id = newId();
        i.owner = owner;
        i.bytes = bytes;
        i.contentType = contentType == null ? "image/jpeg" : contentType;
        images.put(i.id, i);
        return i;
    }

    public String imageUrl(String imageId) {
        return baseUrl + "/image/" + imageId + ".jpg";
    }

    // ------------------------------------------------------------------ spots and firmware

    private void loadSpots() {
        try (InputStream in = Store.class.getResourceAsStream("/backend/spots.json")) {
            InputStream src = in != null ? in : Files.newInputStream(Path.of("stubs/hosts/backend/spots.json"));
            List<Spot> list = new Gson().fromJson(new InputStreamReader(src, StandardCharsets.UTF_8),
                    new TypeToken<List<Spot>>() { }.getType());
            for (Spot s : list) spots.put(s.id, s);
        } catch (IOException e) {
            throw new IllegalStateException("backend: no spots.json", e);
        }
    }

    private static File findFirmwareDir() {
        String property = System.getProperty("backend.firmware");
        if (property != null) return new File(property);
        URL url = Store.class.getResource("/backend/firmware");
        if (url != null && "file".equals(url.getProtocol())) {
            try {
                return new File(url.toURI());
            } catch (URISyntaxException ignored) {
            }
        }
        File local = new File("stubs/hosts/backend/firmware");
        return local.isDirectory() ? local : null;
    }

    /** A firmware file; version and hardware come from its name, e.g. woo_hw3_30.1.12.zip */
    public static class Firmware {
        public File file;
        public int hw;
        public int[] version;
        public String ext;
        public boolean snow;

        public String versionString() {
            return version[0] + "." + version[1] + "." + version[2];
        }
    }

    private static final Pattern HW = Pattern.compile("hw_?(?:gen_?)?(\\d+)");
    private static final Pattern VERSION = Pattern.compile("(\\d+)\\.(\\d+)\\.(\\d+)\\.(zip|out)$");

    /**
     * The firmware files of the folder (read on every call): the relative path must name the
     * hardware as hw&lt;N&gt; and end with &lt;V.R.S&gt;.zip or .out; "snow" in it marks snow firmware,
     * every other file is kite/wake firmware.
     */
    public List<Firmware> firmware() {
        List<Firmware> list = new ArrayList<>();
        if (firmwareDir == null || !firmwareDir.isDirectory()) return list;
        try (Stream<Path> files = Files.walk(firmwareDir.toPath())) {
            for (Path p : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                String name = firmwareDir.toPath().relativize(p).toString().toLowerCase();
                Matcher hw = HW.matcher(name);
                Matcher v = VERSION.matcher(name);
                if (!hw.find() || !v.find()) continue;
                Firmware f = new Firmware();
                f.file = p.toFile();
                f.hw = Integer.parseInt(hw.group(1));
                f.version = new int[]{Integer.parseInt(v.group(1)), Integer.parseInt(v.group(2)),
                        Integer.parseInt(v.group(3))};
                f.ext = v.group(4);
                f.snow = name.contains("snow");
                list.add(f);
            }
        } catch (IOException e) {
            return list;
        }
        return list;
    }

    static int compareVersions(int[] a, int[] b) {
        for (int i = 0; i < 3; i++) {
            if (a[i] != b[i]) return Integer.compare(a[i], b[i]);
        }
        return 0;
    }

    /** The newest firmware for a hardware generation and sport, of one extension (null: any). */
    public Firmware latestFirmware(int hw, String sport, String ext) {
        Firmware latest = null;
        for (Firmware f : firmware()) {
            if (f.hw != hw || f.snow != "snow".equals(sport) || (ext != null && !ext.equals(f.ext))) continue;
            if (latest == null || compareVersions(f.version, latest.version) > 0) latest = f;
        }
        return latest;
    }
}
