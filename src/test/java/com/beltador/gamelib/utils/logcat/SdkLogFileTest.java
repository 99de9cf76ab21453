/*
 * Checks SdkLogRecoder's file output. With logging enabled by the shipped config, println lines,
 * an exception's line and shared-writer lines reach sdk_log.txt in the app's files directory in
 * order. The other log tests reuse its helpers.
 */
package com.beltador.gamelib.utils.logcat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beltador.gamelib.TestSdk;
import com.beltador.log.LogWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkLogFileTest {
    static File logFile() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "sdk_log.txt");
    }

    static List<String> awaitLines(int count) throws Exception {
        // Polls because lines reach the file asynchronously. The && skips readAllLines while the
        // file is missing, which would otherwise throw out of await.
        TestSdk.await(() -> logFile().exists() && Files.readAllLines(logFile().toPath()).size() >= count, 3000);
        return Files.readAllLines(logFile().toPath());
    }

    @Test
    public void linesReachTheFileInOrder() throws Exception {
        // the shipped server config has createLogFile 1
        TestSdk.start();
        assertTrue(SdkLogRecoder.getEnabled());
        SdkLogRecoder.println(3, "Net", "ok", null);
        SdkLogRecoder.println(6, null, "failed", new IllegalStateException("boom"));
        LogWriter shared = SdkLogRecoder.newSharedLogWriter();
        shared.write("shared line");
        shared.close();
        shared.write("after close");

        // Five lines: two println lines, the exception's toString, and the two shared-writer
        // lines.
        List<String> lines = awaitLines(5);
        assertTrue(lines.get(0).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d Net ok"));
        // A null tag is written as the text "null" between the time and the message.
        assertTrue(lines.get(1).endsWith(" null failed"));
        assertEquals("java.lang.IllegalStateException: boom", lines.get(2));
        int shared1 = lines.indexOf("shared line");
        // The shared lines follow the println lines and stay adjacent, and the write after close
        // still lands.
        assertTrue(shared1 > 2 && lines.get(shared1 + 1).equals("after close"));
    }
}
