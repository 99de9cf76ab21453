/*
 * Checks that PSDKActivityCallback passes each IActivityCallback event to every listener
 * registered with its static addCallback, in registration order. It also checks how duplicates and
 * removal behave, including removal during dispatch. Listeners are dynamic proxies that write
 * "name.method" into calls, so the order can be compared as a list.
 */
package com.beltador.gamelib.xsdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.dalmeto.sdk.core.api.IActivityCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PSDKActivityCallbackTest {
    final List<String> calls = new ArrayList<>();

    /**
     * equals and hashCode are answered by identity and not recorded; otherwise the proxy would
     * send them to this handler too, and its null return would fail when unboxed to boolean or
     * int.
     */
    private IActivityCallback listener(String name, Runnable onResume) {
        return (IActivityCallback) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{IActivityCallback.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "equals":
                            return proxy == args[0];
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "onResume":
                            // No break: after the hook runs, onResume leaves the switch and is
                            // recorded like any other method.
                            if (onResume != null) onResume.run();
                    }
                    calls.add(name + "." + method.getName());
                    return null;
                });
    }

    @Test
    public void eachEventGoesToEachListenerInOrder() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        PSDKActivityCallback fanOut = new PSDKActivityCallback();
        IActivityCallback a = listener("a", null);
        PSDKActivityCallback.addCallback(a);
        List<String> expected = new ArrayList<>();
        // Reflection order is not fixed, but expected is built in the same loop, so the two lists
        // still line up; fanOut must implement the interface for invoke to accept it.
        for (Method method : IActivityCallback.class.getMethods()) {
            Object[] args = new Object[method.getParameterCount()];
            Class<?>[] types = method.getParameterTypes();
            for (int i = 0; i < args.length; i++) {
                args[i] = types[i] == Activity.class ? activity : types[i] == int.class ? 0 : types[i] == boolean.class ? false
                        : types[i] == String[].class ? new String[0] : types[i] == int[].class ? new int[0] : null;
            }
            method.invoke(fanOut, args);
            expected.add("a." + method.getName());
        }
        assertEquals(14, calls.size());
        assertEquals(expected, calls);

        // a double add gets each event twice, one removal leaves one; a listener removed during
        // dispatch still gets the event under way if it comes later
        IActivityCallback b = listener("b", null);
        PSDKActivityCallback.addCallback(b);
        PSDKActivityCallback.addCallback(a);
        calls.clear();
        fanOut.onPause(activity);
        assertEquals(List.of("a.onPause", "b.onPause", "a.onPause"), calls);
        // Only one occurrence goes, the first: [a, b, a] becomes [b, a].
        PSDKActivityCallback.removeCallback(a);
        calls.clear();
        fanOut.onPause(activity);
        assertEquals(List.of("b.onPause", "a.onPause"), calls);

        PSDKActivityCallback.removeCallback(a);
        PSDKActivityCallback.removeCallback(b);
        PSDKActivityCallback.addCallback(listener("r", () -> PSDKActivityCallback.removeCallback(b)));
        PSDKActivityCallback.addCallback(b);
        calls.clear();
        fanOut.onResume(activity);
        fanOut.onResume(activity);
        // While r handles the first onResume it removes b, yet b still gets that event; the second
        // onResume reaches r alone.
        assertEquals(List.of("r.onResume", "b.onResume", "r.onResume"), calls);
    }
}
