/*
 * Checks that LogHelper forwards info and debug text, tagged "authsdk", to the Logger given to
 * setLogger, in call order.
 */
package com.yy.open.utility;

import static org.junit.Assert.assertEquals;

import com.yy.open.Logger;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogHelperTest {

    @Test
    public void handsInfoAndDebugToTheGivenLogger() {
        final List<String> lines = new ArrayList<>();
        // Each recorded line starts with its level letter, so one assertion also proves that info
        // reached info and debug reached debug.
        LogHelper.getInstance().setLogger(new Logger() {
            @Override
            public void info(String tag, String text) {
                lines.add("I/" + tag + ":" + text);
            }

            @Override
            public void debug(String tag, String text) {
                lines.add("D/" + tag + ":" + text);
            }
        });
        LogHelper.getInstance().info("one");
        LogHelper.getInstance().debug("two");
        // LogHelper is a shared instance, so the logger is cleared; otherwise later tests would
        // keep appending to this list.
        LogHelper.getInstance().setLogger(null);

        assertEquals("[I/authsdk:one, D/authsdk:two]", lines.toString());
    }
}
