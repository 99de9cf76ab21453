/*
 * Checks that a start with an AppsFlyer key initialises AppsFlyerAnalytics, keeps the deep link
 * from the launch intent and logs the value map of the events it forwards.
 */
package com.dalmeto.ad.analytics.appsflyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.appsflyer.AppsFlyerLib;
import com.beltador.gamelib.TestSdk;
import com.dalmeto.ad.analytics.common.api.PaperAdAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppsFlyerAnalyticsTest {
    @Test
    public void startsAppsFlyerAndLogsEvents() throws Exception {
        TestSdk.start("{\"appsflyerAppKey\":\"afKey\"}", new Intent(Intent.ACTION_VIEW, Uri.parse("demo://invite?code=A7")));
        try {
            // the deep-link subscription keeps the link found in the launch intent
            TestSdk.await(() -> AppsFlyerAnalytics.getDeeplinkData().contains("invite"), 5000);

            PaperAdAnalytics.getInstance().track(1, "af_purchase", "{\"af_revenue\":0.99}");
            PaperAdAnalytics.getInstance().track(0, "tutorial", "");
            PaperAdAnalytics.getInstance().track(8, "active", "{\"a\":1}");
            List<String> logs = TestSdk.logs("AdAnalytics");
            // Only the value map lines are kept: the JSON gives {af_revenue=0.99}, the empty
            // string gives {}, and the third call adds no such line.
            logs.removeIf(line -> !line.startsWith("value map"));
            assertEquals("[value map = {af_revenue=0.99}, value map = {}]", logs.toString());
            assertTrue(TestSdk.logs("AdAnalytics").contains("AppsFlyerAnalytics init complete"));
        } finally {
            // In finally, so the AppsFlyer instance is stopped even when an assertion fails.
            AppsFlyerLib.getInstance().stop(true, RuntimeEnvironment.getApplication());
        }
    }
}
