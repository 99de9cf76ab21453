/*
 * Checks that online time goes to the anti-addiction service only for a player signed in with the
 * youth switch on, and that the service's answer reaches the game as a PCSDK.OnCallback line.
 * Reports appear in the AntiAddiction log, callbacks in the UnityPlayer log.
 */
package com.beltador.gamelib.utils.youth.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;

import com.beltador.gamelib.TestSdk;
import com.beltador.gamelib.exception.SdkException;
import com.beltador.gamelib.xsdk.PSDKActivityCallback;
import com.dalmeto.bfflogin.api.LoginServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OnlineTimingTest {
    @Test
    public void onlineTimeIsReportedWhileSignedInWithTheYouthSwitch() throws Exception {
        // A report period of 0 is rejected with SdkException.
        assertThrows(SdkException.class, () -> OnlineTimingImpl.setReportPeriod(0));
        Activity activity = TestSdk.start();
        IOnlineTiming timing = OnlineTimingImpl.instance();

        // not signed in, then signed in with the youth switch off: nothing is reported
        timing.onEnterGame();
        timing.onExitGame();
        LoginServiceManager.getUserService().signIn("n0", false, 0);
        timing.onEnterGame();
        SystemClock.sleep(2000);
        timing.onExitGame();
        // Thread.sleep waits in real time, giving any background report a chance to log before the
        // log is checked empty.
        Thread.sleep(300);
        assertTrue(TestSdk.logs("AntiAddiction").isEmpty());

        LoginServiceManager.getUserService().signIn("n1", true, 0);
        timing.onEnterGame();
        // Entering with the switch on reports 0 s at once, which produces the first callback.
        TestSdk.await(() -> TestSdk.logs("UnityPlayer").size() == 1, 3000);
        SystemClock.sleep(3400);
        // the game goes to the background: the open interval is reported
        new PSDKActivityCallback().onStop(activity);
        TestSdk.await(() -> TestSdk.logs("UnityPlayer").size() == 2, 3000);
        List<String> reports = TestSdk.logs("AntiAddiction");
        assertTrue(reports.get(0).startsWith("reportOnline nid=n1 seconds=0 "));
        // 3.4 s of online time is reported as 3 whole seconds, and the total adds the earlier 0.
        assertTrue(reports.get(1).startsWith("reportOnline nid=n1 seconds=3 total=3 logout=false region=SG"));
        assertEquals("PCSDK.OnCallback: {\"data\":\"{\\\"loginban\\\":0,\\\"msg\\\":\\\"online 3s\\\",\\\"ret\\\":0}\","
                + "\"uri\":\"papersdk://api/account/antiaddiction\"}", TestSdk.logs("UnityPlayer").get(1));
    }
}
