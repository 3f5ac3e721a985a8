package com.zalbevio.wooproject.models;

import java.io.Serializable;

/**
 * A community filter row. Ids 0 to 4: community, following, continent, country, spot.
 */
public class CommunityTabItem implements Serializable {

    private int id;
    private String name;
    private String subName;
    private int iconres;

    public CommunityTabItem(int id, String name, String subName, int iconres) {
        this.id = id;
        this.name = name;
        this.subName = subName;
        this.iconres = iconres;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSubName() {
        return subName;
    }

    public int getIconres() {
        return iconres;
    }
}
