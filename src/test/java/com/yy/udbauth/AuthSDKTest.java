/*
 * Tests AuthSDK's static helpers: event parsing in Merge and Separate mode, request ids, and
 * string hashing. The mode is static state, so @After puts it back to Merge for the tests that
 * follow.
 */
package com.yy.udbauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuthSDKTest {
    private static final byte[] LOGIN_RES =
            "{\"op_cmd\":\"1\",\"json_ver\":\"0\",\"login_res\":{\"uid\":\"1001\",\"credit\":\"c1\",\"context\":\"ctx1\"}}".getBytes();

    @After
    public void mergeMode() {
        // Without this reset, a test that switches to Separate would change how every later parse
        // shapes its root object.
        AuthSDK.setMode(AuthSDK.Mode.Merge);
    }

    @Test
    public void parseEventMergesThePayloadByDefault() throws Exception {
        AuthEvent.AuthBaseEvent event = AuthSDK.parseEvent(LOGIN_RES);
        assertEquals(AuthRequest.OpCmd.LOGIN, event.opCmd());
        assertEquals(0, event.getJsonVer());
        assertEquals("ctx1", event.getContext());
        JSONObject parent = event.getParentJsonObject();
        // In Merge mode the login_res fields sit on the root beside op_cmd, and the login_res key
        // itself is removed.
        assertEquals("1001", parent.getString("uid"));
        assertEquals("1", parent.getString("op_cmd"));
        assertFalse(parent.has("login_res"));
    }

    @Test
    public void parseEventKeepsThePayloadInSeparateMode() throws Exception {
        AuthSDK.setMode(AuthSDK.Mode.Separate);
        AuthEvent.AuthBaseEvent event = AuthSDK.parseEvent(LOGIN_RES);
        assertEquals("ctx1", event.getContext());
        JSONObject parent = event.getParentJsonObject();
        // In Separate mode the root keeps login_res as a nested object, so uid is found only
        // inside it, while getContext still reads the payload's context.
        assertFalse(parent.has("uid"));
        assertEquals("c1", parent.getJSONObject("login_res").getString("credit"));
    }

    @Test
    public void parseEventAnswersNullForBytesThatAreNotJson() {
        assertNull(AuthSDK.parseEvent("not json".getBytes()));
        assertNull(AuthSDK.parseEvent(null));
        // An empty object still parses: with no op_cmd the event reports UNKNOWN rather than being
        // null.
        assertEquals(AuthRequest.OpCmd.UNKNOWN, AuthSDK.parseEvent("{}".getBytes()).opCmd());
    }

    @Test
    public void requestIdsStartWithTheAppIdAndCountUp() {
        SdkGlobals.setAppId("app1");
        String first = AuthSDK.generateRequestId();
        String second = AuthSDK.generateRequestId();
        assertTrue(first.startsWith("app1"));
        // The id's last underscore-separated part is a counter, so if one call ends in _7 the next
        // must end in _8.
        int counter = Integer.parseInt(first.substring(first.lastIndexOf('_') + 1));
        assertTrue(second.endsWith("_" + (counter + 1)));
    }

    @Test
    public void hashStringIsSha1Hex() {
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", AuthSDK.hashString("abc"));
    }
}
