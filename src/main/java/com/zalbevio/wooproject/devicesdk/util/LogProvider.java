package com.zalbevio.wooproject.devicesdk.util;

public interface LogProvider {

    /**
     * Every call takes the message first, then the tag.
     */
    void warn(String message, String tag);

    void error(String message, String tag);

    void error(String message, String tag,Throwable t);

    void logRemotely(Throwable throwable);

    void debug(String message,String tag);
}
