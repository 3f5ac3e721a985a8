package com.zalbevio.wooproject.models;

import java.util.List;

/**
 * Comment list of a session.
 */
public class SessionComments extends BasicModel {

    private List<Comment> items;

    public List<Comment> getItems() {
        return items;
    }
}
