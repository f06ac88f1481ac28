package com.yy.udbauth;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoUtilsTest {

    @Test
    public void classifyAccountTellsTheKinds() {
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
        assertEquals(-1, DeviceInfoUtils.compareVersions("4.1", "4.1.0"));
        assertEquals(0, DeviceInfoUtils.compareVersions("4.1.0", "4.1.0"));
        assertEquals(0, DeviceInfoUtils.compareVersions(null, null));
        assertEquals(1, DeviceInfoUtils.compareVersions("4.1", null));
        assertEquals(-1, DeviceInfoUtils.compareVersions(null, "4.1"));
    }
}
