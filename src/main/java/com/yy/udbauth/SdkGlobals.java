/*
 * Process-wide static holder for the application context, app id and app key, plus getters that
 * forward the SdkConstants version fields. Until the setters run, getAppContext returns null and
 * the id and key are empty strings.
 */
package com.yy.udbauth;

import android.content.Context;

public class SdkGlobals {
    private static Context appContext = null;

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * A null argument is ignored and keeps any earlier value; otherwise only the application
     * context is stored, so the Activity or other Context passed in is not held by this field.
     */
    public static void setAppContext(Context appContext) {
        if (appContext != null) {
            SdkGlobals.appContext = appContext.getApplicationContext();
        }
    }

    private static String appId = "";

    public static String getAppId() {
        return appId;
    }

    public static void setAppId(String appId) {
        // Unlike setAppContext, this accepts null, so getAppId may return null after such a
        // call.
        SdkGlobals.appId = appId;
    }

    private static String appKey = "";

    public static String getAppKey() {
        return appKey;
    }

    /**
     * Like setAppId, this stores null as is, so getAppKey can then return null instead of "".
     */
    public static void setAppKey(String appKey) {
        SdkGlobals.appKey = appKey;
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
