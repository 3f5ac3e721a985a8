/*
 * Carries one notification row, field for field the columns that NotificationDBDao maps: sender
 * details, receiver, type, creation time, read and shown flags, item id, content and sport. Every
 * field is a nullable wrapper or String, which matches the nullable columns. The no-argument
 * constructor and the setters let the DAO refill an existing instance, and the full constructor
 * takes the fields in column order.
 */
package com.zalbevio.wooproject.dao;

/**
 * A stored notification, keyed by the server's notification id. shown is set once the user has
 * seen it; sport is the sport selected when it was stored.
 */
public class NotificationDB {

    /**
     * This is the primary key of the NOTIFICATION table. Its column is NOT NULL, so it must be set
     * before the entity is saved.
     */
    private String idValue;
    private String idSender;
    private String senderName;
    private String senderLastname;
    private String sessionName;
    private String senderImageUrl;
    private String idReceiver;
    private String type;
    /**
     * Stored as an SQLite INTEGER through bindLong; a null value leaves the column NULL.
     */
    private Long created;
    /**
     * Kept as an Integer rather than a Boolean like shown, so the DAO stores whatever number it
     * holds in column READ.
     */
    private Integer read;
    /**
     * The DAO writes this as 1 or 0 and reads back any nonzero value as true; null stays null.
     */
    private Boolean shown;
    private String idItem;
    private String content;
    private String sport;

    public NotificationDB() {
    }

    /**
     * The arguments follow column ordinals 0 to 13, as NotificationDBDao.readEntity passes them.
     * Swapping two String parameters would still compile but would mix up the columns.
     */
    public NotificationDB(String idValue, String idSender, String senderName, String senderLastname, String sessionName, String senderImageUrl, String idReceiver, String type, Long created, Integer read, Boolean shown, String idItem, String content, String sport) {
        this.idValue = idValue;
        this.idSender = idSender;
        this.senderName = senderName;
        this.senderLastname = senderLastname;
        this.sessionName = sessionName;
        this.senderImageUrl = senderImageUrl;
        this.idReceiver = idReceiver;
        this.type = type;
        this.created = created;
        this.read = read;
        this.shown = shown;
        this.idItem = idItem;
        this.content = content;
        this.sport = sport;
    }

    public String getIdValue() {
        return idValue;
    }

    public void setIdValue(String idValue) {
        this.idValue = idValue;
    }

    public String getIdSender() {
        return idSender;
    }

    public void setIdSender(String idSender) {
        this.idSender = idSender;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderLastname() {
        return senderLastname;
    }

    public void setSenderLastname(String senderLastname) {
        this.senderLastname = senderLastname;
    }

    public String getSessionName() {
        return sessionName;
    }

    public void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }

    public String getSenderImageUrl() {
        return senderImageUrl;
    }

    public void setSenderImageUrl(String senderImageUrl) {
        this.senderImageUrl = senderImageUrl;
    }

    public String getIdReceiver() {
        return idReceiver;
    }

    public void setIdReceiver(String idReceiver) {
        this.idReceiver = idReceiver;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public Integer getRead() {
        return read;
    }

    public void setRead(Integer read) {
        this.read = read;
    }

    public Boolean getShown() {
        return shown;
    }

    public void setShown(Boolean shown) {
        this.shown = shown;
    }

    public String getIdItem() {
        return idItem;
    }

    public void setIdItem(String idItem) {
        this.idItem = idItem;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSport() {
        return sport;
    }

    public void setSport(String sport) {
        this.sport = sport;
    }
}
