/*
 * Stand-in for the device identifier library that DeviceInfoUtils calls, which this project can't
 * have. The id is a random UUID made once and kept in the app's private preferences; the info is a
 * short JSON text of the device's model, manufacturer and Android release.
 */
package com.yy.secure.deviceidentifiertest;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class VirtualDevice {

    public String getDeviceID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("virtual_device", Context.MODE_PRIVATE);
        String id = preferences.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("device_id", id).commit();
        }
        return id;
    }

    public String getDeviceInfo(Context context) throws JSONException {
        JSONObject info = new JSONObject();
        info.put("model", Build.MODEL);
        info.put("manufacturer", Build.MANUFACTURER);
        info.put("release", Build.VERSION.RELEASE);
        return info.toString();
    }
}
