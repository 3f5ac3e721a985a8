/*
 * Carries an error reply from the server: status, message, numeric code, and the file, method,
 * line and version it reports. The values are exposed through getters only. Four public code
 * constants let callers compare against getCode.
 */
package com.zalbevio.wooproject.models;

public class WooError {

    /**
     * Written in hex, but compared and printed as ints. For example, LOGIN_INCORRECT appears as 26
     * in toString.
     */
    public static final int ACCEPT_TERMS_CONDITIONS = 0x000C;
    public static final int LOGIN_INCORRECT = 0x001a;
    public static final int REGISTER_ERROR_ALREADY_EXISTS = 0x0016;
    public static final int NEED_ACCOUNT_ACTIVATION = 0x003a;

    private String status;
    private String message;
    private String file;
    private int code;
    private String method;
    private int line;
    private float version;

    /**
     * With no setters, this empty constructor leaves every field at its default unless the fields
     * are filled by reflection, such as by Gson.
     */
    public WooError () {}

    public String getStatus () {
        return status;
    }

    public String getMessage () {
        return message;
    }

    public String getFile () {
        return file;
    }

    public int getCode () {
        return code;
    }

    public String getMethod () {
        return method;
    }

    public int getLine () {
        return line;
    }

    public float getVersion () {
        return version;
    }

    @Override
    public String toString() {
        // Prints the code in decimal. Code 0x001a with a null message gives "Code = 26 , Message =
        // null".
        return "Code = " + code + " , Message = " + message;
    }
}
