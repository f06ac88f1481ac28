/*
 * Acts as an invisible go-between for another app's login request. onCreate reads the action,
 * request code and bundle from the launch intent. handleLoginRequest adds the caller's package and
 * an MD5 of its signing certificates, then forwards the bundle to the in-package activity named by
 * this activity's "target" meta-data. onActivityResult hands the target's result code and data
 * back unchanged and finishes. A flag saved in onSaveInstanceState stops a recreated instance from
 * forwarding the same request twice.
 */
package com.yy.udbauth.open.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.yy.udbauth.log.UdbAuthLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;

public class AgentActivity extends Activity {
    private static final String FLAG_RESTART = "isRestart";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fully transparent window keeps this pass-through screen from showing between the
        // caller and the target.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));

        if (this.getIntent() == null) {
            setResult(444222000);
            finish();
            return;
        }

        UdbAuthLog.logInfoPlain(this, "onCreate");

        // A restored instance has already forwarded the request and only waits for its result
        if (savedInstanceState == null || savedInstanceState.getBoolean(FLAG_RESTART) == false) {
            String action = getIntent().getStringExtra("action");
            int requestCode = getIntent().getIntExtra("request_code", 0);
            Bundle bundle = getIntent().getBundleExtra("bundle");

            // Only "action_login" is handled; any other or absent action ends at once with a fixed
            // error result code.
            if ("action_login".equals(action)) {
                handleLoginRequest(bundle, requestCode);
            } else {
                setResult(444222001);
                finish();
            }
        }
    }

    private void handleLoginRequest(Bundle bundle, int requestCode) {
        // getCallingPackage is only set when the caller used startActivityForResult. If the
        // signature lookup fails for any reason, calling_sign is stored as the empty string.
        String callingPkg = this.getCallingPackage();
        String callingSign = getAppSignatureMD5(callingPkg);
        bundle.putString("calling_package", callingPkg);
        bundle.putString("calling_sign", callingSign);

        if (getTargetComponent() != null) {
            Intent intent = new Intent();
            intent.setComponent(getTargetComponent());
            intent.putExtra("bundle", bundle);
            startActivityForResult(intent, requestCode);
        } else {
            setResult(444222104);
            finish();
        }
    }

    /**
     * Reads this activity's own manifest entry with GET_META_DATA and pairs its "target" class
     * name with this app's package. Returns null when there is no meta-data or the entry is not
     * found.
     */
    private ComponentName getTargetComponent() {
        try {
            final int flags = PackageManager.GET_META_DATA;
            ComponentName myActivity = getComponentName();
            ActivityInfo activityInfo = getPackageManager().getActivityInfo(myActivity, flags);
            if (activityInfo.metaData != null) {
                String target = activityInfo.metaData.getString("target");
                return new ComponentName(getPackageName(), target);
            } else {
                return null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UdbAuthLog.logInfoPlain(this, "onActivityResult");
        setResult(resultCode, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed, which finishes the activity and delivers whatever result
        // is set at that moment.
        setResult(444111002);
        super.onBackPressed();
        UdbAuthLog.logInfoPlain(this, "onBackPressed");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Marks the saved state so that a recreated instance skips forwarding in onCreate and only
        // waits for the pending onActivityResult.
        outState.putBoolean(FLAG_RESTART, true);
        super.onSaveInstanceState(outState);
        UdbAuthLog.logInfoPlain(this, "onSaveInstanceState");
    }

    /**
     * Concatenates the bytes of every non-null signing certificate in array order and hashes them
     * with getMD5. Any exception, such as an unknown package, yields "".
     */
    private String getAppSignatureMD5(String pkgName) {
        ByteArrayOutputStream out = null;
        try{
            PackageInfo packageInfo = getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            out = new ByteArrayOutputStream();
            for (Signature signature : signatures) {
                if (signature != null){
                    out.write(signature.toByteArray());
                }
            }
            out.flush();
            return getMD5(out.toByteArray());
        }catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
        return "";
    }

    /**
     * Returns the digest as uppercase hex, two characters per byte, high nibble first; a digest
     * byte 0xA5 becomes "A5". The unsigned shift and mask handle negative bytes, and failure
     * returns "".
     */
    private String getMD5(byte[] chars) {
        String ret = "";
        try {
            char hexDigits[] = {'0', '1', '2', '3', '4', '5',
                    '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(chars);
            byte[] bytes = md.digest();
            int j = bytes.length;
            char[] str = new char[j * 2];
            int k = 0;
            for (byte b : bytes) {
                str[k++] = hexDigits[b >>> 4 & 0xf];
                str[k++] = hexDigits[b & 0xf];
            }
            ret = new String(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

}
