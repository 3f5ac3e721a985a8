package com.zalbevio.wooproject.models;

import com.google.gson.annotations.SerializedName;

/**
 * A server notification (like, follow, comment...). item is the session it is about, null when
 * there is none. created is in epoch seconds; read is 0 until read.
 */
public class Notification {

    @SerializedName("_id")
    private IdValue id;
    @SerializedName("_sender")
    private IdValue senderId;
    @SerializedName("_receiver")
    private IdValue receiverId;
    @SerializedName("_item")
    private IdValue item;
    @SerializedName("sender_name")
    private String senderName;
    @SerializedName("sender_lastname")
    private String senderLastname;
    @SerializedName("sender_image")
    private String senderImage;
    @SerializedName("session_name")
    private String sessionName;
    private String type;
    private long created;
    private int read;
    private String content;

    public IdValue getId() {
        return id;
    }

    public IdValue getSenderId() {
        return senderId;
    }

    public IdValue getReceiverId() {
        return receiverId;
    }

    public IdValue getItem() {
        return item;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderLastname() {
        return senderLastname;
    }

    public String getSenderImage() {
        return senderImage;
    }

    public String getSessionName() {
        return sessionName;
    }

    public String getType() {
        return type;
    }

    public long getCreated() {
        return created;
    }

    public int getRead() {
        return read;
    }

    public String getContent() {
        return content;
    }
}
