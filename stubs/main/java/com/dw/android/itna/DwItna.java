/*
 * Stand-in for the native device-data library that AuthJNI.execItna calls, which this project
 * can't have. It answers the SHA-1 hex of the app's package name and the deposit's text.
 */
package com.dw.android.itna;

import android.content.Context;

import com.yy.udbauth.DeviceInfoUtils;

public class DwItna {

    public static byte[] exec(Context context, byte[] deposit) {
        return DeviceInfoUtils.sha1Hex(context.getPackageName() + "|" + new String(deposit)).getBytes();
    }
}
