package com.zalbevio.wooproject.models;

/**
 * A game available for the current sport. Field names are the JSON keys, both from the login
 * reply and in the copy PreferenceHelper keeps.
 */
public class Sport {

    private String game_name;
    private String game_type;

    public String getGame_name() {
        return game_name;
    }

    public String getGame_type() {
        return game_type;
    }
}
