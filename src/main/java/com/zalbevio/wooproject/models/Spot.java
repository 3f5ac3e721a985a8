package com.zalbevio.wooproject.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A riding spot. Passed between screens as the Serializable extra "_spot".
 */
public class Spot implements Serializable {

    @SerializedName("_id")
    private IdValue id;
    private String name;
    private String area;
    private String country;
    private String continent;
    private Float lat;
    private Float lng;
    /**
     * The game types ridden at the spot, main one first.
     */
    private List<String> game_type;

    public Spot() {
    }

    public IdValue getId() {
        return id;
    }

    public void setId(IdValue id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArea() {
        return area;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getContinent() {
        return continent;
    }

    public void setContinent(String continent) {
        this.continent = continent;
    }

    public Float getLat() {
        return lat;
    }

    public void setLat(Float lat) {
        this.lat = lat;
    }

    public Float getLng() {
        return lng;
    }

    public void setLng(Float lng) {
        this.lng = lng;
    }

    /**
     * The main game type, "" when the spot lists none.
     */
    public String game_type() {
        return gameTypeCount() > 0 ? game_type.get(0) : "";
    }

    public int gameTypeCount() {
        return game_type == null ? 0 : game_type.size();
    }
}
