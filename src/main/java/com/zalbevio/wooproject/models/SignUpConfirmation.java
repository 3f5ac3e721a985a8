package com.zalbevio.wooproject.models;

/**
 * Sign-up reply, same {status, message} body as ApiResponse.
 */
public class SignUpConfirmation extends BaseModel {
}
