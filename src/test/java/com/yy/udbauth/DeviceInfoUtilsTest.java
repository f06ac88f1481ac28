/*
 * Tests three DeviceInfoUtils helpers: how an account string is classified, how dotted version
 * strings compare, and which network type code the active connection gives under Robolectric.
 */
package com.yy.udbauth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoUtilsTest {

    @Test
    public void classifyAccountTellsTheKinds() {
        // Expected codes: 9 for null or empty; 3 for the eleven digits starting with 1 and for the
        // number starting with 00; 2 for eleven digits starting with 2; 1 when there is an @; 0
        // otherwise.
        assertEquals(9, DeviceInfoUtils.classifyAccount(""));
        assertEquals(9, DeviceInfoUtils.classifyAccount(null));
        assertEquals(3, DeviceInfoUtils.classifyAccount("13800000000"));
        assertEquals(3, DeviceInfoUtils.classifyAccount("0085212345678"));
        assertEquals(2, DeviceInfoUtils.classifyAccount("23800000000"));
        assertEquals(1, DeviceInfoUtils.classifyAccount("a@b.com"));
        assertEquals(0, DeviceInfoUtils.classifyAccount("alice"));
    }

    @Test
    public void compareVersionsOrdersParts() {
        assertEquals(-1, DeviceInfoUtils.compareVersions("4.0.3", "4.1.0"));
        assertEquals(1, DeviceInfoUtils.compareVersions("4.1.0", "4.0.3"));
        // Parts compare in order, and when all shared parts match, the string with fewer parts
        // ranks lower, so 4.1 is below 4.1.0. A null version ranks below any other and equals
        // another null.
        assertEquals(-1, DeviceInfoUtils.compareVersions("4.1", "4.1.0"));
        assertEquals(0, DeviceInfoUtils.compareVersions("4.1.0", "4.1.0"));
        assertEquals(0, DeviceInfoUtils.compareVersions(null, null));
        assertEquals(1, DeviceInfoUtils.compareVersions("4.1", null));
        assertEquals(-1, DeviceInfoUtils.compareVersions(null, "4.1"));
    }

    @Test
    public void networkTypeCodeFollowsTheActiveNetworkNotTheWifiRadio() {
        // Robolectric's device is on mobile data (EDGE) with the Wi-Fi radio on but not connected.
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46000");
        // With a SIM operator set, the mobile connection gives MOBILE_2G.
        assertEquals(DeviceInfoUtils.NetworkTypeCodes.MOBILE_2G, DeviceInfoUtils.getNetworkTypeCode(context));

        // Once a connected Wi-Fi network is the active one, the code switches to WIFI.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        assertEquals(DeviceInfoUtils.NetworkTypeCodes.WIFI, DeviceInfoUtils.getNetworkTypeCode(context));
    }
}
