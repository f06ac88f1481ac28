/*
 * Checks the JSON that request classes marshall: a root with op_cmd, json_ver and one named
 * payload object. It also checks that the static checks tell a register request from an SMS
 * reglogin request by its text alone.
 */
package com.yy.udbauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuthRequestTest {

    @Test
    public void loginRequestsMarshallToTheirPayload() throws Exception {
        // The request is marshalled to bytes and parsed back, so the assertions see exactly what
        // would be sent.
        JSONObject login = new JSONObject(new String(
                new AuthRequest.LoginReq("alice", "pwsha1", 2, null, "ctx1").marshall()));
        assertEquals("1", login.getString("op_cmd"));
        assertEquals("0", login.getString("json_ver"));
        JSONObject pwd = login.getJSONObject("pwd_login");
        assertEquals("alice", pwd.getString("user"));
        assertEquals("pwsha1", pwd.getString("password"));
        assertEquals("2", pwd.getString("strategy"));
        assertEquals("ctx1", pwd.getString("context"));
        // No stra_token key is written for this request, whose fourth constructor argument is
        // null.
        assertFalse(pwd.has("stra_token"));

        AuthRequest.ThirdPartyLoginReq third = new AuthRequest.ThirdPartyLoginReq("qq", "sub", "1", "tok", "ctx2");
        // partnerUid is set after construction; marshall still writes it as partner_uid, while
        // oauth_url and strategy stay absent from the payload.
        third.partnerUid = "123";
        JSONObject root = new JSONObject(new String(third.marshall()));
        assertEquals("13", root.getString("op_cmd"));
        JSONObject payload = root.getJSONObject("3rdtoken_login");
        assertEquals("qq", payload.getString("source"));
        assertEquals("123", payload.getString("partner_uid"));
        assertEquals("ctx2", payload.getString("context"));
        assertFalse(payload.has("oauth_url"));
        assertFalse(payload.has("strategy"));
    }

    @Test
    public void registerAndSmsRegloginAreToldApart() {
        String register = new String(new AuthRequest.RegisterReq("13800000000", "1234", "pw", "c").marshall());
        String reglogin = new String(new AuthRequest.SmsRegloginReq("13800000000", "1234", "c").marshall());

        assertTrue(AuthRequest.RegisterReq.isRegisterReq(register));
        assertFalse(AuthRequest.SmsRegloginReq.isSmsRegloginReq(register));
        assertTrue(AuthRequest.SmsRegloginReq.isSmsRegloginReq(reglogin));
        assertFalse(AuthRequest.RegisterReq.isRegisterReq(reglogin));
        // Text that is not JSON makes both checks answer false instead of throwing.
        assertFalse(AuthRequest.RegisterReq.isRegisterReq("not json"));
        assertFalse(AuthRequest.SmsRegloginReq.isSmsRegloginReq("not json"));
    }
}
