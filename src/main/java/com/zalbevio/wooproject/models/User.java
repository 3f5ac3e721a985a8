package com.zalbevio.wooproject.models;

import com.google.gson.annotations.SerializedName;

/**
 * Full user profile from /user/profile and /user/{id}.
 */
public class User extends BasicModel {

    @SerializedName("_id")
    private IdValue id;
    private String email;
    private String password;
    private String username;
    private String game_type;
    private UserDetails details;
    private Boolean enable_notifications;
    private Integer followers;
    private Integer following;
    private Boolean isfollowing;
    @SerializedName("profile_progression")
    private ProfileProgression profileProgression;

    public User() {
    }

    public IdValue getId() {
        return id;
    }

    public void setId(IdValue id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getGame_type() {
        return game_type;
    }

    public void setGame_type(String game_type) {
        this.game_type = game_type;
    }

    public UserDetails getDetails() {
        return details;
    }

    public void setDetails(UserDetails details) {
        this.details = details;
    }

    public Boolean isEnable_notifications() {
        return enable_notifications;
    }

    public void setEnable_notifications(Boolean enable_notifications) {
        this.enable_notifications = enable_notifications;
    }

    public Integer getFollowers() {
        return followers;
    }

    public void setFollowers(Integer followers) {
        this.followers = followers;
    }

    public Integer getFollowing() {
        return following;
    }

    public void setFollowing(Integer following) {
        this.following = following;
    }

    public Boolean isfollowing() {
        return isfollowing;
    }

    public void setIsfollowing(Boolean isfollowing) {
        this.isfollowing = isfollowing;
    }

    public ProfileProgression getProfileProgression() {
        return profileProgression;
    }

    public void setProfileProgression(ProfileProgression profileProgression) {
        this.profileProgression = profileProgression;
    }

    /**
     * Posted once a received User has been stored.
     */
    public static class UserUpdated {

        private final User user;

        public UserUpdated(User user) {
            this.user = user;
        }

        public User getUser() {
            return user;
        }
    }
}
