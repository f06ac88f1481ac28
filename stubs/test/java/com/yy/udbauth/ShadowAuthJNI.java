/*
 * Stand-in for udbauth-shared, the native sign-in engine that binds AuthJNI's native methods and
 * speaks to the auth servers; the project can't have it. This Robolectric shadow, registered in
 * robolectric.properties, keeps what it is handed, loops requests and answers back through
 * AuthJNI's callbacks, and hashes its inputs for tokens. It rebuilds no sign-in engine.
 */
package com.yy.udbauth;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringJoiner;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AuthJNI.class)
public class ShadowAuthJNI {
    static int appId;
    static int clientId;
    static String userId;
    static JSONObject udbInfo;
    static String verifyAppid;
    static int netStatus;
    static int serverTime;
    static int carrierType;
    static String loggedInUid;
    static final Map<String, String> credits = new HashMap<>();

    /**
     * Called by the tests before each one: Robolectric runs resetters of generated shadows only.
     */
    public static void reset() {
        appId = clientId = netStatus = serverTime = carrierType = 0;
        userId = verifyAppid = loggedInUid = null;
        udbInfo = null;
        credits.clear();
    }

    @Implementation
    protected boolean loadlib() {
        return true;
    }

    @Implementation
    protected static void init(int udbAppId, int udbClientId, byte[] userid) {
        appId = udbAppId;
        clientId = udbClientId;
        userId = new String(userid);
    }

    @Implementation
    protected static boolean setUdbInfo(byte[] info) throws JSONException {
        udbInfo = new JSONObject(new String(info));
        return true;
    }

    @Implementation
    protected static void insertVerifyAppid(byte[] clientType) {
        verifyAppid = new String(clientType);
    }

    @Implementation
    protected static void sendRequest(byte[] data) throws JSONException {
        JSONObject request = new JSONObject(new String(data));
        AuthJNI.getInstance().logBytes(data);
        AuthJNI.getInstance().dispatchSent(request.getInt("op_cmd"), data);
    }

    /**
     * A payload that carries "uid" and "credit" logs that uid in.
     */
    @Implementation
    protected static void handleResponse(byte[] data) throws JSONException {
        JSONObject answer = new JSONObject(new String(data));
        Iterator<String> names = answer.keys();
        while (names.hasNext()) {
            JSONObject payload = answer.optJSONObject(names.next());
            if (payload != null && payload.has("uid") && payload.has("credit")) {
                loggedInUid = payload.getString("uid");
                credits.put(loggedInUid, payload.getString("credit"));
            }
        }
        AuthJNI.getInstance().dispatchReceived(answer.getInt("op_cmd"), data);
    }

    @Implementation
    protected static void setNetStatus(int status) {
        netStatus = status;
    }

    @Implementation
    protected static void syncServerTime(int time) {
        serverTime = time;
    }

    @Implementation
    protected static void setCarrierType(int devType) {
        carrierType = devType;
    }

    @Implementation
    protected static void reAuth() throws JSONException {
        if (loggedInUid != null) {
            sendRequest(new AuthRequest.CreditLoginReq(loggedInUid, credits.get(loggedInUid), 0, null,
                    AuthSDK.generateRequestId()).marshall());
        }
    }

    @Implementation
    protected static void logout() {
        loggedInUid = null;
    }

    @Implementation
    protected static byte[] getCredit(byte[] uid) {
        String credit = credits.get(new String(uid));
        return credit == null ? new byte[0] : credit.getBytes();
    }

    @Implementation
    protected static void clearCredit(byte[] uid) {
        credits.remove(new String(uid));
    }

    @Implementation
    protected static byte[] getToken(byte[] ctx, int type) {
        return hashForLogin(new String(ctx), "token", type);
    }

    @Implementation
    protected static byte[] getToken2(byte[] uctx, int type, byte[] svcname) {
        return hashForLogin(new String(uctx), new String(svcname), "token2", type);
    }

    @Implementation
    protected static byte[] getWebToken() {
        return hashForLogin("webtoken");
    }

    @Implementation
    protected static byte[] getYYCookies() {
        return hashForLogin("cookies");
    }

    @Implementation
    protected static byte[] getOTP(byte[] pmpara) {
        return hashForLogin(new String(pmpara), "otp", serverTime);
    }

    @Implementation
    protected static byte[] getTokenByPassport(byte[] name, byte[] passport, int type) {
        return hash(new String(name), new String(passport), "passport", type);
    }

    @Implementation
    protected static byte[] getOTPByUid(byte[] uid, byte[] pmpara) {
        return hash(new String(uid), new String(pmpara), "otp");
    }

    @Implementation
    protected static byte[] getSerNameApp(byte[] para) {
        return hash(new String(para), "sername");
    }

    @Implementation
    protected static byte[] getDeviceData() throws JSONException {
        return AuthJNI.getInstance().execItna(udbInfo.getString("deviceid").getBytes());
    }

    @Implementation
    protected static byte[] decodeQRLoginData(byte[] qrData) {
        String text = new String(qrData);
        int mark = text.indexOf('?');
        return mark < 0 ? null : text.substring(mark + 1).getBytes();
    }

    /**
     * Null with nobody logged in; otherwise the hash of the parts and the logged-in uid.
     */
    private static byte[] hashForLogin(Object... parts) {
        if (loggedInUid == null) {
            return null;
        }
        Object[] withUid = Arrays.copyOf(parts, parts.length + 1);
        withUid[parts.length] = loggedInUid;
        return hash(withUid);
    }

    private static byte[] hash(Object... parts) {
        StringJoiner text = new StringJoiner("|");
        for (Object part : parts) {
            text.add(String.valueOf(part));
        }
        return DeviceInfoUtils.sha1Hex(text.toString()).getBytes();
    }
}
