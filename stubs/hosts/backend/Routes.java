/*
 * Routes of the backend stand-in (see Backend): each route the app's RestApi declares, answered
 * from the Store in the JSON shapes the app's models read. 401 with invalid_token/expired_token
 * only for a missing, unknown or expired token; other errors carry status/message/code.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import static backend.Stats.str;

final class Routes {

    private static final long COMBINE_GAP_S = 7200;

    private final Store s;

    Routes(Store store) {
        s = store;
    }

    Object handle(Backend.Req r) {
        String[] a;
        // accounts
        if (r.at("POST", "/login") != null) return login(r);
        if (r.at("POST", "/register") != null) return register(r);
        if (r.at("POST", "/logout") != null) return logout(r);
        if (r.at("POST", "/recover_password") != null) return mail(r, "recovery");
        if (r.at("POST", "/resend_activation_email") != null) return mail(r, "activation");
        if (r.at("PATCH", "/firebase_token") != null) return firebaseToken(r);
        if ((a = r.at("GET", "/image/{}")) != null) return image(a[0]);
        if ((a = r.at("GET", "/image/resize/{}/{}/{}")) != null) return resized(a[0], a[1], a[2]);
        // users
        if (r.at("GET", "/user/profile") != null) return profile(r, null);
        if ((a = r.at("GET", "/user/{}/achievements")) != null) return achievements(r, a[0]);
        if ((a = r.at("GET", "/user/{}")) != null) return profile(r, a[0]);
        if ((a = r.at("PATCH", "/user/{}")) != null) return updateUser(r, a[0]);
        if (r.at("GET", "/user") != null) return search(r);
        if ((a = r.at("POST", "/follow/{}")) != null) return follow(r, a[0], true);
        if ((a = r.at("DELETE", "/follow/{}")) != null) return follow(r, a[0], false);
        if ((a = r.at("GET", "/follow/{}")) != null) return followList(r, a[0]);
        // sessions
        if (r.at("GET", "/session/combine") != null) return canCombine(r);
        if ((a = r.at("PATCH", "/session/{}/combine")) != null) return combine(r, a[0]);
        if (r.at("GET", "/session") != null) return feed(r);
        if (r.at("POST", "/session") != null) return createSession(r);
        if ((a = r.at("GET", "/session/{}")) != null) return sessionDetails(r, a[0]);
        if ((a = r.at("PATCH", "/session/{}")) != null) return updateSession(r, a[0]);
        if ((a = r.at("DELETE", "/session/{}")) != null) return deleteSession(r, a[0]);
        if (r.at("POST", "/image/upload") != null) return upload(r);
        // social
        if ((a = r.at("GET", "/like/{}")) != null) return likes(r, a[0]);
        if ((a = r.at("POST", "/like/{}")) != null) return like(r, a[0], true);
        if ((a = r.at("DELETE", "/like/{}")) != null) return like(r, a[0], false);
        if ((a = r.at("GET", "/comment/{}")) != null) return comments(r, a[0]);
        if ((a = r.at("POST", "/comment/{}")) != null) return addComment(r, a[0]);
        if ((a = r.at("DELETE", "/comment/{}")) != null) return deleteComment(r, a[0]);
        if (r.at("GET", "/notifications") != null) return notifications(r);
        if (r.at("PATCH", "/notifications/readall") != null) return readAll(r);
        // explore and device
        if (r.at("GET", "/spot") != null) return spots(r);
        if (r.at("GET", "/leaderboard") != null) return leaderboard(r);
        if (r.at("GET", "/hashtags/populars") != null) return hashtags(r);
        if (r.at("GET", "/firmware_updates") != null) return firmwareUpdate(r);
        if (r.at("GET", "/firmware/latest") != null) return firmware(r);
        throw fail(404, 404, "No route " + r.method + " " + r.path);
    }

    // ------------------------------------------------------------------ helpers

    static Backend.Fail fail(int status, int code, String message) {
        return new Backend.Fail(status, error(code, message));
    }

    static JsonObject error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "error");
        o.addProperty("message", message);
        o.addProperty("code", code);
        return o;
    }

    private static Backend.Fail unauthorized(String error) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("status", "error");
        o.addProperty("message", error);
        return new Backend.Fail(401, o);
    }

    private static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "ok");
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject id(String id) {
        JsonObject o = new JsonObject();
        if (id != null) o.addProperty("$id", id);
        return o;
    }

    private static JsonObject page(int offset, int size, JsonArray items) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "ok");
        o.addProperty("offset", offset);
        o.addProperty("size", size);
        o.add("items", items);
        return o;
    }

    private static <T> List<T> slice(List<T> list, int offset, int pageSize) {
        int from = Math.min(Math.max(0, offset), list.size());
        int to = pageSize <= 0 ? list.size() : Math.min(list.size(), from + pageSize);
        return list.subList(from, to);
    }

    /** The caller's token; 401 invalid_token / expired_token otherwise. */
    private Store.Token auth(Backend.Req r) {
        Store.Token t = token(r);
        if (t == null || !s.users.containsKey(t.userId)) throw unauthorized("invalid_token");
        if (t.expires < Store.now()) throw unauthorized("expired_token");
        return t;
    }

    private Store.Token token(Backend.Req r) {
        String h = r.header("Authorization");
        if (h == null) return null;
        h = h.trim();
        if (h.regionMatches(true, 0, "Bearer ", 0, 7)) h = h.substring(7).trim();
        return s.tokens.get(h);
    }

    private Store.User user(String id) {
        Store.User u = s.users.get(id);
        if (u == null) throw fail(404, 404, "User not found");
        return u;
    }

    private Store.Session session(String id) {
        Store.Session se = s.sessions.get(id);
        if (se == null) throw fail(404, 404, "Session not found");
        return se;
    }

    private Store.Session ownSession(Store.Token t, String id) {
        Store.Session se = session(id);
        if (!se.userId.equals(t.userId)) throw fail(403, 403, "Not your session");
        return se;
    }

    private String game(Backend.Req r, Store.Token t) {
        String game = r.q("game_type");
        return game != null ? game : Stats.firstGame(t.sport);
    }

    private JsonArray pictures(Store.User u) {
        JsonArray a = new JsonArray();
        if (u == null) return a;
        u.pictures.forEach((type, image) -> {
            JsonObject p = new JsonObject();
            p.addProperty("type", type);
            p.addProperty("url", s.imageUrl(image));
            a.add(p);
        });
        return a;
    }

    private String pictureUrl(Store.User u) {
        return u == null || !u.pictures.containsKey("user") ? "" : s.imageUrl(u.pictures.get("user"));
    }

    private static String fullName(Store.User u) {
        return u == null ? "" : ((u.name == null ? "" : u.name) + " " + (u.lastname == null ? "" : u.lastname)).trim();
    }

    // ------------------------------------------------------------------ accounts

    private Object login(Backend.Req r) {
        JsonObject b = r.json();
        String pass = str(b, "pass", "password");
        String sport = str(b, "sport");
        if (sport != null && !Stats.isSport(sport)) throw fail(400, 400, "Unknown sport " + sport);
        Store.User u = s.userByEmail(str(b, "email", "user", "username"));
        if (u == null || pass == null || !pass.equals(u.pass)) throw fail(400, 26, "Incorrect e-mail or password");
        if (!u.activated) throw fail(403, 58, "The account is not activated yet");
        Store.Token t = s.issueToken(u.id, sport == null ? "kite" : sport);
        JsonObject o = ok("Logged in");
        o.addProperty("access_token", t.access);
        o.addProperty("refresh_token", t.refresh);
        o.addProperty("token_type", "Bearer");
        o.addProperty("expires_in", s.tokenTtlSeconds);
        o.add("available_games", Stats.games(t.sport));
        return o;
    }

    private Object register(Backend.Req r) {
        Map<String, String> f = r.form();
        String email = f.get("email") == null ? "" : f.get("email").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw fail(400, 400, "Invalid e-mail address");
        if (f.get("pass") == null || f.get("pass").isEmpty()) throw fail(400, 400, "Missing password");
        if (f.get("name") == null || f.get("name").trim().isEmpty()) throw fail(400, 400, "Missing name");
        if (s.userByEmail(email) != null) return error(22, "This e-mail is already registered");
        Store.User u = s.addUser(email, f.get("pass"), f.get("name").trim(),
                f.get("lastname") == null ? "" : f.get("lastname").trim());
        u.deviceId = f.get("deviceId");
        if (!u.activated) s.mail("activation", u.email);
        return ok("User registered");
    }

    private Object logout(Backend.Req r) {
        Store.Token t = token(r);
        if (t != null) s.tokens.remove(t.access);
        return ok("Logged out");
    }

    private Object mail(Backend.Req r, String kind) {
        Store.User u = s.userByEmail(str(r.json(), "email"));
        if (u == null) throw fail(404, 404, "No account found for this e-mail");
        s.mail(kind, u.email);
        return ok("recovery".equals(kind) ? "Password recovery e-mail sent" : "Activation e-mail sent");
    }

    private Object firebaseToken(Backend.Req r) {
        Store.Token t = auth(r);
        s.users.get(t.userId).firebaseToken = str(r.json(), "token", "firebase_token");
        return ok("Token saved");
    }

    // ------------------------------------------------------------------ users

    private Object profile(Backend.Req r, String userId) {
        Store.Token t = auth(r);
        Store.User u = user(userId == null ? t.userId : userId);
        String game = game(r, t);
        List<Store.Session> list = s.sessionsOf(u.id, game, t.sport);
        JsonObject d = new JsonObject();
        d.addProperty("name", u.name);
        d.addProperty("lastname", u.lastname);
        d.addProperty("fullname", fullName(u));
        d.addProperty("gender", u.gender);
        d.addProperty("birthday", u.birthday);
        d.addProperty("weight", u.weight);
        d.addProperty("country", u.country);
        Store.Spot home = u.homespot == null ? null : s.spots.get(u.homespot);
        if (home != null) {
            d.add("_homespot", id(home.id));
            d.addProperty("homespot_name", home.name);
            d.addProperty("homespot_country", home.country);
        }
        d.addProperty("stance", u.stance.get(t.sport));
        d.add("_pictures", pictures(u));
        d.addProperty("modeified", String.valueOf(u.modified));
        Stats.profileStats(d, list);
        JsonObject o = new JsonObject();
        o.addProperty("status", "ok");
        o.add("_id", id(u.id));
        o.addProperty("email", u.email);
        o.addProperty("username", u.email);
        o.addProperty("game_type", game);
        o.add("details", d);
        o.addProperty("enable_notifications", true);
        o.addProperty("followers", s.followList(u.id, true).size());
        o.addProperty("following", s.followList(u.id, false).size());
        o.addProperty("isfollowing", s.isFollowing(t.userId, u.id));
        o.add("profile_progression", Stats.progression(list, game));
        return o;
    }

    private Object updateUser(Backend.Req r, String userId) {
        Store.Token t = auth(r);
        if (!t.userId.equals(userId)) throw fail(403, 403, "Not your profile");
        Store.User u = user(userId);
        JsonObject b = r.json();
        String home = str(b, "homespot", "homespotId", "homespot_id", "_homespot");
        if (home != null && !s.spots.containsKey(home)) throw fail(400, 400, "Unknown spot");
        if (b.has("name")) u.name = str(b, "name");
        if (b.has("lastname")) u.lastname = str(b, "lastname");
        if (b.has("gender")) u.gender = str(b, "gender");
        if (b.has("weight")) u.weight = str(b, "weight");
        if (b.has("country")) u.country = str(b, "country");
        if (b.has("birthday")) u.birthday = "0".equals(str(b, "birthday")) ? null : str(b, "birthday");
        if (home != null) u.homespot = home;
        if (str(b, "stance") != null) u.stance.put(t.sport, str(b, "stance"));
        u.modified = Store.now();
        return ok("User updated");
    }

    private JsonObject userItem(Store.User u, String callerId) {
        JsonObject o = new JsonObject();
        o.add("_id", id(u.id));
        o.addProperty("name", u.name);
        o.addProperty("lastname", u.lastname);
        o.add("_pictures", pictures(u));
        o.addProperty("isfollowing", s.isFollowing(callerId, u.id));
        return o;
    }

    private Object search(Backend.Req r) {
        Store.Token t = auth(r);
        String q = r.q("query") == null ? "" : r.q("query").toLowerCase();
        List<Store.User> found = s.users.values().stream()
                .filter(u -> !u.id.equals(t.userId))
                .filter(u -> fullName(u).toLowerCase().contains(q) || u.email.contains(q)
                        || (u.lastname != null && u.lastname.toLowerCase().contains(q)))
                .sorted(Comparator.comparing(u -> fullName(u).toLowerCase()))
                .collect(Collectors.toList());
        int offset = r.qi("offset", 0);
        JsonArray items = new JsonArray();
        for (Store.User u : slice(found, offset, r.qi("pageSize", 10))) items.add(userItem(u, t.userId));
        return page(offset, items.size(), items);
    }

    private Object follow(Backend.Req r, String userId, boolean follow) {
        Store.Token t = auth(r);
        user(userId);
        if (userId.equals(t.userId)) throw fail(400, 400, "You can't follow yourself");
        if (follow) {
            s.follow(t.userId, userId);
            return ok("User followed");
        }
        s.unfollow(t.userId, userId);
        return ok("User Unfollowed");
    }

    private Object followList(Backend.Req r, String userId) {
        Store.Token t = auth(r);
        user(userId);
        List<String> ids = s.followList(userId, "followers".equals(r.q("target")));
        int offset = r.qi("offset", 0);
        JsonArray items = new JsonArray();
        for (String id : slice(ids, offset, r.qi("pageSize", 10))) items.add(userItem(s.users.get(id), t.userId));
        return page(offset, ids.size(), items);
    }

    private Object achievements(Backend.Req r, String userId) {
        Store.Token t = auth(r);
        user(userId);
        String game = game(r, t);
        JsonObject o = Stats.achievements(s.sessionsOf(userId, game, t.sport), game);
        o.addProperty("status", "ok");
        return o;
    }

    // ------------------------------------------------------------------ sessions

    JsonObject render(Store.Session se, String callerId) {
        Store.User u = s.users.get(se.userId);
        Store.Spot spot = se.spotId == null ? null : s.spots.get(se.spotId);
        Stats.Totals t = Stats.totals(se);
        JsonObject o = new JsonObject();
        o.add("_id", id(se.id));
        o.addProperty("created", se.created);
        o.addProperty("time", se.time);
        o.addProperty("name", se.name);
        o.addProperty("numberOfAirs", t.airs);
        o.addProperty("maxAirTime", t.maxAirTime);
        o.addProperty("maxCrashPower", t.maxCrash);
        o.addProperty("highestAir", t.highestAir);
        o.add("_user", id(se.userId));
        o.add("_spot", id(se.spotId));
        JsonArray airs = new JsonArray();
        se.airs.forEach(airs::add);
        o.add("_airs", airs);
        o.addProperty("totalcomments", s.commentsOf(se.id).size());
        o.addProperty("totallikes", s.likeCount(se.id));
        o.add("user_pictures", pictures(u));
        JsonArray cover = new JsonArray();
        if (se.cover != null) {
            JsonObject p = new JsonObject();
            p.addProperty("type", "session");
            p.addProperty("url", s.imageUrl(se.cover));
            cover.add(p);
        }
        o.add("_pictures", cover);
        o.addProperty("user_name", u == null ? "" : u.name);
        o.addProperty("user_lastname", u == null ? "" : u.lastname);
        o.addProperty("woo_fwv", se.fwv);
        o.addProperty("woo_id", se.wooid);
        if (spot != null) {
            o.addProperty("spot_name", spot.name);
            o.addProperty("spot_country", spot.country);
            o.addProperty("continent_name", spot.continent);
            o.addProperty("spot_lat", spot.lat);
            o.addProperty("spot_lng", spot.lng);
            o.addProperty("spot_continent", spot.continent);
        }
        o.addProperty("liked", s.liked(callerId, se.id));
        o.addProperty("totalAirTime", t.totalAirTime);
        o.addProperty("totalHeight", t.totalHeight);
        o.addProperty("duration", t.duration);
        o.addProperty("drafted", false);
        o.addProperty("fw_mode", se.fwMode);
        o.addProperty("game_type", se.gameType);
        o.addProperty("best_trick", t.bestTrick);
        o.addProperty("maxScore", t.maxScore);
        o.addProperty("session_score", t.sessionScore);
        o.addProperty("different_tricks", t.differentTricks);
        o.addProperty("maxAirtimeScore", t.maxAirtimeScore);
        o.addProperty("personnal_record", se.personalRecord);
        List<Store.Session> upTo = s.sessionsOf(se.userId, se.gameType, se.sport).stream()
                .filter(x -> x.seq <= se.seq).collect(Collectors.toList());
        List<Store.Session> before = upTo.stream().filter(x -> x != se).collect(Collectors.toList());
        o.add("achievements", Stats.achievements(upTo, before, se.gameType));
        return o;
    }

    private boolean inPlace(Store.Session se, String spotId, String country, String continent) {
        Store.Spot spot = se.spotId == null ? null : s.spots.get(se.spotId);
        if (spotId != null && !spotId.equals(se.spotId)) return false;
        if (country != null) return spot != null && country.equalsIgnoreCase(spot.country_code);
        if (continent != null && !"all".equalsIgnoreCase(continent)) {
            return spot != null && (continent.equalsIgnoreCase(spot.continent) || continent.equalsIgnoreCase(spot.country_code));
        }
        return true;
    }

    private static boolean inTime(Store.Session se, String start, String end) {
        try {
            return (start == null || se.time >= Long.parseLong(start)) && (end == null || se.time <= Long.parseLong(end));
        } catch (NumberFormatException e) {
            throw fail(400, 400, "Dates are epoch seconds");
        }
    }

    private static boolean tagged(Store.Session se, String hashtag) {
        return hashtag == null || Stats.hashtags(se.name).contains(Stats.normalizeTag(hashtag));
    }

    private Object feed(Backend.Req r) {
        Store.Token t = auth(r);
        String filter = r.q("filter") == null ? "community" : r.q("filter");
        String game = r.q("game_type"), spot = r.q("spot"), country = r.q("countrycode"), continent = r.q("continent"),
                hashtag = r.q("hashtag");
        List<Store.Session> list = s.sessions.values().stream()
                .filter(se -> filter.equals("community")
                        || (filter.equals("following") ? se.userId.equals(t.userId) || s.isFollowing(t.userId, se.userId)
                        : se.userId.equals(filter)))
                .filter(se -> Store.sameGame(se, game, t.sport) && inPlace(se, spot, country, continent) && tagged(se, hashtag))
                .sorted(Comparator.comparingLong((Store.Session se) -> se.time).thenComparingLong(se -> se.seq).reversed())
                .collect(Collectors.toList());
        int offset = r.qi("offset", 0);
        JsonArray items = new JsonArray();
        for (Store.Session se : slice(list, offset, r.qi("pageSize", 10))) items.add(render(se, t.userId));
        return page(offset, items.size(), items);
    }

    private Object sessionDetails(Backend.Req r, String sessionId) {
        Store.Token t = auth(r);
        Store.Session se = s.sessions.get(sessionId);
        JsonArray items = new JsonArray();
        if (se != null) items.add(render(se, t.userId));
        return page(0, items.size(), items);
    }

    private Object createSession(Backend.Req r) {
        Store.Token t = auth(r);
        JsonObject b = r.json();
        JsonObject body = b.has("session") && b.get("session").isJsonObject() ? b.getAsJsonObject("session") : b;
        String game = str(body, "game_type");
        if (game == null || Stats.sportOf(game) == null) throw fail(400, 400, "Unknown game type " + game);
        String spot = str(body, "spotId", "_spot");
        if (spot != null && !s.spots.containsKey(spot)) throw fail(400, 400, "Unknown spot");
        Store.Session se = s.addSession(t.userId, Stats.hasGame(t.sport, game) ? t.sport : Stats.sportOf(game), body);
        if (se.personalRecord) {
            for (String follower : s.followList(t.userId, true)) s.notify(follower, t.userId, "outstanding_session", se.id);
        }
        return render(se, t.userId);
    }

    private Object canCombine(Backend.Req r) {
        Store.Token t = auth(r);
        long time = (long) r.qd("time", 0);
        Store.Session best = null;
        for (Store.Session se : s.sessionsOf(t.userId, game(r, t), t.sport)) {
            if (se.time <= time && time - (se.time + Stats.totals(se).duration) <= COMBINE_GAP_S
                    && (best == null || se.time > best.time)) best = se;
        }
        return best == null ? new JsonObject() : render(best, t.userId);
    }

    private Object combine(Backend.Req r, String sessionId) {
        Store.Token t = auth(r);
        Store.Session se = ownSession(t, sessionId);
        s.combine(se, r.json());
        return render(se, t.userId);
    }

    private Object updateSession(Backend.Req r, String sessionId) {
        Store.Token t = auth(r);
        Store.Session se = ownSession(t, sessionId);
        JsonObject b = r.json();
        String spot = str(b, "spotId", "spot", "_spot");
        if (spot != null && !s.spots.containsKey(spot)) throw fail(400, 400, "Unknown spot");
        if (b.has("name") && !b.get("name").isJsonNull()) se.name = b.get("name").getAsString();
        if (spot != null) se.spotId = spot;
        return ok("Session updated");
    }

    private Object deleteSession(Backend.Req r, String sessionId) {
        Store.Token t = auth(r);
        ownSession(t, sessionId);
        s.deleteSession(sessionId);
        return ok("Session deleted");
    }

    private Object upload(Backend.Req r) {
        Store.Token t = auth(r);
        Map<String, Backend.Part> parts = r.parts();
        Backend.Part img = parts.get("imgUpload");
        if (img == null || img.data.length == 0) throw fail(400, 400, "No image");
        String type = parts.containsKey("type") ? parts.get("type").text() : "user";
        Store.User u = s.users.get(t.userId);
        Store.Image image;
        if ("session".equals(type)) {
            Store.Session se = ownSession(t, parts.containsKey("id") ? parts.get("id").text() : "");
            image = s.putImage(t.userId, img.data, img.contentType);
            if (se.cover != null) s.images.remove(se.cover);
            se.cover = image.id;
        } else if ("user".equals(type) || "cover".equals(type)) {
            image = s.putImage(t.userId, img.data, img.contentType);
            String old = u.pictures.put(type, image.id);
            if (old != null) s.images.remove(old);
        } else {
            throw fail(400, 400, "Unknown image type " + type);
        }
        JsonObject o = ok("Image uploaded");
        o.addProperty("url", s.imageUrl(image.id));
        return o;
    }

    private Object image(String file) {
        Store.Image i = s.images.get(file.replaceFirst("\\.[a-zA-Z]+$", ""));
        if (i == null) throw fail(404, 404, "Image not found");
        return new Backend.Bytes(i.bytes, i.contentType);
    }

    /** An uploaded image scaled to w x h, or a milestone's plain picture of that size (JPEG). */
    private Object resized(String w, String h, String file) {
        String id = file.replaceFirst("\\.[a-zA-Z]+$", "");
        Store.Image i = s.images.get(id);
        Integer color = Stats.milestoneColor(id);
        if (i == null && color == null) throw fail(404, 404, "Image not found");
        int width = Integer.parseInt(w), height = Integer.parseInt(h);
        BufferedImage out = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        try {
            if (i != null) {
                g.drawImage(ImageIO.read(new ByteArrayInputStream(i.bytes)), 0, 0, width, height, null);
            } else {
                g.setColor(new Color(color));
                g.fillRect(0, 0, width, height);
            }
            ImageIO.write(out, "jpg", jpeg);
        } catch (IOException e) {
            throw fail(404, 404, "Image unreadable");
        } finally {
            g.dispose();
        }
        return new Backend.Bytes(jpeg.toByteArray(), "image/jpeg");
    }

    // ------------------------------------------------------------------ social

    private JsonObject comment(String commentId, String userId, String text, long created) {
        Store.User u = s.users.get(userId);
        JsonObject o = new JsonObject();
        o.add("_id", id(commentId));
        o.add("_user", id(userId));
        o.addProperty("user_name", u == null ? "" : u.name);
        o.addProperty("user_lastname", u == null ? "" : u.lastname);
        // The app hands this to Picasso as it is: no picture is no url, not an empty one
        o.addProperty("user_picture", u == null || !u.pictures.containsKey("user") ? null : pictureUrl(u));
        if (text != null) o.addProperty("text", text);
        o.addProperty("created", created);
        return o;
    }

    private Object likes(Backend.Req r, String sessionId) {
        auth(r);
        session(sessionId);
        JsonArray items = new JsonArray();
        for (Store.Like l : s.likes) {
            if (l.sessionId.equals(sessionId)) items.add(comment(l.userId, l.userId, null, l.created));
        }
        return page(0, items.size(), items);
    }

    private Object like(Backend.Req r, String sessionId, boolean like) {
        Store.Token t = auth(r);
        session(sessionId);
        if (like) s.like(t.userId, sessionId);
        else s.unlike(t.userId, sessionId);
        JsonObject o = ok(like ? "Session liked" : "Session unliked");
        o.addProperty("totallikes", s.likeCount(sessionId));
        return o;
    }

    private Object comments(Backend.Req r, String sessionId) {
        auth(r);
        int offset = r.qi("offset", 0);
        JsonArray items = new JsonArray();
        for (Store.Comment c : slice(s.commentsOf(sessionId), offset, r.qi("pageSize", 10))) {
            items.add(comment(c.id, c.userId, c.text, c.created));
        }
        return page(offset, items.size(), items);
    }

    private Object addComment(Backend.Req r, String sessionId) {
        Store.Token t = auth(r);
        session(sessionId);
        String text = str(r.json(), "text", "comment", "message");
        if (text == null || text.trim().isEmpty()) throw fail(400, 400, "Empty comment");
        s.comment(t.userId, sessionId, text.trim());
        return ok("Comment added");
    }

    private Object deleteComment(Backend.Req r, String commentId) {
        Store.Token t = auth(r);
        Store.Comment c = s.comments.get(commentId);
        if (c == null) throw fail(404, 404, "Comment not found");
        Store.Session se = s.sessions.get(c.sessionId);
        if (!c.userId.equals(t.userId) && (se == null || !se.userId.equals(t.userId))) {
            throw fail(403, 403, "Not your comment");
        }
        s.comments.remove(commentId);
        return ok("Comment deleted");
    }

    private static String html(String text) {
        return (text == null ? "" : text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private Object notifications(Backend.Req r) {
        Store.Token t = auth(r);
        List<Store.Notification> list = new ArrayList<>();
        for (Store.Notification n : s.notifications) {
            Store.Session se = n.item == null ? null : s.sessions.get(n.item);
            if (n.receiver.equals(t.userId) && ("follow".equals(n.type) || (se != null && se.sport.equals(t.sport)))) {
                list.add(0, n);
            }
        }
        JsonArray items = new JsonArray();
        for (Store.Notification n : slice(list, 0, 50)) {
            Store.User sender = s.users.get(n.sender);
            Store.Session se = n.item == null ? null : s.sessions.get(n.item);
            String who = "<b>" + html(fullName(sender)) + "</b>";
            String what = se == null ? "" : "<b>" + html(se.name) + "</b>";
            String content;
            switch (n.type) {
                case "follow": content = who + " started following you"; break;
                case "like": content = who + " likes your session " + what; break;
                case "comment": content = who + " commented on your session " + what; break;
                case "comment_response": content = who + " also commented on the session " + what; break;
                default: content = who + " set a personal record in " + what; break;
            }
            JsonObject o = new JsonObject();
            o.add("_id", id(n.id));
            o.add("_sender", id(n.sender));
            o.add("_receiver", id(n.receiver));
            if (n.item != null) o.add("_item", id(n.item));
            o.addProperty("sender_name", sender == null ? "" : sender.name);
            o.addProperty("sender_lastname", sender == null ? "" : sender.lastname);
            o.addProperty("sender_image", pictureUrl(sender));
            if (se != null) o.addProperty("session_name", se.name);
            o.addProperty("type", n.type);
            o.addProperty("created", n.created);
            o.addProperty("read", n.read);
            o.addProperty("content", content);
            items.add(o);
        }
        JsonObject o = page(0, items.size(), items);
        o.remove("offset");
        return o;
    }

    private Object readAll(Backend.Req r) {
        Store.Token t = auth(r);
        for (Store.Notification n : s.notifications) {
            if (n.receiver.equals(t.userId)) n.read = 1;
        }
        return ok("Notifications marked as read");
    }

    // ------------------------------------------------------------------ explore and device

    private static double distanceMetres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private Object spots(Backend.Req r) {
        auth(r);
        String q = r.q("query") == null ? null : r.q("query").toLowerCase();
        boolean near = r.q("lat") != null && r.q("lng") != null;
        double lat = r.qd("lat", 0), lng = r.qd("lng", 0), radius = r.qd("radius", -1);
        List<Store.Spot> list = s.spots.values().stream()
                .filter(sp -> q == null || (sp.name + " " + sp.area + " " + sp.country).toLowerCase().contains(q))
                .filter(sp -> !near || radius < 0 || distanceMetres(lat, lng, sp.lat, sp.lng) <= radius)
                .sorted(near ? Comparator.comparingDouble(sp -> distanceMetres(lat, lng, sp.lat, sp.lng))
                        : Comparator.comparing((Store.Spot sp) -> sp.name.toLowerCase()))
                .limit(100)
                .collect(Collectors.toList());
        JsonArray items = new JsonArray();
        for (Store.Spot sp : list) {
            JsonObject o = new JsonObject();
            o.add("_id", id(sp.id));
            o.addProperty("name", sp.name);
            o.addProperty("area", sp.area);
            o.addProperty("country", sp.country);
            o.addProperty("country_code", sp.country_code);
            o.addProperty("continent", sp.continent);
            o.addProperty("lat", sp.lat);
            o.addProperty("lng", sp.lng);
            JsonArray games = new JsonArray();
            sp.game_type.forEach(games::add);
            o.add("game_type", games);
            items.add(o);
        }
        return page(0, items.size(), items);
    }

    private Object leaderboard(Backend.Req r) {
        Store.Token t = auth(r);
        String game = game(r, t), feature = r.q("feature"), gender = r.q("gender"), hashtag = r.q("hashtag");
        String spot = r.q("spot"), country = r.q("countryCode"), continent = r.q("continent_name");
        String start = r.q("start_date"), end = r.q("end_date");
        boolean following = "following".equals(r.q("target"));
        List<Object[]> ranked = new ArrayList<>();
        for (Store.User u : s.users.values()) {
            if (following && !u.id.equals(t.userId) && !s.isFollowing(t.userId, u.id)) continue;
            if (gender != null && !gender.equalsIgnoreCase(u.gender)) continue;
            List<Store.Session> list = s.sessionsOf(u.id, game, t.sport).stream()
                    .filter(se -> inPlace(se, spot, country, continent) && inTime(se, start, end) && tagged(se, hashtag))
                    .collect(Collectors.toList());
            if (!list.isEmpty()) ranked.add(new Object[]{u, Stats.feature(feature, list)});
        }
        ranked.sort(Comparator.comparingDouble((Object[] e) -> -(double) e[1])
                .thenComparing(e -> fullName((Store.User) e[0]).toLowerCase()));
        int position = -1;
        for (int i = 0; i < ranked.size(); i++) {
            if (((Store.User) ranked.get(i)[0]).id.equals(t.userId)) position = i + 1;
        }
        int offset = r.qi("offset", 0);
        JsonArray items = new JsonArray();
        for (Object[] e : slice(ranked, offset, r.qi("pageSize", 15))) {
            Store.User u = (Store.User) e[0];
            JsonObject o = new JsonObject();
            o.add("_id", id(u.id));
            o.addProperty("name", u.name);
            o.addProperty("lastname", u.lastname);
            o.addProperty("score", (double) e[1]);
            o.add("user_pictures", pictures(u));
            items.add(o);
        }
        JsonObject rank = new JsonObject();
        rank.addProperty("position", position);
        rank.addProperty("total", ranked.size());
        JsonObject o = page(offset, items.size(), items);
        o.add("rank", rank);
        return o;
    }

    private Object hashtags(Backend.Req r) {
        Store.Token t = auth(r);
        String game = r.q("game_type"), location = r.q("location"), start = r.q("start_date"), end = r.q("end_date");
        List<Store.Session> list = s.sessions.values().stream()
                .filter(se -> Store.sameGame(se, game, t.sport) && inPlace(se, null, null, location) && inTime(se, start, end))
                .collect(Collectors.toList());
        JsonObject o = new JsonObject();
        o.addProperty("status", "ok");
        o.add("community", Stats.topTags(list, 20));
        o.add("user", Stats.topTags(list.stream().filter(se -> se.userId.equals(t.userId)).collect(Collectors.toList()), 20));
        return o;
    }

    private Object firmwareUpdate(Backend.Req r) {
        Store.Token t = auth(r);
        Store.Firmware latest = s.latestFirmware(r.qi("hw_gen", 0), t.sport, null);
        int[] current = new int[3];
        String[] parts = (r.q("current_fwv") == null ? "" : r.q("current_fwv")).split("\\.");
        for (int i = 0; i < 3 && i < parts.length; i++) {
            try {
                current[i] = Integer.parseInt(parts[i].replaceAll("\\D", ""));
            } catch (NumberFormatException ignored) {
            }
        }
        JsonObject o = ok(latest == null ? "No firmware" : "Latest firmware " + latest.versionString());
        o.addProperty("update_available", latest != null && Store.compareVersions(latest.version, current) > 0);
        if (latest != null) o.addProperty("latest_fwv", latest.versionString());
        return o;
    }

    private Object firmware(Backend.Req r) {
        Store.Token t = auth(r);
        Store.Firmware latest = s.latestFirmware(r.qi("hw_gen", 0), t.sport, r.q("format"));
        if (latest == null) throw fail(404, 404, "No firmware for this hardware");
        try {
            return new Backend.Bytes(Files.readAllBytes(latest.file.toPath()), "application/octet-stream");
        } catch (IOException e) {
            throw fail(404, 404, "Firmware unreadable");
        }
    }
}
