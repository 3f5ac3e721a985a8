package com.zalbevio.wooproject.utils;

/**
 * Log.logRemotely forwards here, so remote reporting is off for every caller.
 */
public class LogExceptionsRemotely {

    /**
     * Remote exception logging; currently does nothing.
     * @param t the exception
     */
    public static void logException(Throwable t) {
    }
}
