package com.zalbevio.wooproject.models;

/**
 * Generic API reply: status is "ok" on success, message is the text shown to the user.
 */
public class ApiResponse extends BaseModel {
}
