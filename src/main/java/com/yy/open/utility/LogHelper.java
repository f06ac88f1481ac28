/*
 * Routes SDK log lines under the tag "authsdk" to a Logger set on the shared instance, or to
 * Android's Log when no Logger is set. In that fallback, info and debug both write at info level
 * through Log.i.
 */
package com.yy.open.utility;

import android.util.Log;

import com.yy.open.Logger;

public class LogHelper {
    public Logger logger = null;

    private static LogHelper instance = null;

    public static LogHelper getInstance() {
        if (instance == null) {
            instance = new LogHelper();
        }
        return instance;
    }

    public void setLogger(Logger logger) {
        this.logger = logger;
    }

    public void info(String text) {
        if ( logger != null ) {
            logger.info("authsdk", text);
        } else {
            Log.i("authsdk", text);
        }
    }


    public void debug(String text) {
        if ( logger != null ) {
            logger.debug("authsdk", text);
        } else {
            Log.i("authsdk", text);
        }
    }


}
