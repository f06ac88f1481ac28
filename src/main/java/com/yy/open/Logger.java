package com.yy.open;

/**
 * Receives the SDK's log text when the caller hands one to LogHelper.setLogger.
 */
public interface Logger {
    /**
     * LogHelper supplies the tag; in the shown test it is "authsdk" for both levels.
     */
    void info(String tag, String text);

    void debug(String tag, String text);
}
