/*
 * Static store for app settings kept in the default SharedPreferences: units, time format,
 * per-sport modes, selected sport and spot, stances, firmware versions, hashtags and auth
 * parameters. getInstance must run before any other method, since it sets the shared context, the
 * single editor and the Gson instance that the getters and setters rely on. Writes go through that
 * one editor and commit synchronously, except clearAuthParamsNEW, which applies. Lists and auth
 * parameters are stored as Gson JSON strings, and several methods branch on the stored sport,
 * treating anything other than "wake" or "snow" as the kite case.
 */
package com.zalbevio.wooproject.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalbevio.wooproject.devicesdk.enums.HardwareVersion;
import com.zalbevio.wooproject.models.AuthParams;
import com.zalbevio.wooproject.models.Sport;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class PreferenceHelper {
    public final static String PREFS_KEY_USER_ID = "prefsKeyUserId";
    public final static String PREFS_KEY_AUTHPARAMS = "prefsKeyAuthParams";
    public final static String PREFS_KEY_VERSION = "versionNumber";
    public final static String PREFS_KEY_AUTHPARAMS_NEW = "prefsKeyAuthParamsNEW";
    public final static String PREFS_KEY_USER_WAKE_STANCE = "prefsKeyUserWakeStance";
    public final static String PREFS_KEY_USER_SNOW_STANCE = "prefsKeyUserSnowStance";
    public final static String PREFS_KEY_SPOTS_SAVE = "prefsKeySpotsSave";

    public final static String PREFS_KEY_MODE_SNOW = "prefsModsSnow";
    public final static String PREFS_KEY_MODE_WAKE = "prefsModsWake";
    public final static String PREFS_KEY_MODE_TABWAKE = "prefsModsTabWake";
    public final static String PREFS_SPOT_ID = "prefsSpotID";
    public final static String PREFS_SPOT_name = "prefsSpotName";
    public final static String PREFS_LAST_FWN = "prefsLastFWN";
    public final static String PREFS_LAST_FWN_SNOW = "prefsLastFWNSnow";
    public final static String PREFS_KEY_MODE_KITE = "prefsModsKite";
    public final static String PREFS_KEY_TIME = "prefsTime";
    public final static String PREFS_KEY_UNITS = "prefsUnits";
    public final static String PREFS_KEY_SPORTS = "prefsSport";
    public final static String PREFS_KEY_AVAILABLEGAMES = "prefsKeyAvailableGames";
    public final static String PREFS_KEY_FIRST_TIME = "firstTime";
    public final static String PREFS_KEY_PUSH = "prefsPush";
    public final static String PREFS_KEY_HASHTAG = "prefsKeyHashtag_";
    public final static String PREFS_KEY_HASHTAG_LAST_REFRESH_TIME = "prefsKeyHashtagLastRefreshTime";
    public static final String PREFS_KEY_CLEAR_WOO = "prefsClearWoo";
    public static final String PREFS_KEY_PAIRED_WOO_HARDWARE_VERSION = "pairedWooHardwareVersion";
    public static final String PREFS_KEY_WATCH_PAIRED_WOO_DATE = "watchPairedWooDate";

    /**
     * Context used to look up the default preferences on every read; set by the constructor, or by
     * getInstance when it is still null.
     */
    private static Context mContext;
    private static Gson mGson;
    /**
     * Volatile so the double-checked test in getInstance sees a fully constructed instance from
     * other threads.
     */
    private static volatile PreferenceHelper mPreferenceHelper;
    /**
     * One editor created at construction and shared by every setter; each put is committed
     * straight away.
     */
    private static SharedPreferences.Editor mEditor;

    private PreferenceHelper(Context context) {
        this.mContext = context;
        mEditor = getEditor();
        mGson = new Gson();
    }

    private static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    private static void saveInSharedPreferences(String key, long value) {
        mEditor.putLong(key, value).commit();
    }

    private static void saveInSharedPreferences(String key, String value) {
        mEditor.putString(key, value).commit();
    }

    private static void saveInSharedPreferences(String key, int value) {
        mEditor.putInt(key, value).commit();
    }

    private static void saveInSharedPreferences(String key, boolean value) {
        mEditor.putBoolean(key, value).commit();
    }

    /**
     * Double-checked locking creates the instance once; later calls return it and only use their
     * context when none was stored yet.
     */
    public static PreferenceHelper getInstance(Context context) {
        if (mPreferenceHelper == null) {
            synchronized (PreferenceHelper.class) {
                if (mPreferenceHelper == null) {
                    mPreferenceHelper = new PreferenceHelper(context);
                }
            }
        }
        if (mContext == null && context != null) {
            mContext = context;
        }
        return mPreferenceHelper;
    }

    // UNITS
    public static int getUnits() {
        return getPreferences().getInt(PREFS_KEY_UNITS, 0);
    }

    /**
     * Only 0 and 1 are kept; any other value, such as 5, is stored as 0.
     */
    public static void setUnits(int value) {
        if (value == 0) {
            saveInSharedPreferences(PREFS_KEY_UNITS, value);
        } else if (value == 1) {
            saveInSharedPreferences(PREFS_KEY_UNITS, value);
        } else {
            saveInSharedPreferences(PREFS_KEY_UNITS, 0);
        }
    }

    /**
     * Resolves a game type from the stored available games, indexed by pos with any value above 1
     * reset to 0, so pos 3 reads index 0. The sport only changes how a short list is handled; pos
     * must not be negative.
     */
    public static String getCurrentGameType(int pos) {
        String gameType;
        if ("wake".equals(getSport())) {
            int mode = pos;
            if (mode > 1) {
                mode = 0;
            }
            List<Sport> sports = getAvailableGames();
            // With a single available game, index 0 is used even when mode is 1, so a one-entry
            // wake list never goes out of range.
            if (sports.size() > 1) {
                gameType = sports.get(mode).getGame_type();
            } else {
                gameType = sports.get(0).getGame_type();
            }
        } else if ("snow".equals(getSport())) {
            int mode = pos;
            if (mode > 1) {
                mode = 0;
            }
            // Snow and other sports index the list directly, so it must hold an entry at mode.
            gameType = getAvailableGames().get(mode).getGame_type();
        } else {
            int mode = pos;
            if (mode > 1) {
                mode = 0;
            }
            gameType = getAvailableGames().get(mode).getGame_type();
        }

        return gameType;
    }

    /**
     * Same lookup as the overload, but the index comes from the stored per-sport setting: the tab
     * mode for wake, the snow mode for snow and the kite mode otherwise. With no sport stored it
     * returns "kite" without reading the games list.
     */
    public static String getCurrentGameType() {
        String sportType = getSport();
        if (sportType == null) {
            return "kite";
        }

        String gameType;

        if (sportType.equals("wake")) {
            // Wake reads the tab mode, not getModeWake, whose default of 2 would always be reset
            // to 0 here.
            int mode = getModeTabWake();
            if (mode > 1) {
                mode = 0;
            }
            List<Sport> sports = getAvailableGames();
            if (sports.size() > 1) {
                gameType = sports.get(mode).getGame_type();
            } else {
                gameType = sports.get(0).getGame_type();
            }
        } else if (sportType.equals("snow")) {
            int mode = getModeSnow();
            if (mode > 1) {
                mode = 0;
            }
            gameType = getAvailableGames().get(mode).getGame_type();
        } else {
            int mode = getModeKite();
            if (mode > 1) {
                mode = 0;
            }
            gameType = getAvailableGames().get(mode).getGame_type();
        }

        return gameType;
    }

    /**
     * A null or unknown sport falls through to the kite mode.
     */
    public static int getMode() {
        if ("wake".equals(getSport())) {
            return getModeWake();
        } else if ("snow".equals(getSport())) {
            return getModeSnow();
        }
        return getModeKite();
    }

    public static int getModeSnow() {
        // Reads the preference twice, once for the log line and once for the result; both default
        // to 0.
        Log.d(PreferenceHelper.class.getSimpleName(), "GETTING MODE SNOW: " + getPreferences().getInt(PREFS_KEY_MODE_SNOW, 0));
        return getPreferences().getInt(PREFS_KEY_MODE_SNOW, 0);
    }

    /**
     * Values above 1 are only logged and not stored, so the previous mode stays in place.
     */
    public static void setModeSnow(int mode) {
        Log.d(PreferenceHelper.class.getSimpleName(), "------------------------------------------>SETTING MODE SNOW: " + mode);
        if (mode > 1) {
            Log.d(PreferenceHelper.class.getSimpleName(), "---------------------------------------->ERORRRRRRRR MODE KITE: " + mode);
        } else {
            saveInSharedPreferences(PREFS_KEY_MODE_SNOW, mode);
        }
    }


    public static int getModeKite() {
        Log.d(PreferenceHelper.class.getSimpleName(), "GETTING MODE KITE: " + getPreferences().getInt(PREFS_KEY_MODE_KITE, 0));
        return getPreferences().getInt(PREFS_KEY_MODE_KITE, 0);
    }

    /**
     * Same rule as setModeSnow: a mode above 1 leaves the stored kite mode unchanged.
     */
    public static void setModeKite(int mode) {

        Log.d(PreferenceHelper.class.getSimpleName(), "------------------------------------------>SETTING MODE KITE: " + mode);
        if (mode > 1) {
            Log.d(PreferenceHelper.class.getSimpleName(), "---------------------------------------->ERORRRRRRRR MODE KITE: " + mode);
        } else {
            saveInSharedPreferences(PREFS_KEY_MODE_KITE, mode);
        }
    }

    public static int getModeTabWake() {
        Log.d(PreferenceHelper.class.getSimpleName(), "GETTING TABMODE WAKE: " + getPreferences().getInt(PREFS_KEY_MODE_TABWAKE, 0));
        return getPreferences().getInt(PREFS_KEY_MODE_TABWAKE, 0);
    }

    /**
     * Unlike the snow and kite setters, a mode above 1 is stored as 0 rather than dropped.
     */
    public static void setModeTabWake(int mode) {
        Log.d(PreferenceHelper.class.getSimpleName(), "SETTING TABMODE WAKE: " + mode);
        saveInSharedPreferences(PREFS_KEY_MODE_TABWAKE, mode > 1 ? 0 : mode);
    }

    /**
     * Defaults to 2 when nothing is stored, unlike the other mode getters, which default to 0.
     */
    public static int getModeWake() {
        Log.d(PreferenceHelper.class.getSimpleName(), "GETTING MODE WAKE: " + getPreferences().getInt(PREFS_KEY_MODE_WAKE, 2));
        return getPreferences().getInt(PREFS_KEY_MODE_WAKE, 2);
    }

    public static void setModeWake(int mode) {
        saveInSharedPreferences(PREFS_KEY_MODE_WAKE, 2);
    }

    /**
     * Snow and every other sport keep separate last firmware versions under separate keys, each
     * with its own default string.
     */
    public static String getLastFWN() {
        if ("snow".equals(getSport())) {
            return getPreferences().getString(PREFS_LAST_FWN_SNOW, "23.0.0");

        } else {
            return getPreferences().getString(PREFS_LAST_FWN, "3.0.0");
        }
    }

    /**
     * The key is picked from the sport stored at call time, so setSport must run first when both
     * change.
     */
    public static void setLastFWN(String fwn) {
        if ("snow".equals(getSport())) {
            saveInSharedPreferences(PREFS_LAST_FWN_SNOW, fwn);
        } else {
            saveInSharedPreferences(PREFS_LAST_FWN, fwn);
        }
    }

    public static String getSpotID() {
        return getPreferences().getString(PREFS_SPOT_ID, null);
    }

    public static void setSpotID(String spotId) {
        saveInSharedPreferences(PREFS_SPOT_ID, spotId);
    }

    public static String getSpotName() {
        return getPreferences().getString(PREFS_SPOT_name, null);
    }

    public static void setSpotName(String spotName) {
        saveInSharedPreferences(PREFS_SPOT_name, spotName);
    }

    /**
     * Null until setSport is called; the sport checks elsewhere compare against string constants,
     * so null simply matches neither.
     */
    public static String getSport() {
        return getPreferences().getString(PREFS_KEY_SPORTS, null);
    }

    public static void setSport(String sport) {
        saveInSharedPreferences(PREFS_KEY_SPORTS, sport);
    }

    public static int getTimeFormat() {
        return getPreferences().getInt(PREFS_KEY_TIME, 0);
    }

    /**
     * Same clamping as setUnits: anything but 0 or 1 is stored as 0.
     */
    public static void setTimeFormat(int value) {
        if (value == 0) {
            saveInSharedPreferences(PREFS_KEY_TIME, value);
        } else if (value == 1) {
            saveInSharedPreferences(PREFS_KEY_TIME, value);
        } else {
            saveInSharedPreferences(PREFS_KEY_TIME, 0);
        }
    }

    public static boolean getFirstTime() {
        return getPreferences().getBoolean(PREFS_KEY_FIRST_TIME, true);
    }

    public static void setFirstTime(boolean first) {
        saveInSharedPreferences(PREFS_KEY_FIRST_TIME, first);
    }

    public static boolean getPush() {
        return getPreferences().getBoolean(PREFS_KEY_PUSH, false);
    }

    public static void setPush(boolean push) {
        saveInSharedPreferences(PREFS_KEY_PUSH, push);
    }

    /**
     * Defaults to true when the flag has never been written.
     */
    public static boolean getClearWoo() {
        return getPreferences().getBoolean(PREFS_KEY_CLEAR_WOO, true);
    }

    public static void setClearWoo(boolean clearWoo) {
        saveInSharedPreferences(PREFS_KEY_CLEAR_WOO, clearWoo);
    }


    /**
     * The TypeToken keeps the element type Sport through erasure so Gson builds Sport objects. If
     * the key was never written, Gson parses the empty default and this returns null rather than
     * an empty list.
     */
    public static List<Sport> getAvailableGames() {

        Type listType = new TypeToken<ArrayList<Sport>>() {
        }.getType();
        return mGson.fromJson(getPreferences().getString(PREFS_KEY_AVAILABLEGAMES, ""), listType);
    }

    public static void setAvailableGames(List<Sport> availableGames) {
        saveInSharedPreferences(PREFS_KEY_AVAILABLEGAMES, mGson.toJson(availableGames));
    }

    /**
     * Parses the stored JSON without the fallback that getAuthParamsNEW adds, so auth params must
     * already be saved, otherwise params is null. Only the two tokens change; the other fields are
     * written back as stored.
     */
    public static void renewAuthParamsTokenNEW(String token, String refreshToken) {
        AuthParams params = mGson.fromJson(getPreferences().getString(PREFS_KEY_AUTHPARAMS_NEW, ""), AuthParams.class);
        params.setToken(token);
        params.setRefreshToken(refreshToken);
        setAuthParamsNEW(params);
    }

    /**
     * Keeps every other field, such as the refresh token, and rewrites the JSON with the token set
     * to null.
     */
    public static void clearAuthTokenNEW() {
        AuthParams authParams = PreferenceHelper.getAuthParamsNEW();
        authParams.setToken(null);
        setAuthParamsNEW(authParams);
    }

    /**
     * Removes the whole auth entry with apply, which writes asynchronously, unlike the commit used
     * by the setters; afterwards getAuthParamsNEW returns its empty default.
     */
    public static void clearAuthParamsNEW() {
        PreferenceHelper.getAuthParamsNEW().setToken(null);
        mEditor.remove(PREFS_KEY_AUTHPARAMS_NEW).apply();
    }

    /**
     * A missing key gives an empty string, which Gson parses to null; a default AuthParams with
     * empty strings, nulls and 0 is returned instead, so callers never get null.
     */
    public static AuthParams getAuthParamsNEW() {
        AuthParams params = mGson.fromJson(getPreferences().getString(PREFS_KEY_AUTHPARAMS_NEW, ""), AuthParams.class);
        return params == null ? new AuthParams("", "", null, null, 0) : params;
    }

    public static void setAuthParamsNEW(AuthParams authParams) {
        saveInSharedPreferences(PREFS_KEY_AUTHPARAMS_NEW, mGson.toJson(authParams));
    }

    public static String getUserId() {
        return getPreferences().getString(PREFS_KEY_USER_ID, "");
    }

    public static void setUserId(String userId) {
        saveInSharedPreferences(PREFS_KEY_USER_ID, userId);
    }
    /**
     * Builds a "versionName.versionCode" string, for example "2.1" and 40 give "2.1.40", compares
     * it with the stored one and then stores it. It returns true on the first call after install
     * or a version change and false on later calls, so only one caller per version sees true. If
     * the package lookup fails, "1.0" is used.
     */
    public static boolean updatedApp() {

        final PackageManager packageManager = mContext.getPackageManager();

        String version = "1";
        int code = 0;
        try {
            PackageInfo info = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            version = info.versionName;
            code = info.versionCode;

        } catch (Exception e) {
        }

        String vCode = version + "." + code;
        String keyVersion = getPreferences().getString(PREFS_KEY_VERSION, "");

        saveInSharedPreferences(PREFS_KEY_VERSION, vCode);

        return !vCode.equals(keyVersion);
    }

    /**
     * Returns an empty string for sports without a stance, but may return null for snow or wake
     * when no stance is stored.
     */
    public static String getSportStance() {
        if ("snow".equals(getSport())) {
            return getSnowStance();
        } else if ("wake".equals(getSport())) {
            return getWakeStance();
        } else {
            return "";
        }
    }

    public static String getWakeStance() {
        return getPreferences().getString(PREFS_KEY_USER_WAKE_STANCE, null);

    }

    public static void setWakeStance(String stance) {
        saveInSharedPreferences(PREFS_KEY_USER_WAKE_STANCE, stance);
    }

    public static String getSnowStance() {
        return getPreferences().getString(PREFS_KEY_USER_SNOW_STANCE, null);

    }

    public static void setSnowStance(String stance) {
        saveInSharedPreferences(PREFS_KEY_USER_SNOW_STANCE, stance);
    }

    /**
     * The key is the prefix plus the sport, so "snow" is stored under "prefsKeyHashtag_snow".
     */
    public static void setHashtags(String sport, List<String> hashtags) {
        String value = mGson.toJson(hashtags);
        saveInSharedPreferences(PREFS_KEY_HASHTAG + sport, value);

    }

    /**
     * Returns null when nothing was stored for the sport, since Gson returns null for null input.
     */
    public static List<String> getHashtags(String sport) {
        String value = getPreferences().getString(PREFS_KEY_HASHTAG + sport, null);
        Type listType = new TypeToken<ArrayList<String>>() {
        }.getType();
        return mGson.fromJson(value, listType);

    }

    /**
     * The sport is appended with no separator, so each sport keeps its own refresh time.
     */
    public static void setHashtagsLastRefreshTime(String sport, long time) {
        saveInSharedPreferences(PREFS_KEY_HASHTAG_LAST_REFRESH_TIME + sport, time);
    }

    /**
     * 0 means no refresh time has been stored for that sport.
     */
    public static long getHashtagsRefreshTime(String sport) {
        return getPreferences().getLong(PREFS_KEY_HASHTAG_LAST_REFRESH_TIME + sport, 0);
    }

    /**
     * Falls back to the WOO_2_0 name when unset, so this cannot tell a stored value from the
     * default; hasPairedWooHardwareVersion does that.
     */
    public static String getPairedWooHardwareVersion() {
        return getPreferences().getString(PREFS_KEY_PAIRED_WOO_HARDWARE_VERSION, HardwareVersion.WOO_2_0.name());
    }

    /**
     * Reads with a null default so an unset key, or an empty stored string, gives false.
     */
    public static boolean hasPairedWooHardwareVersion() {
        return !TextUtils.isEmpty(getPreferences().getString(PREFS_KEY_PAIRED_WOO_HARDWARE_VERSION, null));
    }

    public static void setPairedWooHardwareVersion(String versionName) {
        saveInSharedPreferences(PREFS_KEY_PAIRED_WOO_HARDWARE_VERSION, versionName);
    }

    public static long getPrefsKeyWatchPairedWooDate() {
        return getPreferences().getLong(PREFS_KEY_WATCH_PAIRED_WOO_DATE, 0);
    }

    /**
     * Stored as a long; getPrefsKeyWatchPairedWooDate returns 0 when unset.
     */
    public static void setPrefsKeyWatchPairedWooDate(long epoch) {
        saveInSharedPreferences(PREFS_KEY_WATCH_PAIRED_WOO_DATE, epoch);
    }

    /**
     * Called only from the constructor to create the shared editor, after mContext is set.
     */
    private SharedPreferences.Editor getEditor() {
        return getPreferences().edit();
    }
}
