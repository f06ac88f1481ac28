/*
 * Static entry point of the auth SDK, turning Java strings into byte arrays for the native methods
 * in AuthJNI and turning the results back. initSdk must run first: it stores the context and app
 * credentials in SdkGlobals, starts the log service, registers a connectivity receiver, builds a
 * JSON description of the app and device, loads the native library and hands that JSON over. Its
 * result becomes the initialized flag. Most other methods wrap one native call, print any
 * Throwable and return null or nothing, so callers see null both for errors and for a missing
 * native result.
 */
package com.yy.udbauth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.yy.udbauth.log.UdbLogManager;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthSDK {
    /**
     * Read only by setMode: Separate sets AuthEvent.separateMode to true, and Merge sets it to
     * false.
     */
    public static enum Mode {
        Merge, Separate;
    }

    /**
     * After one successful call, later calls return true at once and ignore their arguments; after
     * a failure, the next call runs everything again. SdkGlobals keeps the context, app id and key
     * even when this call fails.
     */
    public static boolean initSdk(Context context, String appid, String appkey, String environment, boolean enableAnony, String uid) {
        if (isInitialized()) {
            return true;
        }

        String deviceId = null;
        try {
            SdkGlobals.setAppContext(context.getApplicationContext());
            SdkGlobals.setAppId(appid);
            SdkGlobals.setAppKey(appkey);

            //初始化日志服务
            UdbLogManager.getInstance().init(context);

            // The receiver is registered only once, on the application context so that it outlives
            // an Activity handed in, and repeated attempts after a failure add no duplicate receivers.
            if (receiver == null) {
                receiver = new ConnectivityReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE"); //监听网络状态变化
                context.getApplicationContext().registerReceiver(receiver, intentFilter);
            }

            //deviceId 在某些情况下有可能会取不到

            deviceId = DeviceInfoUtils.getVirtualDeviceId(context);
            // getDir creates the private directory if it does not exist yet; its absolute path
            // reaches the native side as filepath.
            File dir = context.getDir("auth", Context.MODE_PRIVATE);

            JSONObject udbInfo = new JSONObject();
            udbInfo.put("appid", appid);
            udbInfo.put("appkey", appkey);
            udbInfo.put("appver", DeviceInfoUtils.getAppVersionInfo(context));
            udbInfo.put("deviceid", deviceId);
            udbInfo.put("sdkver", "2.0.2");
            udbInfo.put("deviceinfo", DeviceInfoUtils.getVirtualDeviceInfo(context));
            udbInfo.put("devicename", DeviceInfoUtils.getManufacturer() + " " + DeviceInfoUtils.getModel());
            udbInfo.put("imei", DeviceInfoUtils.getImei(context));
            udbInfo.put("mac", DeviceInfoUtils.getWifiMacAddress(context));
            udbInfo.put("platform", "0");
            udbInfo.put("lcid", "2052"); //中国区
            udbInfo.put("mnc", DeviceInfoUtils.getMnc(context));
            udbInfo.put("mcc", DeviceInfoUtils.getMcc(context));
            udbInfo.put("systemver", DeviceInfoUtils.getOsVersion());
            udbInfo.put("enableAnony", enableAnony);
            udbInfo.put("terminaltype", environment);
            udbInfo.put("filepath", dir.getAbsolutePath());
            udbInfo.put("uid", uid);

            // A null device id does not stop initialization. The native library list is put into
            // udbInfo itself, so it also reaches setUdbInfo, and a copy without the appkey is
            // saved as a client log.
            if ( deviceId == null ) {
                //加载的SO 文件列表
                udbInfo.put("libs", DeviceInfoUtils.listNativeLibs(context));

                //日志中不记录 appkey
                JSONObject logInfo = new JSONObject(udbInfo.toString());
                logInfo.remove("appkey");
                String log = String.format("device_error:%s", logInfo.toString());
                UdbLogManager.getInstance().saveClientLog(3, "", appid, "", "", "", log);
            }

            //加载SO
            AuthJNI.getInstance().loadLibrary();

            //发送UDB项目信息
            initialized = AuthJNI.setUdbInfo(udbInfo.toString().getBytes());

            // Runs whether or not setUdbInfo succeeded; the method still reports only the
            // setUdbInfo result.
            AuthJNI.insertVerifyAppid("yyim".getBytes());

            return initialized;
        } catch (JSONException e) {
            e.printStackTrace();

            // Logs the device id if it was already read, or null otherwise, together with the list
            // of native libraries.
            UdbLogManager.getInstance().saveClientLog(3,
                    deviceId, appid, "", "", "",
                    "auth_init_failed_by_json_err: " + e.getMessage() + ", libs:" + DeviceInfoUtils.listNativeLibs(context));

        } catch (Throwable e) {
            e.printStackTrace();

            // If loadLibrary failed, setUdbInfo throws UnsatisfiedLinkError and control lands
            // here.
            UdbLogManager.getInstance().saveClientLog(3,
                    deviceId, appid, "", "", "",
                    "auth_init_failed_by_unknown_err : " + e.getMessage() + ", libs:" + DeviceInfoUtils.listNativeLibs(context));
        }

        // Reached only through the catch blocks; the flag is cleared so that a later initSdk call
        // retries.
        initialized = false;

        return false;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * A null mode matches neither branch and leaves the current setting unchanged.
     */
    public static void setMode(Mode mode) {
        if (mode == Mode.Separate) {
            AuthEvent.separateMode = true;
        }
        if (mode == Mode.Merge) {
            AuthEvent.separateMode = false;
        }
    }

    public static AuthEvent.AuthBaseEvent parseEvent(byte[] bytes) {
        return AuthEvent.parseEvent(bytes);
    }


    /**
     * LOCK guards sequence in generateRequestId. The counter is never reset, so it keeps counting
     * for the life of the process and wraps to negative after Integer.MAX_VALUE increments.
     */
    private static final byte[] LOCK = new byte[0];
    private static int sequence = 0;
    /**
     * volatile so that a thread other than the one that ran initSdk sees the result through
     * isInitialized.
     */
    private static volatile boolean initialized = false;
    private static ConnectivityReceiver receiver = null;

    /**
     * The id is app id + current millis + "_" + counter. For example, app id "app1" at
     * 1700000000000 with counter 3 gives "app11700000000000_3". The lock keeps concurrent callers
     * from getting the same counter value.
     */
    public static String generateRequestId() {
        synchronized (LOCK) {
            return SdkGlobals.getAppId() + System.currentTimeMillis() + "_" + (++sequence);
        }
    }

    public static String hashString(String text) {
        return DeviceInfoUtils.sha1Hex(text);
    }


    /**
     * Starts from a fixed base address and always adds encryptType as 1 or 0. Each non-null
     * argument then follows in the order appid, clientType, cbkType, and devmsg comes last when
     * native device data is non-null. For example, encryptType true, appid "a1", clientType null
     * and cbkType "2" give encryptType=1&appid=a1&cbkType=2 after the base, before any devmsg.
     * Values are appended as given, and any Throwable, such as a library that is not loaded,
     * returns null.
     */
    public static String buildQrCodeUrl(String appid, String clientType, String cbkType, boolean encryptType) {
        try {
            StringBuilder text = new StringBuilder(128);
            text.append("https://auth.example/open/qrcode/init.do?");
            text.append("encryptType=");
            text.append(encryptType ? 1 : 0);
            if ( appid != null ) {
                text.append("&appid=");
                text.append(appid);
            }
            if ( clientType != null ) {
                text.append("&clientType=");
                text.append(clientType);
            }
            if ( cbkType != null ) {
                text.append("&cbkType=");
                text.append(cbkType);
            }

            byte[] devmsg = AuthJNI.getDeviceData();
            if (devmsg != null) {
                text.append("&devmsg=");
                text.append(new String(devmsg));
            }
            return text.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A null array from native makes the String constructor throw; that is caught too, so null
     * comes back either way.
     */
    public static String getDeviceData() {
        try {
            byte[] data = AuthJNI.getDeviceData();
            return new String(data);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * A null qrData throws in getBytes, is caught, and the method returns null.
     */
    public static String decodeQrLoginData(String qrData) {
        try {
            byte[] result = AuthJNI.decodeQRLoginData(qrData.getBytes());
            return new String(result);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getCredit(String appid) {
        try {
            byte[] result = AuthJNI.getCredit(appid.getBytes());
            return new String(result);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Failures are printed and otherwise ignored, so the caller gets no sign that clearing failed.
     */
    public static void clearCredit(String tokenKey) {
        try {
            AuthJNI.clearCredit(tokenKey.getBytes());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes serial straight to native as the type argument, unlike getTokenString and
     * getTokenBytes, which fix it.
     */
    @Deprecated
    public static byte[] getToken(String appId, int serial) {
        try {
            return AuthJNI.getToken(appId.getBytes(), serial);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The String form asks native for type 2 and the byte form below for type 0.
     * getTokenString/getTokenBytes and getToken2String/getToken2Bytes use the same pairing.
     */
    public static String getTokenByPassportString(String name, String passport) {
        try {
            return new String(AuthJNI.getTokenByPassport(name.getBytes(), passport.getBytes(), 2));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] getTokenByPassportBytes(String name, String passport) {
        try {
            return AuthJNI.getTokenByPassport(name.getBytes(), passport.getBytes(), 0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }


    public static String getTokenString(String appid) {
        try {
            return new String(AuthJNI.getToken(appid.getBytes(), 2));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] getTokenBytes(String appid) {
        try {
            return AuthJNI.getToken(appid.getBytes(), 0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * svcData goes into the native uctx argument and name into svcname.
     */
    public static String getToken2String(String svcData, String name) {
        try {
            return new String(AuthJNI.getToken2(svcData.getBytes(), 2, name.getBytes()));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] getToken2Bytes(String svcData, String name) {
        try {
            return AuthJNI.getToken2(svcData.getBytes(), 0, name.getBytes());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }


    public static String getWebToken() {
        try {
            return new String(AuthJNI.getWebToken());
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }


    public static String getOtp(String appid) {
        try {
            return new String(AuthJNI.getOTP(appid.getBytes()));
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String getOtpByUid(String appid, String uid) {
        try {
            return new String(AuthJNI.getOTPByUid(appid.getBytes(), uid.getBytes()));
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }


    public static byte[] getYYCookies() {
        try {
            return AuthJNI.getYYCookies();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    public static void insertVerifyAppid(String appid) {
        try {
            AuthJNI.insertVerifyAppid(appid.getBytes());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static String getSerNameApp(String data) {
        try {
            return new String(AuthJNI.getSerNameApp(data.getBytes()));
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Registered in initSdk for connectivity changes. Each broadcast reads the current network
     * type code from the stored application context and passes it to AuthJNI.setCarrierType. The
     * catch keeps a failing native call, for example one made before the library is loaded, from
     * escaping the receiver.
     */
    static class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                int type = DeviceInfoUtils.getNetworkTypeCode(SdkGlobals.getAppContext());
                AuthJNI.setCarrierType(type);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

}
