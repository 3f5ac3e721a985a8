/*
 * Derived data of the backend stand-in (see Backend): per-air scores and trick names, session
 * totals, profile statistics and progression, leaderboards, popular hashtags and achievements
 * (milestones and badges), all computed from the sessions in the Store at request time.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.ToDoubleFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Stats {

    /** sport, display name, game type; the order of a sport's games is the app's mode index. */
    static final String[][] GAMES = {
            {"kite", "Big Air", "big_air"}, {"kite", "Freestyle", "tricks"},
            {"wake", "Cable", "tricks"}, {"wake", "Boat", "boat_tricks"},
            {"snow", "Snowboard", "snowboard_tricks"}, {"snow", "Ski", "ski_tricks"}};

    private static final Pattern HASHTAG = Pattern.compile("#([\\p{L}\\p{N}_]+)");

    private Stats() {
    }

    static boolean isSport(String sport) {
        return "kite".equals(sport) || "wake".equals(sport) || "snow".equals(sport);
    }

    public static JsonArray games(String sport) {
        JsonArray games = new JsonArray();
        for (String[] g : GAMES) {
            if (g[0].equals(sport)) {
                JsonObject o = new JsonObject();
                o.addProperty("game_name", g[1]);
                o.addProperty("game_type", g[2]);
                games.add(o);
            }
        }
        return games;
    }

    static String firstGame(String sport) {
        for (String[] g : GAMES) {
            if (g[0].equals(sport)) return g[2];
        }
        return "big_air";
    }

    /** Whether a sport plays a game type. */
    static boolean hasGame(String sport, String gameType) {
        for (String[] g : GAMES) {
            if (g[0].equals(sport) && g[2].equals(gameType)) return true;
        }
        return false;
    }

    /** The first sport that plays a game type ("tricks" is kite freestyle and wake cable). */
    static String sportOf(String gameType) {
        for (String[] g : GAMES) {
            if (g[2].equals(gameType)) return g[0];
        }
        return null;
    }

    // ------------------------------------------------------------------ airs

    static boolean valid(JsonObject air) {
        return !"fake".equals(str(air, "tag"));
    }

    static int[] rotations(JsonObject air) {
        int[] r = new int[3];
        JsonElement e = air.get("rotations");
        if (e != null && e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < 3 && i < a.size(); i++) r[i] = a.get(i).getAsInt();
        }
        return r;
    }

    static int spinDeg(JsonObject air) {
        return Math.abs(rotations(air)[2]);
    }

    static int rollDeg(JsonObject air) {
        int[] r = rotations(air);
        return Math.max(Math.abs(r[0]), Math.abs(r[1]));
    }

    /** Trick name from the rotations: rolls (by sign of the main roll axis) then spin degrees. */
    static String trickName(int[] r) {
        int rollAxis = Math.abs(r[0]) >= Math.abs(r[1]) ? r[0] : r[1];
        int rolls = Math.abs(rollAxis) / 360;
        int spin = Math.abs(r[2]) / 180 * 180;
        StringBuilder name = new StringBuilder();
        if (rolls > 0) {
            name.append(rolls == 2 ? "Double " : rolls >= 3 ? "Triple " : "")
                    .append(rollAxis < 0 ? "Back Roll" : "Front Roll");
        }
        if (spin > 0) {
            name.append(name.length() > 0 ? " " : "").append(spin);
        }
        return name.length() > 0 ? name.toString() : "Jump";
    }

    /** Adds the scores the server computes to a raw air sent by the app. */
    static void scoreAir(JsonObject air, String gameType, String stance) {
        if (!air.has("tag")) air.addProperty("tag", "valid");
        double crash = num(air, "crash_power");
        double airtime = num(air, "airtime");
        String landing = crash <= 3.5 ? "stomped" : crash <= 5 ? "good" : crash <= 7 ? "sketchy" : "crashed";
        double landingScore = crash <= 3.5 ? 100 : crash <= 5 ? 75 : crash <= 7 ? 40 : 0;
        double airtimeScore = Math.round(Math.min(250, 50 * airtime) * 100) / 100.0;
        double rotationScore = Math.min(500, (rollDeg(air) + spinDeg(air)) / 2.0);
        boolean crashed = "crashed".equals(landing);
        air.addProperty("landing", landing);
        air.addProperty("landing_score", landingScore);
        air.addProperty("airtime_score", airtimeScore);
        air.addProperty("rotation_score", rotationScore);
        air.addProperty("stance", stance == null ? "regular" : stance);
        air.addProperty("stance_score", 0);
        air.addProperty("score", crashed ? 0 : landingScore + airtimeScore + rotationScore);
        air.addProperty("trick_result", "big_air".equals(gameType) ? "" : trickName(rotations(air)));
        if (!air.has("run")) air.addProperty("run", 0);
        air.addProperty("ask_feedback", false);
    }

    static boolean landed(JsonObject air) {
        return !"crashed".equals(str(air, "landing"));
    }

    // ------------------------------------------------------------------ sessions

    /** Totals of one session over its valid airs. */
    static final class Totals {
        int airs, differentTricks;
        double maxAirTime, highestAir, maxCrash, totalAirTime, totalHeight, maxScore, maxAirtimeScore,
                sessionScore, longestRotation;
        long duration;
        String bestTrick = "";
        JsonObject bestAir;
    }

    static Totals totals(Store.Session s) {
        Totals t = new Totals();
        List<Double> scores = new ArrayList<>();
        Set<String> tricks = new TreeSet<>();
        for (JsonObject a : s.airs) {
            t.duration = Math.max(t.duration, (long) num(a, "created"));
            if (!valid(a)) continue;
            double score = num(a, "score");
            t.airs++;
            t.maxAirTime = Math.max(t.maxAirTime, num(a, "airtime"));
            t.highestAir = Math.max(t.highestAir, num(a, "height"));
            t.maxCrash = Math.max(t.maxCrash, num(a, "crash_power"));
            t.totalAirTime += num(a, "airtime");
            t.totalHeight += num(a, "height");
            t.maxAirtimeScore = Math.max(t.maxAirtimeScore, num(a, "airtime_score"));
            t.longestRotation = Math.max(t.longestRotation, rollDeg(a) + spinDeg(a));
            if (t.bestAir == null || score > t.maxScore) {
                t.maxScore = score;
                t.bestAir = a;
                t.bestTrick = str(a, "trick_result") == null ? "" : str(a, "trick_result");
            }
            scores.add(score);
            String trick = str(a, "trick_result");
            if (trick != null && !trick.isEmpty() && landed(a)) tricks.add(trick);
        }
        scores.sort(Comparator.reverseOrder());
        for (int i = 0; i < scores.size() && i < 3; i++) t.sessionScore += scores.get(i);
        t.differentTricks = tricks.size();
        return t;
    }

    /** The metric a personal record is about: highest air for big air, best score otherwise. */
    static double recordMetric(Store.Session s) {
        Totals t = totals(s);
        return "big_air".equals(s.gameType) ? t.highestAir : t.maxScore;
    }

    static Set<String> hashtags(String name) {
        Set<String> tags = new LinkedHashSet<>();
        if (name == null) return tags;
        Matcher m = HASHTAG.matcher(name);
        while (m.find()) tags.add(m.group(1).toLowerCase());
        return tags;
    }

    static String normalizeTag(String tag) {
        return tag == null ? null : tag.trim().replaceFirst("^#", "").toLowerCase();
    }

    // ------------------------------------------------------------------ profile

    /** The statistics in a user's profile details over the given sessions. */
    static void profileStats(JsonObject d, List<Store.Session> sessions) {
        int airs = 0;
        double highest = 0, maxAirTime = 0, maxCrash = 0, totalHeight = 0, totalAirTime = 0, inWater = 0,
                rotation = 0, maxAirtimeScore = 0, maxSessionScore = 0, totalSessionScore = 0, maxScore = 0;
        for (Store.Session s : sessions) {
            Totals t = totals(s);
            airs += t.airs;
            highest = Math.max(highest, t.highestAir);
            maxAirTime = Math.max(maxAirTime, t.maxAirTime);
            maxCrash = Math.max(maxCrash, t.maxCrash);
            totalHeight += t.totalHeight;
            totalAirTime += t.totalAirTime;
            inWater += t.duration;
            rotation = Math.max(rotation, t.longestRotation);
            maxAirtimeScore = Math.max(maxAirtimeScore, t.maxAirtimeScore);
            maxSessionScore = Math.max(maxSessionScore, t.sessionScore);
            totalSessionScore += t.sessionScore;
            maxScore = Math.max(maxScore, t.maxScore);
        }
        d.addProperty("numberOfSessions", sessions.size());
        d.addProperty("numberOfAirs", airs);
        d.addProperty("highestAir", highest);
        d.addProperty("maxAirTime", maxAirTime);
        d.addProperty("maxCrashPower", maxCrash);
        d.addProperty("totalHeight", totalHeight);
        d.addProperty("totalAirTime", totalAirTime);
        d.addProperty("totalTimeInWater", inWater);
        d.addProperty("longestRotation", rotation);
        d.addProperty("maxAirtimeScore", maxAirtimeScore);
        d.addProperty("maxsession_score", maxSessionScore);
        d.addProperty("totalsession_score", totalSessionScore);
        d.addProperty("maxscore", maxScore);
    }

    private static final String[][] PUNCH_CARD = {
            {"Jump", "180", "360"},
            {"Front Roll", "Back Roll", "540", "720"},
            {"Front Roll 360", "Back Roll 360", "Double Front Roll", "Double Back Roll"}};

    /** Punch card, best jump and session, and the score chart of the given sessions (oldest first). */
    static JsonObject progression(List<Store.Session> sessions, String gameType) {
        JsonObject p = new JsonObject();
        Map<String, Double> best = new HashMap<>();
        JsonObject bestAir = null;
        Store.Session bestSession = null;
        double bestAirScore = -1, bestSessionScore = -1;
        JsonArray chart = new JsonArray();
        for (int i = 0; i < sessions.size(); i++) {
            Store.Session s = sessions.get(i);
            Totals t = totals(s);
            if (i >= sessions.size() - 10) chart.add(t.sessionScore);
            if (t.airs > 0 && t.sessionScore > bestSessionScore) {
                bestSessionScore = t.sessionScore;
                bestSession = s;
            }
            for (JsonObject a : s.airs) {
                if (!valid(a)) continue;
                if (num(a, "score") > bestAirScore) {
                    bestAirScore = num(a, "score");
                    bestAir = a;
                }
                String trick = str(a, "trick_result");
                if (trick != null && landed(a)) best.merge(trick, num(a, "score"), Math::max);
            }
        }
        JsonArray card = new JsonArray();
        if (!"big_air".equals(gameType)) {
            for (String[] row : PUNCH_CARD) {
                JsonArray group = new JsonArray();
                for (String name : row) {
                    JsonObject trick = new JsonObject();
                    trick.addProperty("name", name);
                    trick.addProperty("score", (int) Math.round(best.getOrDefault(name, 0.0)));
                    trick.addProperty("landed", best.containsKey(name));
                    group.add(trick);
                }
                card.add(group);
            }
        }
        p.add("tricks_punchcard", card);
        if (bestAir != null && bestSession != null) {
            JsonObject scores = new JsonObject();
            scores.add("best_jump", jump(bestAir));
            JsonObject session = new JsonObject();
            JsonArray airs = new JsonArray();
            for (JsonObject a : bestSession.airs) {
                if (valid(a)) airs.add(jump(a));
            }
            Totals t = totals(bestSession);
            session.add("_airs", airs);
            session.addProperty("maxScore", t.maxScore);
            session.addProperty("session_score", t.sessionScore);
            scores.add("best_session", session);
            p.add("best_scores", scores);
        }
        p.add("scores_chart", chart);
        return p;
    }

    /** An air without its raw sensor data. */
    static JsonObject jump(JsonObject air) {
        JsonObject j = air.deepCopy();
        j.remove("qhdata");
        return j;
    }

    // ------------------------------------------------------------------ leaderboard

    /** Value of a leaderboard feature for one rider over the sessions that passed the filters. */
    static double feature(String feature, List<Store.Session> sessions) {
        double max = 0, sum = 0;
        for (Store.Session s : sessions) {
            Totals t = totals(s);
            double v;
            switch (feature == null ? "height" : feature) {
                case "score": v = t.maxScore; break;
                case "airtime": v = t.maxAirTime; break;
                case "total_airtime": v = t.totalAirTime; break;
                case "session_score": case "total_score": v = t.sessionScore; break;
                case "total_height": v = t.totalHeight; break;
                case "g_force": v = t.maxCrash; break;
                case "jumps": v = t.airs; break;
                default: v = t.highestAir; break;
            }
            max = Math.max(max, v);
            sum += v;
        }
        return feature != null && (feature.startsWith("total") || feature.equals("jumps")) ? sum : max;
    }

    // ------------------------------------------------------------------ achievements

    private interface Metric extends ToDoubleFunction<List<Store.Session>> {
    }

    private static final class Def {
        final String title, slug, unit;
        final double[] levels;
        final Metric metric;

        Def(String title, String slug, String unit, double[] levels, Metric metric) {
            this.title = title;
            this.slug = slug;
            this.unit = unit;
            this.levels = levels;
            this.metric = metric;
        }
    }

    private static double max(List<Store.Session> sessions, ToDoubleFunction<Totals> f) {
        double m = 0;
        for (Store.Session s : sessions) m = Math.max(m, f.applyAsDouble(totals(s)));
        return m;
    }

    private static final Def HEIGHT = new Def("Highest Jump", "highest-jump", "m",
            new double[]{5, 10, 15, 20, 25, 30}, l -> max(l, t -> t.highestAir));
    private static final Def AIRTIME = new Def("Longest Airtime", "longest-airtime", "s",
            new double[]{2, 4, 6, 8, 10}, l -> max(l, t -> t.maxAirTime));
    private static final Def TRICK_SCORE = new Def("Best Trick Score", "best-trick-score", "pts",
            new double[]{100, 200, 300, 400, 500}, l -> max(l, t -> t.maxScore));

    private static final Def DAYS = new Def("Days In A Row", "days", null, new double[]{2, 4, 7, 10, 14}, l -> {
        TreeSet<Long> days = new TreeSet<>();
        for (Store.Session s : l) days.add(Math.floorDiv(s.time, 86400L));
        int best = 0, run = 0;
        long previous = Long.MIN_VALUE;
        for (long d : days) {
            run = d == previous + 1 ? run + 1 : 1;
            best = Math.max(best, run);
            previous = d;
        }
        return best;
    });
    private static final Def SPOTS = new Def("Different Spots", "spots", null,
            new double[]{5, 10, 20, 30, 50, 75, 100}, l -> {
        Set<String> spots = new TreeSet<>();
        for (Store.Session s : l) if (s.spotId != null) spots.add(s.spotId);
        return spots.size();
    });
    private static final Def TRICKS = new Def("Different Tricks", "tricks", null,
            new double[]{2, 5, 7, 10, 12, 15, 20, 25}, l -> {
        Set<String> tricks = new TreeSet<>();
        for (Store.Session s : l) {
            for (JsonObject a : s.airs) {
                String trick = str(a, "trick_result");
                if (valid(a) && landed(a) && trick != null && !trick.isEmpty()) tricks.add(trick);
            }
        }
        return tricks.size();
    });
    private static final Def SPINS = new Def("Spin Challenges", "spins", null,
            new double[]{180, 360, 540, 720, 900, 1080}, l -> {
        int best = 0;
        for (Store.Session s : l) {
            for (JsonObject a : s.airs) if (valid(a) && landed(a)) best = Math.max(best, spinDeg(a));
        }
        return best;
    });

    private static List<Def> milestones(String gameType) {
        return "big_air".equals(gameType) ? Arrays.asList(HEIGHT, AIRTIME) : Arrays.asList(TRICK_SCORE, AIRTIME);
    }

    /** The plain colour (RGB) of a milestone's picture, one per kind; null for an id no milestone has. */
    public static Integer milestoneColor(String milestoneId) {
        Def[] kinds = {HEIGHT, AIRTIME, TRICK_SCORE};
        int[] colors = {0x1e88e5, 0xfb8c00, 0x43a047};
        for (int k = 0; k < kinds.length; k++) {
            if (milestoneId.matches("[a-z_]+-" + kinds[k].slug + "-\\d+")) return colors[k];
        }
        return null;
    }

    private static List<Def> badges(String gameType) {
        return "big_air".equals(gameType) ? Arrays.asList(DAYS, SPOTS) : Arrays.asList(DAYS, SPOTS, TRICKS, SPINS);
    }

    private static String badgeText(Def def, int level, boolean title) {
        switch (def.slug) {
            case "days": return title ? level + " Days In A Row" : "Ride " + level + " days in a row";
            case "spots": return title ? level + " Spots" : "Ride at " + level + " different spots";
            case "tricks": return title ? level + " Tricks" : "Land " + level + " different tricks";
            default: return title ? "Spin " + level : "Land a " + level + " spin";
        }
    }

    /** Milestones and badges reached with the given sessions. */
    static JsonObject achievements(List<Store.Session> sessions, String gameType) {
        return achievements(sessions, null, gameType);
    }

    /**
     * With before null: everything reached with sessions. Otherwise only what sessions reach that
     * before did not (what one session newly unlocked).
     */
    static JsonObject achievements(List<Store.Session> sessions, List<Store.Session> before, String gameType) {
        JsonObject result = new JsonObject();
        JsonObject milestones = new JsonObject();
        for (Def def : milestones(gameType)) {
            double value = def.metric.applyAsDouble(sessions);
            double old = before == null ? -1 : def.metric.applyAsDouble(before);
            JsonArray unlocked = new JsonArray();
            double previous = 0, next = -1;
            for (double level : def.levels) {
                if (value >= level) {
                    previous = level;
                    if (old < level) {
                        JsonObject id = new JsonObject();
                        id.addProperty("$id", gameType + "-" + def.slug + "-" + (int) level);
                        JsonObject m = new JsonObject();
                        m.add("_id", id);
                        unlocked.add(m);
                    }
                } else if (next < 0) {
                    next = level;
                }
            }
            if (before != null && unlocked.size() == 0) continue;
            JsonObject milestone = new JsonObject();
            milestone.add("unlocked", unlocked);
            if (next > 0) {
                JsonObject n = new JsonObject();
                n.addProperty("number", next - value);
                n.addProperty("total_gap", next - previous);
                n.addProperty("unit", def.unit);
                milestone.add("next_milestone", n);
            }
            milestones.add(def.title, milestone);
        }
        JsonObject badges = new JsonObject();
        int position = 0;
        for (Def def : badges(gameType)) {
            position++;
            double value = def.metric.applyAsDouble(sessions);
            double old = before == null ? -1 : def.metric.applyAsDouble(before);
            JsonArray list = new JsonArray();
            for (double level : def.levels) {
                boolean unlocked = value >= level;
                if (before != null && (!unlocked || old >= level)) continue;
                JsonObject b = new JsonObject();
                b.addProperty("title", badgeText(def, (int) level, true));
                b.addProperty("description", badgeText(def, (int) level, false));
                b.addProperty("level", (int) level);
                b.addProperty("unlocked", unlocked);
                list.add(b);
            }
            if (before != null && list.size() == 0) continue;
            JsonObject group = new JsonObject();
            group.addProperty("position", position);
            group.add("badges", list);
            badges.add(def.title, group);
        }
        result.add("milestones", milestones);
        result.add("badges", badges);
        return result;
    }

    // ------------------------------------------------------------------ popular hashtags

    static JsonArray topTags(List<Store.Session> sessions, int limit) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Store.Session s : sessions) {
            for (String tag : hashtags(s.name)) counts.merge(tag, 1, Integer::sum);
        }
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(counts.entrySet());
        entries.sort((a, b) -> b.getValue() - a.getValue());
        JsonArray tags = new JsonArray();
        for (int i = 0; i < entries.size() && i < limit; i++) tags.add(entries.get(i).getKey());
        return tags;
    }

    // ------------------------------------------------------------------ JSON helpers

    static double num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonPrimitive()) return 0;
        try {
            return e.getAsDouble();
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    /** A string member, also the "$id" of an id object; null when absent or empty. */
    static String str(JsonObject o, String... keys) {
        for (String key : keys) {
            JsonElement e = o == null ? null : o.get(key);
            if (e != null && e.isJsonObject()) e = e.getAsJsonObject().get("$id");
            if (e != null && e.isJsonPrimitive() && !e.getAsString().isEmpty()) return e.getAsString();
        }
        return null;
    }
}
