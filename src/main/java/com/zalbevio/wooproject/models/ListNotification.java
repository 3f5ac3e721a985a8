package com.zalbevio.wooproject.models;

import java.util.List;

/**
 * Notification list reply.
 */
public class ListNotification extends BasicModel {

    private List<Notification> items;

    public List<Notification> getItems() {
        return items;
    }
}
