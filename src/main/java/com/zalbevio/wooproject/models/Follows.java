package com.zalbevio.wooproject.models;

/**
 * Followers or followings list; same body as Users.
 */
public class Follows extends Users {
}
