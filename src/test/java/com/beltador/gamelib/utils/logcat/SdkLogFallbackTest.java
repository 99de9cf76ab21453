/*
 * Shows that the cached client config alone enables recording. After start the server flag is set
 * to 0, yet a posted line still reaches the log file.
 */
package com.beltador.gamelib.utils.logcat;

import static org.junit.Assert.assertEquals;

import com.beltador.gamelib.PCSDK;
import com.beltador.gamelib.TestSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkLogFallbackTest {
    @Test
    public void cachedClientConfigTurnsLoggingOn() throws Exception {
        // the start cached the shipped config, whose flag is on
        TestSdk.start();
        PCSDK.getInstance().getServerConfig().setCreateLogFile(0);
        SdkLogRecoder.post("from the cache");
        // The awaitLines helper of SdkLogFileTest polls the shared file for up to three seconds.
        assertEquals("from the cache", SdkLogFileTest.awaitLines(1).get(0));
    }
}
