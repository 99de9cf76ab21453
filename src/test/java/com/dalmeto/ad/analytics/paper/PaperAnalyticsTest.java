/*
 * Drives PaperAdAnalytics.track with the event names Paper handles and checks what each produces.
 * Outcomes are tracker lines in the EchoTracker log, ad events in the AdvertAction and
 * AdvertFacade logs, or an exception for bad input. TLog lines are decrypted with the app key to
 * compare their content. The last checks show that other types and names produce nothing.
 */
package com.dalmeto.ad.analytics.paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.beltador.gamelib.PCSDK;
import com.beltador.gamelib.TestSdk;
import com.beltador.gamelib.utils.tlog.TLogReportQueue;
import com.dalmeto.ad.analytics.common.api.PaperAdAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class PaperAnalyticsTest {
    private static final PaperAdAnalytics analytics = PaperAdAnalytics.getInstance();

    /**
     * What the tracker logged for event name, newest last.
     */
    private static List<String> tracked(String prefix) {
        List<String> lines = TestSdk.logs("EchoTracker");
        // Matching the whole prefix lets a caller also pin the encryption flag and event type.
        lines.removeIf(line -> !line.startsWith(prefix));
        return lines;
    }

    private static String content(String line) {
        // Properties come last on both kinds of tracker line, so the headers of a legacy line are
        // not included.
        return line.substring(line.indexOf("properties=") + "properties=".length());
    }

    /**
     * Reads an encrypted TLog line with the app key given at start ("k1").
     */
    private static String decrypt(String base64) throws Exception {
        // The AES-128 key is the first 16 bytes of the SHA-256 digest of the app key.
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest("k1".getBytes(StandardCharsets.UTF_8)), 16);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    @Test
    public void eventsReachTheTrackerAndTheAdSdk() throws Exception {
        TestSdk.start();

        analytics.track(8, "active", "{\"isinstall\":1}");
        assertTrue(tracked("track SDKRouterEventActive encryption=true type=INSTANT").get(0).endsWith("{\"isinstall\":1}"));
        analytics.track(8, "active", "");
        // Empty properties reach the tracker as null.
        assertTrue(tracked("track SDKRouterEventActive").get(1).endsWith("properties=null"));

        // login: keys renamed, a custom TLog line that waits for the report queue, then an ad LOGIN
        analytics.track(0, "login", "{\"vopenId\":\"n1\",\"eventStatus\":\"1\",\"eventname\":\"ok\"}");
        // Nothing yet: the custom line is held until the report queue starts.
        assertTrue(tracked("legacy SDKRouterEventCustom").isEmpty());
        assertTrue(TestSdk.logs("AdvertAction").get(0).startsWith("logEvent LOGIN {\"dtEventTime\":\"\",\"vGameAppid\":\"\""));
        TLogReportQueue.getInstance().startReportQueue();
        String custom = tracked("legacy SDKRouterEventCustom").get(0);
        assertTrue(custom.contains("headers={X-Tlog-Encrypt="));
        // Fields are joined with |, so empty fields show as adjacent bars around n1, ok and the
        // status 1.
        assertEquals("SDKRouterEventCustom|||||n1|ok|1|||", decrypt(content(custom)));
        // a failed login goes out as TLog only; with customToJson on, the content is JSON
        PCSDK.getInstance().getServerConfig().setCustomToJson(1);
        analytics.track(0, "login", "{\"VopenID\":\"n2\",\"EventStatus\":\"0\"}");
        assertEquals("n2", JSON.parseObject(decrypt(content(tracked("legacy SDKRouterEventCustom").get(1)))).getString("VopenID"));
        // Still one AdvertAction line: the failed login sent no ad event.
        assertEquals(1, TestSdk.logs("AdvertAction").size());
        assertThrows(IllegalArgumentException.class, () -> analytics.track(0, "login", "{\"vopenId\":\"n1\"}"));
        assertThrows(IllegalArgumentException.class, () -> analytics.track(0, "login", ""));

        // legacy lines: the login line has 24 fields, the charge line 23
        analytics.track(100, "userLoginMessage", "{\"eventId\":\"e9\",\"eventValue2\":\"v2\"}");
        // The -1 limit keeps trailing empty fields, which split would otherwise drop, so the count
        // is exact.
        String[] login = content(tracked("legacy UserLoginMessage").get(0)).split("\\|", -1);
        assertEquals(24, login.length);
        assertEquals(Arrays.asList("UserLoginMessage", "e9"), Arrays.asList(login[0], login[1]));
        assertEquals(Arrays.asList("1001", "2", "7", "", "", "3.1.0", "android"), Arrays.asList(login).subList(3, 10));
        assertEquals(Arrays.asList(TestSdk.ANDROID_ID, "", "", "", "", "v2", ""), Arrays.asList(login).subList(17, 24));
        analytics.track(0, "charge", "{\"nid\":\"n1\",\"orderId\":\"o5\",\"price\":\"0.99\"}");
        String[] charge = content(tracked("legacy AccountCharge").get(0)).split("\\|", -1);
        assertEquals(23, charge.length);
        assertEquals(Arrays.asList("1001", "n1"), Arrays.asList(charge[3], charge[4]));
        assertEquals(Arrays.asList("gp", "", TestSdk.ANDROID_ID, "android", TestSdk.ANDROID_ID), Arrays.asList(charge).subList(7, 12));
        assertEquals(Arrays.asList("0", "", "o5", "", "", "0.99", "0", "0"), Arrays.asList(charge).subList(15, 23));
        // Malformed JSON throws fastjson's JSONException instead of being skipped.
        assertThrows(JSONException.class, () -> analytics.track(0, "charge", "{bad"));

        analytics.track(0, "createRole", "{\"roleId\":\"r1\"}");
        assertEquals("reportCreateRole {\"roleId\":\"r1\"}", TestSdk.logs("AdvertFacade").get(0));

        // other types and names are not Paper's
        analytics.track(1, "charge", "{}");
        analytics.track(0, "levelUp", "{}");
        assertEquals(1, tracked("legacy AccountCharge").size());
        // Six lines in all: two active tracks, two custom TLog lines, one UserLoginMessage and one
        // AccountCharge; the failing and foreign calls added none.
        assertEquals(6, TestSdk.logs("EchoTracker").size());
    }
}
