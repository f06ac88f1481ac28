/*
 * Tests AgentActivity under Robolectric by driving its login flow through the shadow package
 * manager. For a login, the host first gives a target screen and the caller must be installed with
 * a signature. The first test checks that the target is started for a result with the request code
 * and a bundle that now holds the caller's package and signature digest, and that the answer is
 * handed back. The second test checks the result code for each case where the activity gives up.
 */
package com.yy.udbauth.open.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AgentActivityTest {
    private static final String LOGIN_SCREEN = "com.host.LoginActivity";
    private static final String CALLER = "com.host.caller";

    /**
     * The shadow of this application's package manager holds every package and activity record
     * that the tests add.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The host app names its login screen in AgentActivity's "target" meta-data.
     */
    private void hostGivesTarget() {
        ActivityInfo agent = new ActivityInfo();
        agent.name = AgentActivity.class.getName();
        agent.packageName = app.getPackageName();
        agent.metaData = new Bundle();
        agent.metaData.putString("target", LOGIN_SCREEN);
        // addOrUpdateActivity replaces the record for AgentActivity, so the activity must be
        // started after this call to see the meta-data.
        shadowOf(app.getPackageManager()).addOrUpdateActivity(agent);
    }

    /**
     * Request code 7 and an empty bundle are checked later on the forwarded intent.
     */
    private AgentActivity start(String action) {
        Intent intent = new Intent(app, AgentActivity.class)
                .putExtra("action", action)
                .putExtra("request_code", 7)
                .putExtra("bundle", new Bundle());
        ActivityController<AgentActivity> controller = Robolectric.buildActivity(AgentActivity.class, intent);
        // The calling package is set before create(), because the result of create() is asserted
        // straight away in each flow below.
        shadowOf(controller.get()).setCallingPackage(CALLER);
        return controller.create().get();
    }

    @Test
    public void loginIsForwardedToTheTargetAndItsResultHandedBack() throws Exception {
        PackageInfo caller = new PackageInfo();
        caller.packageName = CALLER;
        // The Signature is built from a hex string, so its bytes are 0x0a, 0x0b, 0x0c, the same
        // bytes hashed on the expected-digest line below.
        caller.signatures = new Signature[]{new Signature("0a0b0c")};
        shadowOf(app.getPackageManager()).installPackage(caller);
        hostGivesTarget();

        AgentActivity activity = start("action_login");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LOGIN_SCREEN, started.intent.getComponent().getClassName());
        assertEquals(7, started.requestCode);
        Bundle bundle = started.intent.getBundleExtra("bundle");
        assertEquals(CALLER, bundle.getString("calling_package"));
        byte[] md5 = MessageDigest.getInstance("MD5").digest(new byte[]{0x0a, 0x0b, 0x0c});
        // BigInteger(1, ...) reads the digest as unsigned, and %032X pads it with leading zeros,
        // giving exactly 32 uppercase hex digits.
        assertEquals(String.format("%032X", new BigInteger(1, md5)), bundle.getString("calling_sign"));

        // The result goes to the request started above, and its code and uid extra are expected
        // back on AgentActivity unchanged.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("uid", "1001"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("1001", shadowOf(activity).getResultIntent().getStringExtra("uid"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherwiseItFinishesWithItsCode() {
        // No "target" meta-data is given yet, so the activity finishes during create with this
        // code.
        AgentActivity noTarget = start("action_login");
        assertEquals(444222104, shadowOf(noTarget).getResultCode());
        assertTrue(noTarget.isFinishing());

        // There is still no target here, so this code shows that an unknown action is reported
        // instead of the missing target.
        AgentActivity otherAction = start("action_other");
        assertEquals(444222001, shadowOf(otherAction).getResultCode());

        hostGivesTarget();
        AgentActivity waiting = start("action_login");
        // With a target the activity stays open waiting for the login result, and the back key
        // ends it with its own code.
        waiting.onBackPressed();
        assertEquals(444111002, shadowOf(waiting).getResultCode());
        assertTrue(waiting.isFinishing());
    }
}
