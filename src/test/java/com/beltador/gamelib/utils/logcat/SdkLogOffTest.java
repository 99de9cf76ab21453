/*
 * Checks that when both the server flag and the cached client config's createLogFile are 0,
 * neither println nor the shared writer creates the log file and recording reports disabled.
 */
package com.beltador.gamelib.utils.logcat;

import static org.junit.Assert.assertFalse;

import com.beltador.gamelib.PCPrefer;
import com.beltador.gamelib.PCSDK;
import com.beltador.gamelib.TestSdk;
import com.dalmeto.sdk.util.persis.XPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkLogOffTest {
    @Test
    public void bothFlagsOffWriteNothing() throws Exception {
        TestSdk.start();
        PCSDK.getInstance().getServerConfig().setCreateLogFile(0);
        XPref.setString(PCPrefer.CLIENT_CONFIG, "{\"config\":{\"createLogFile\":0}}");
        SdkLogRecoder.println(3, "Net", "ok", null);
        SdkLogRecoder.newSharedLogWriter().write("shared");
        // A fixed wait, because an absence cannot be polled for; it gives any asynchronous write
        // time to appear.
        Thread.sleep(500);
        assertFalse(SdkLogRecoder.getEnabled() || SdkLogFileTest.logFile().exists());
    }
}
