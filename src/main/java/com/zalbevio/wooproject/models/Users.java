package com.zalbevio.wooproject.models;

import java.util.List;

/**
 * Paged user list (search and follow lists).
 */
public class Users extends BasicModel {

    private int size;
    private int offset;
    private List<UserSearch> items;

    public int getSize() {
        return size;
    }

    public int getOffset() {
        return offset;
    }

    public List<UserSearch> getItems() {
        return items;
    }
}
