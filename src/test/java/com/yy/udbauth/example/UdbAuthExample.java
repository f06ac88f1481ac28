/*
 * Runs the SDK end to end as a host app would. It initializes, registers a listener, sends a
 * login, and feeds a hand-built server answer back through handleResponse. It then prints the
 * credit, the token and a QR code URL.
 */
package com.yy.udbauth.example;

import com.yy.udbauth.AuthEvent;
import com.yy.udbauth.AuthRequest;
import com.yy.udbauth.AuthSDK;
import com.yy.udbauth.PacketListener;
import com.yy.udbauth.UdbAuthSDKProxy;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays the host app: initialises the SDK, sends a login, plays the server's answer and prints
 * what comes back. Run with: mvn -q test -Dtest=UdbAuthExample
 */
@RunWith(RobolectricTestRunner.class)
public class UdbAuthExample {

    @Test
    public void run() throws Exception {
        UdbAuthSDKProxy proxy = new UdbAuthSDKProxy();
        System.out.println("initialize: " + proxy.initialize(RuntimeEnvironment.getApplication(), "app1", "key1"));

        // The listener is set after initialize; each received payload is parsed back into an event
        // to show its op_cmd and context.
        proxy.setCallback(new PacketListener() {
            @Override
            public void onPacketSent(int uri, byte[] payload) {
                System.out.println("sent " + uri + ": " + new String(payload));
            }

            @Override
            public void onPacketReceived(int uri, byte[] payload) {
                AuthEvent.AuthBaseEvent event = AuthSDK.parseEvent(payload);
                System.out.println("received " + uri + ": op_cmd " + event.opCmd() + ", context " + event.getContext());
            }
        });

        // The request id serves as the login's context, and the answer below echoes it, so the
        // received event can be matched to this request.
        String context = AuthSDK.generateRequestId();
        // hashString turns the password into its digest before it goes into the request.
        proxy.sendRequest(new AuthRequest.LoginReq("alice", AuthSDK.hashString("secret"), 0, null, context).marshall());

        JSONObject answer = new JSONObject()
                .put("op_cmd", "1")
                .put("json_ver", "0")
                .put("login_res", new JSONObject().put("uid", "1001").put("credit", "credit-1001").put("context", context));
        proxy.handleResponse(answer.toString().getBytes());

        System.out.println("credit: " + AuthSDK.getCredit("1001"));
        System.out.println("token: " + AuthSDK.getTokenString("app1"));
        System.out.println("qr code url: " + AuthSDK.buildQrCodeUrl("app1", "android", null, true));
    }
}
