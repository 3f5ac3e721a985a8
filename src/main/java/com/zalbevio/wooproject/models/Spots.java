/*
 * Wraps a list of Spot in an items field, which is null until set.
 */
package com.zalbevio.wooproject.models;

import java.util.ArrayList;

public class Spots {

    private ArrayList<Spot> items;

    public Spots () {

    }

    public ArrayList<Spot> getItems() {
        return items;
    }

    public void setItems(ArrayList<Spot> items) {
        this.items = items;
    }
}
