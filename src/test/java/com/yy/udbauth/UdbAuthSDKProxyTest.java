/*
 * Drives UdbAuthSDKProxy and AuthSDK against ShadowAuthJNI, which records what reaches the native
 * layer. A PacketListener logs each packet as "sent uri payload" or "received uri payload". Before
 * initialize, calls answer false or leave the shadow untouched; after it, packets reach the
 * listener and session calls reach the shadow. AuthSDK and AuthJNI keep static state, so @Before
 * resets it through reflection.
 */
package com.yy.udbauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UdbAuthSDKProxyTest {
    private static final byte[] LOGIN_RES =
            "{\"op_cmd\":\"1\",\"json_ver\":\"0\",\"login_res\":{\"uid\":\"1001\",\"credit\":\"c1\",\"context\":\"ctx1\"}}".getBytes();

    private final Context context = RuntimeEnvironment.getApplication();
    private final UdbAuthSDKProxy proxy = new UdbAuthSDKProxy();
    private final List<String> packets = new ArrayList<>();

    /**
     * AuthSDK and AuthJNI keep their state for the life of the process; each test starts
     * uninitialised.
     */
    @Before
    public void uninitialised() throws Exception {
        // reset clears what the last test recorded; the reflective writes clear AuthSDK's
        // initialized flag and receiver and AuthJNI's loaded flag, so nothing set up by a previous
        // test is reused.
        ShadowAuthJNI.reset();
        set(AuthSDK.class, null, "initialized", false);
        set(AuthSDK.class, null, "receiver", null);
        set(AuthJNI.class, AuthJNI.getInstance(), "loaded", false);
        proxy.setCallback(new PacketListener() {
            @Override
            public void onPacketSent(int uri, byte[] payload) {
                packets.add("sent " + uri + " " + new String(payload));
            }

            @Override
            public void onPacketReceived(int uri, byte[] payload) {
                packets.add("received " + uri + " " + new String(payload));
            }
        });
    }

    private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    @Test
    public void initSdkHandsTheUdbInfoToTheNativeLayer() throws Exception {
        // initSdk is expected to pass the app id, key, uid and both DeviceInfoUtils device values
        // to the native layer in one JSON object, and to store the id and key in SdkGlobals.
        assertTrue(AuthSDK.initSdk(context, "app1", "key1", "0", false, "42"));

        JSONObject info = ShadowAuthJNI.udbInfo;
        assertEquals("app1", info.getString("appid"));
        assertEquals("key1", info.getString("appkey"));
        assertEquals(DeviceInfoUtils.getVirtualDeviceId(context), info.getString("deviceid"));
        assertEquals(DeviceInfoUtils.getVirtualDeviceInfo(context), info.getString("deviceinfo"));
        assertEquals("42", info.getString("uid"));
        assertEquals("yyim", ShadowAuthJNI.verifyAppid);
        assertEquals("app1", SdkGlobals.getAppId());
        assertEquals("key1", SdkGlobals.getAppKey());

        // A second initSdk still answers true but leaves the first call's udbInfo in place, so
        // only the first initialisation reaches the native layer.
        assertTrue(AuthSDK.initSdk(context, "app2", "key2", "0", false, "43"));
        assertEquals("app1", ShadowAuthJNI.udbInfo.getString("appid"));

        // proxy.initialize on an SDK that is already initialised still answers true, and hands the
        // shadow an app id of 1 and an empty user id.
        assertTrue(proxy.initialize(context, "app1", "key1"));
        assertEquals(1, ShadowAuthJNI.appId);
        assertEquals("", ShadowAuthJNI.userId);
    }

    @Test
    public void connectivityStillReachesTheNativeLayerAfterTheInitialisingActivityGoes() {
        final List<BroadcastReceiver> activityReceivers = new ArrayList<>();
        // The wrapper stands in for an Activity and records every receiver registered through it,
        // so the test can drop them.
        Context activity = new ContextWrapper(context) {
            @Override
            public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
                activityReceivers.add(receiver);
                return super.registerReceiver(receiver, filter);
            }
        };
        assertTrue(AuthSDK.initSdk(activity, "app1", "key1", "0", false, "42"));
        // Android drops an Activity's receivers when the Activity is destroyed.
        for (BroadcastReceiver receiver : activityReceivers) {
            // Unregistering them mimics the Activity's end; the broadcast below must still update
            // carrierType, which holds only if the SDK's connectivity receiver was not among those
            // registered through this wrapper.
            activity.unregisterReceiver(receiver);
        }

        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcasts are delivered on the main looper, so it is drained before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DeviceInfoUtils.getNetworkTypeCode(context), ShadowAuthJNI.carrierType);
    }

    @Test
    public void initSdkThatThrowsAnswersFalse() {
        // A null context must make both entry points answer false, leave isInitialized false, and
        // never set the shadow's user id.
        assertFalse(AuthSDK.initSdk(null, "app1", "key1", "0", false, "42"));
        assertFalse(AuthSDK.isInitialized());
        assertFalse(proxy.initialize(null, "app1", "key1"));
        assertNull(ShadowAuthJNI.userId);
    }

    @Test
    public void packetsReachTheListenerOnlyAfterInitialize() {
        byte[] login = new AuthRequest.LoginReq("alice", "pw", 0, null, "ctx1").marshall();
        // Before initialize, both calls answer false and the listener hears nothing.
        assertFalse(proxy.sendRequest(login));
        assertFalse(proxy.handleResponse(LOGIN_RES));

        assertTrue(proxy.initialize(context, "app1", "key1"));
        assertTrue(proxy.sendRequest(login));
        assertTrue(proxy.handleResponse(LOGIN_RES));
        assertEquals("sent 1 " + new String(login), packets.get(0));
        assertEquals("received 1 " + new String(LOGIN_RES), packets.get(1));
        // substring(11) drops the "received 1 " prefix (eight letters, a space, the digit and a
        // space), so the original response bytes can be parsed again.
        AuthEvent.AuthBaseEvent event = AuthSDK.parseEvent(packets.get(1).substring(11).getBytes());
        assertEquals(AuthRequest.OpCmd.LOGIN, event.opCmd());
        assertEquals("ctx1", event.getContext());

        proxy.setCallback(new PacketListener() {
            @Override
            public void onPacketSent(int uri, byte[] payload) {
                throw new IllegalStateException("listener fails");
            }

            @Override
            public void onPacketReceived(int uri, byte[] payload) {
                throw new IllegalStateException("listener fails");
            }
        });
        // A listener that throws does not change the result: both calls still answer true.
        assertTrue(proxy.sendRequest(login));
        assertTrue(proxy.handleResponse(LOGIN_RES));
    }

    @Test
    public void sessionControlsReachTheNativeLayerOnlyAfterInitialize() {
        ShadowAuthJNI.loggedInUid = "1001";
        // Without initialize none of these calls reaches the shadow: net status and server time
        // stay 0, no packet is sent, and logout leaves the preset uid in place.
        proxy.setNetStatus(3);
        proxy.syncServerTime(1700000000);
        proxy.reAuth();
        proxy.logout();
        assertEquals(0, ShadowAuthJNI.netStatus);
        assertEquals(0, ShadowAuthJNI.serverTime);
        assertTrue(packets.isEmpty());
        assertEquals("1001", ShadowAuthJNI.loggedInUid);

        assertTrue(proxy.initialize(context, "app1", "key1"));
        assertTrue(proxy.handleResponse(LOGIN_RES));
        proxy.setNetStatus(3);
        proxy.syncServerTime(1700000000);
        proxy.reAuth();
        assertEquals(3, ShadowAuthJNI.netStatus);
        assertEquals(1700000000, ShadowAuthJNI.serverTime);
        // Index 0 is the received login response, so index 1 is the reAuth request, sent with uri
        // 2 and carrying the credit c1 from that response.
        assertTrue(packets.get(1).startsWith("sent 2 "));
        assertTrue(packets.get(1).contains("\"credit\":\"c1\""));
        proxy.logout();
        assertNull(ShadowAuthJNI.loggedInUid);

        // With only proxy.initialize used, a connectivity broadcast still updates the shadow's
        // carrier type.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DeviceInfoUtils.getNetworkTypeCode(context), ShadowAuthJNI.carrierType);
    }

    @Test
    public void creditsAndTokensFollowTheLogin() {
        assertTrue(proxy.initialize(context, "app1", "key1"));
        assertTrue(proxy.handleResponse(LOGIN_RES));

        // The login response stores its credit under uid 1001; after clearCredit, getCredit
        // answers an empty string rather than null.
        assertEquals("c1", AuthSDK.getCredit("1001"));
        AuthSDK.clearCredit("1001");
        assertEquals("", AuthSDK.getCredit("1001"));
        assertEquals(40, AuthSDK.getTokenString("app1").length());
        assertEquals(40, AuthSDK.getToken2String("svc", "name").length());
        assertEquals(40, AuthSDK.getOtp("app1").length());
        assertEquals(40, AuthSDK.getWebToken().length());
        assertEquals(40, AuthSDK.getYYCookies().length);

        proxy.logout();
        // After logout each session-bound getter answers null, while getTokenByPassportString,
        // which takes its own account and passport, still answers.
        assertNull(AuthSDK.getTokenString("app1"));
        assertNull(AuthSDK.getToken2String("svc", "name"));
        assertNull(AuthSDK.getOtp("app1"));
        assertNull(AuthSDK.getWebToken());
        assertNull(AuthSDK.getYYCookies());
        assertNotNull(AuthSDK.getTokenByPassportString("alice", "passport"));
    }

    @Test
    public void qrHelpersBuildTheUrlAndDecodeTheLoginData() {
        assertTrue(proxy.initialize(context, "app1", "key1"));

        String devmsg = AuthSDK.getDeviceData();
        assertEquals(40, devmsg.length());
        // The devmsg in the URL is exactly what getDeviceData returned. With a null second
        // argument, the URL carries encryptType, appid, cbkType and devmsg in that order.
        assertEquals("https://auth.example/open/qrcode/init.do?encryptType=1&appid=app1&cbkType=cb&devmsg=" + devmsg,
                AuthSDK.buildQrCodeUrl("app1", null, "cb", true));
        // decodeQrLoginData answers the query after '?', and null when the URL has none.
        assertEquals("qrid=9&t=1", AuthSDK.decodeQrLoginData("https://qr.example/login?qrid=9&t=1"));
        assertNull(AuthSDK.decodeQrLoginData("https://qr.example/login"));
    }
}
