package com.zalbevio.wooproject.models;

import java.io.Serializable;

/**
 * A continent or country filter row. param is the value sent to the server (continent name or
 * country code).
 */
public class ContinentTabItem implements Serializable {

    private String name;
    private String subName;
    private String param;
    private int iconres;

    public ContinentTabItem(String name, String subName, String param, int iconres) {
        this.name = name;
        this.subName = subName;
        this.param = param;
        this.iconres = iconres;
    }

    public String getName() {
        return name;
    }

    public String getSubName() {
        return subName;
    }

    public String getParam() {
        return param;
    }

    public int getIconres() {
        return iconres;
    }
}
