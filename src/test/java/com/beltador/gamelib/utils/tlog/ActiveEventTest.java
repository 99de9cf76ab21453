/*
 * Checks that ActiveEvent sends its activation report only after both eventPrepared and
 * parametersPrepared have been called, in either order, and that an id missing from one report
 * leads to a later report once it appears. Reports are read back from the EchoTracker log.
 * reports() turns each logged report into JSON in log order. newEvent() gives a fresh instance
 * apart from the getInstance() singleton. factory() supplies ids whose arrival the test controls.
 * The second case posts a handler message directly and checks the follow-up report and log line.
 */
package com.beltador.gamelib.utils.tlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.gamelib.TestSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ActiveEventTest {

    /**
     * Keeps only active-event reports, so index 0 is always the earliest one logged in the test;
     * 11 is the length of "properties=", so parsing begins at the JSON text after it.
     */
    private static List<JSONObject> reports() {
        List<JSONObject> reports = new ArrayList<>();
        for (String line : TestSdk.logs("EchoTracker")) {
            if (line.startsWith("track SDKRouterEventActive")) {
                reports.add(JSON.parseObject(line.substring(line.indexOf("properties=") + 11)));
            }
        }
        return reports;
    }

    /**
     * The constructor is private, so reflection opens it; each call gives an instance with none of
     * the state the singleton gathered in the first case.
     */
    private static ActiveEvent newEvent() throws Exception {
        Constructor<ActiveEvent> constructor = ActiveEvent.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    /**
     * getIdImmediately reads the AtomicReference on each call, so the id stays null until the test
     * calls set, which makes it arrive late; as the asserts show, fieldName is the report key for
     * the id and tag is what eventvalue2 lists while the id is pending.
     */
    private static ActiveEvent.IdFactory<String> factory(String fieldName, String tag, AtomicReference<String> id) {
        return new ActiveEvent.IdFactory<String>() {
            public boolean isIntegrated() {
                return true;
            }

            public String fieldName() {
                return fieldName;
            }

            public String tag() {
                return tag;
            }

            public String getIdImmediately() {
                return id.get();
            }
        };
    }

    @Test
    public void reportsOnceBothSidesAreReadyThenAgainForALateId() throws Exception {
        // The deep link is what the report later shows as isdeeplink 1, deeplinktype "invite" and
        // code "A7".
        TestSdk.start(TestSdk.PARAMS, new Intent(Intent.ACTION_VIEW, Uri.parse("demo://invite?code=A7")));

        // the start called eventPrepared; the game's parameters complete the pair
        ActiveEvent.getInstance().parametersPrepared(Collections.singletonMap("gameversion", "1.4"));
        ActiveEvent.getInstance().join(10000);
        JSONObject first = reports().get(0);
        assertEquals(1, reports().size());
        assertEquals("1.4", first.getString("gameversion"));
        assertEquals(1, first.getIntValue("isinstall"));
        assertEquals("", first.getString("eventvalue2"));
        assertEquals(TestSdk.ANDROID_ID, first.getString("firstinsdeviceid"));
        assertEquals(Integer.valueOf(1), first.getInteger("isdeeplink"));
        assertEquals("invite", first.getString("deeplinktype"));
        assertEquals("A7", first.getString("code"));
        assertEquals("", first.getString("pushmsgid"));
        assertTrue(TestSdk.logs("EchoTracker").toString().contains("legacy SDKRouterEventDeviceAddOn"));
        assertTrue(TestSdk.logs("AdvertAction").get(0).startsWith("updateEvent ACTIVE {\"platform\":\"android\""));

        // the other order, with an id that arrives after the forced report at 5 s
        ActiveEvent event = newEvent();
        AtomicReference<String> lateId = new AtomicReference<>();
        event.addIdFactory(factory("memory", "late", lateId));
        // Parameters come first this time and may be null; until eventPrepared, isActivated stays
        // false.
        event.parametersPrepared(null);
        assertFalse(event.isActivated());
        event.eventPrepared();
        TestSdk.await(() -> reports().size() == 2, 10000);
        lateId.set("id");
        // a second passes on the phone: the next check finds the id
        SystemClock.sleep(1002);
        event.join(5000);
        assertFalse(event.isAlive());
        // Three reports: the singleton's, the forced one with memory still pending, and the one
        // the late id brings; the test expects isinstall 0 on the last.
        assertEquals(3, reports().size());
        JSONObject pending = reports().get(1);
        JSONObject obtained = reports().get(2);
        assertEquals("late", pending.getString("eventvalue2"));
        assertEquals("", pending.getString("memory"));
        assertEquals("", obtained.getString("eventvalue2"));
        assertFalse(obtained.getString("memory").isEmpty());
        assertEquals(0, obtained.getIntValue("isinstall"));
    }

    @Test
    public void advertMessageMarksPropertiesStableWhenAnIdArrivesWithIt() throws Exception {
        TestSdk.start();
        ActiveEvent event = newEvent();
        AtomicReference<String> lateId = new AtomicReference<>();
        event.addIdFactory(factory("memory", "late", lateId));
        event.addIdFactory(factory("mac", "never", new AtomicReference<>()));
        event.parametersPrepared(null);
        event.eventPrepared();
        TestSdk.await(() -> !reports().isEmpty(), 10000);
        lateId.set("id");
        Field field = ActiveEvent.class.getDeclaredField("handler");
        field.setAccessible(true);
        ((Handler) field.get(event)).sendEmptyMessage(6);
        // the report that the arriving id brings lists only the id still pending
        TestSdk.await(() -> "never".equals(reports().get(reports().size() - 1).getString("eventvalue2")), 5000);
        // The "never" id is never set, so the event is stopped with quit before the bounded join.
        event.quit();
        event.join(5000);
        assertTrue(TestSdk.logs("AdvertAction").contains("importance properties stable"));
    }
}
