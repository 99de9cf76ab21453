/*
 * Checks how RiskControl maps provider numbers and the server config to singleton implementations,
 * and which tokens they give before and after the Ali provider's init.
 */
package com.beltador.gamelib.utils.risk.smodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.beltador.gamelib.TestSdk;

import net.security.device.api.SecurityDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RiskControlTest {
    @Test
    public void providerMapping() {
        // Types 0, 1 and 2 map to the default, Ali and SM singletons.
        assertSame(RiskControl.getDefaultRiskControl(), RiskControl.getInstance(0));
        assertSame(AliRiskControl.getInstance(), RiskControl.getInstance(1));
        assertSame(SmRiskControl.getInstance(), RiskControl.getInstance(2));
        assertSame(RiskControl.Provider.DEFAULT, RiskControl.Provider.ofType(7));
        // A token starts with the provider number and an underscore. With nothing else to add,
        // only the prefix remains, for example "0_" for the fallback of type 7.
        assertEquals("0_", RiskControl.getInstance(7).getRiskToken());
        assertEquals("2_", RiskControl.getInstance(RiskControl.Provider.SM).getRiskToken());
        assertNull(RiskControl.getDefaultRiskControl().getExtraJson());
    }

    @Test
    public void aliTokenAfterInit() throws Exception {
        // before init: the base token
        assertEquals("1_", RiskControl.getInstance(1).getRiskToken());

        // the start reads riskControl 1 from the server config and inits the Ali provider
        long started = System.currentTimeMillis();
        TestSdk.start();
        assertSame(RiskControl.Provider.ALI, RiskControl.Provider.ofServerConfig());
        TestSdk.await(() -> SecurityDevice.getInstance().getSession() != null, 3000);
        String token = RiskControl.getInstance(RiskControl.Provider.ofServerConfig()).getRiskToken();
        // the token waits for two seconds after a successful init
        assertTrue(System.currentTimeMillis() - started >= 2000);
        // After the wait, the token is the prefix followed by the device SDK's session string.
        assertEquals("1_" + SecurityDevice.getInstance().getSession().session, token);
    }
}
