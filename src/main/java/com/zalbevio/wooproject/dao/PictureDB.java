package com.zalbevio.wooproject.dao;

/**
 * A stored picture: a user's "user" or "cover" picture, or a "session" picture, which also
 * carries its session id. id is assigned by SQLite on insert.
 */
public class PictureDB {

    private Long id;
    private String type;
    private String url;
    private String userId;
    private String sessionId;

    public PictureDB() {
    }

    public PictureDB(Long id, String type, String url, String userId, String sessionId) {
        this.id = id;
        this.type = type;
        this.url = url;
        this.userId = userId;
        this.sessionId = sessionId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
