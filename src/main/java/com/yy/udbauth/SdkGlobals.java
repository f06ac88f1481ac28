package com.yy.udbauth;

import android.content.Context;

public class SdkGlobals {
    private static Context appContext = null;

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context appContext) {
        // Null is ignored, so an earlier context is kept. Storing the application context avoids
        // holding on to an Activity.
        if (appContext != null) {
            SdkGlobals.appContext = appContext.getApplicationContext();
        }
    }

    private static String sessionId = "";

    public static String getSessionId() {
        return sessionId;
    }

    public static void setSessionId(String sessionId) {
        // Unlike setAppContext, this accepts null, so getSessionId may return null after such a
        // call.
        SdkGlobals.sessionId = sessionId;
    }

    private static String userToken = "";

    public static String getUserToken() {
        return userToken;
    }

    public static void setUserToken(String userToken) {
        // Null is accepted and stored as given.
        SdkGlobals.userToken = userToken;
    }

    public static String getSdkVersionFull() {
        return SdkConstants.SDK_VERSION_FULL;
    }

    public static String getSdkVersion() {
        return SdkConstants.SDK_VERSION;
    }

    public static String getCommitHash() {
        return SdkConstants.COMMIT_HASH;
    }
}
