/*
 * Robolectric test of a full start through TestSdk. It checks that the shipped configs were loaded
 * and cached, that the channel and sub-platform came from the init JSON, that forwarded lifecycle
 * reached the activity manager, the risk SDK and the active event, and that a Unity callback is
 * logged as JSON.
 */
package com.beltador.gamelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beltador.gamelib.utils.PcActivityManager;
import com.beltador.gamelib.utils.tlog.ActiveEvent;
import com.dalmeto.sdk.util.persis.XPref;

import net.security.device.api.SecurityDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void initJoinsTheParts() throws Exception {
        // Asserted before start, so the later true shows that the forwarded onStart set it.
        assertFalse(PcActivityManager.isInForeground());
        TestSdk.start();

        assertEquals(1, PCSDK.getInstance().getServerConfig().getCreateLogFile());
        assertTrue(XPref.getString(PCPrefer.CLIENT_CONFIG, "").contains("\"riskControl\": 1"));
        // "gp" and 7 are the channel and subPlatId of TestSdk.PARAMS.
        assertEquals("gp", PCSDK.getInstance().getChannel());
        assertEquals(7, (int) PCSDK.getInstance().getSubPlatId());
        // the activity's forwarded onStart reached the activity manager
        assertTrue(PcActivityManager.isInForeground());
        // riskControl 1 in the config started the device-risk SDK
        TestSdk.await(() -> SecurityDevice.getInstance().getSession() != null, 3000);
        // eventPrepared was called: the game's parameters now start the active event
        assertFalse(ActiveEvent.getInstance().isActivated());
        // Passing null parameters is enough to activate here, once eventPrepared has been called.
        ActiveEvent.getInstance().parametersPrepared(null);
        assertTrue(ActiveEvent.getInstance().isActivated());

        PCSDK.getInstance().sendCB2Unity("papersdk://x", "{}");
        // The assertion depends on the logged JSON putting data before uri.
        assertEquals("PCSDK.OnCallback: {\"data\":\"{}\",\"uri\":\"papersdk://x\"}", TestSdk.logs("UnityPlayer").get(0));
    }
}
