package com.zalbevio.wooproject.devicesdk.util;

public interface LogProvider {

    /**
     * Every call takes the tag first, then the message.
     */
    void warn(String tag, String message);

    void error(String tag, String message);

    void error(String tag, String message,Throwable t);

    void logRemotely(Throwable throwable);

    void debug(String tag,String message);
}
