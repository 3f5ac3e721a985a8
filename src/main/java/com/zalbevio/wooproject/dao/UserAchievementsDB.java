/*
 * Holds a user id and that user's achievements as UTF-8 JSON bytes, converting between those bytes
 * and an Achievements object with Gson on each get or set. Nothing is cached, so every
 * getUserAchievements call parses the bytes again.
 */
package com.zalbevio.wooproject.dao;

import com.google.gson.Gson;
import com.zalbevio.wooproject.models.achievements.Achievements;

import java.nio.charset.Charset;

public class UserAchievementsDB {

    private String user_id;

    private byte[] achievements;

    public UserAchievementsDB() {
    }

    public UserAchievementsDB(String user_id) {
        this.user_id = user_id;
    }

    public UserAchievementsDB(String user_id, byte[] achievements) {
        this.user_id = user_id;
        this.achievements = achievements;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public byte[] getAchievements() {
        return achievements;
    }

    public void setAchievements(byte[] achievements) {
        this.achievements = achievements;
    }

    public Achievements getUserAchievements() {
        Gson gson = new Gson();
        // Null or empty bytes give null without any parse attempt; malformed JSON makes Gson
        // throw.
        if (getAchievements() != null && getAchievements().length > 0) {
            Achievements achievements = gson.fromJson(new String(getAchievements(), Charset.forName("UTF-8")), Achievements.class);
            return achievements;
        } else {
            return null;
        }
    }

    public void setUserAchievements(Achievements achievements) {
        Gson gson = new Gson();
        // A null argument serializes to the text null, so the stored bytes are non-empty and read
        // back as null.
        String json = gson.toJson(achievements);
        setAchievements(json.getBytes(Charset.forName("UTF-8")));
    }
}
