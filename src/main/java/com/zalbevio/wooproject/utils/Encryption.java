package com.zalbevio.wooproject.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One-way transform of the password before it is stored or sent. The same input always gives the
 * same string, so the value stored at sign-up matches the one sent at every login.
 */
public final class Encryption {

    private Encryption() {
    }

    /**
     * Lower-case hex SHA-256 of the UTF-8 bytes.
     */
    public static String getStringEncrypted(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform ships SHA-256.
            throw new IllegalStateException(e);
        }
    }
}
