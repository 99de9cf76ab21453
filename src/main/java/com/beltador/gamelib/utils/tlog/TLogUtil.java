/*
 * Times and device facts for TLog fields; each reads the device or the JVM and gives "" when unknown.
 */
package com.beltador.gamelib.utils.tlog;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers grouped by source: time formatting at the top, then nested Net, Cpu and Memory
 * lookups, where Net and Cpu catch any exception and return "" instead of failing.
 */
public class TLogUtil {
    public static String currentTime() {
        // The formatter gets no time zone, so the text is in the device's default zone; Locale.US
        // keeps the digits ASCII on any device locale.
        return formatTime(System.currentTimeMillis());
    }

    /**
     * "yyyy-MM-dd HH:mm:ss"
     */
    public static String formatTime(long millis) {
        // A new SimpleDateFormat per call means no instance is shared between threads, since
        // SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    /**
     * "yyyy-MM-dd"
     */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }

    public static class Net {
        /**
         * The first hardware address of a network interface, as aa:bb:cc:dd:ee:ff.
         */
        public static String getMacAddress() {
            try {
                // The OS enumeration order decides which interface wins. Interfaces whose hardware
                // address is null or empty are skipped. A host with no interfaces yields a null
                // enumeration, which makes Collections.list throw, and that is caught below.
                for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    byte[] mac = nif.getHardwareAddress();
                    if (mac == null || mac.length == 0) continue;
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        if (sb.length() > 0) sb.append(':');
                        // For a byte, %02x prints the unsigned value, so byte -85 prints as ab,
                        // not ffffffab, and 5 prints as 05.
                        sb.append(String.format("%02x", b));
                    }
                    return sb.toString();
                }
            } catch (Exception ignored) {
            }
            // Reached when no interface has an address or when the lookup throws.
            return "";
        }
    }

    public static class Cpu {
        /**
         * The "Hardware" (or else "model name") line of /proc/cpuinfo.
         */
        public static String cpuHardware() {
            String model = "";
            // The loop returns at the first Hardware key. A model name value is only remembered,
            // keeping its first occurrence, as the fallback. For lines "model name : X" then
            // "Hardware : Y", the result is "Y".
            try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    int colon = line.indexOf(':');
                    // Lines without a colon, such as blank lines between processor blocks, are
                    // skipped.
                    if (colon < 0) continue;
                    String key = line.substring(0, colon).trim();
                    if (key.equals("Hardware")) return line.substring(colon + 1).trim();
                    if (model.isEmpty() && key.equals("model name")) model = line.substring(colon + 1).trim();
                }
            } catch (Exception ignored) {
            }
            return model;
        }
    }

    public static class Memory {
        /**
         * The app's used and maximum heap, as "usedM/maxM".
         */
        public static String appMemFormat() {
            Runtime rt = Runtime.getRuntime();
            // Integer division truncates: 200 MiB total, 50.7 MiB free and 256 MiB max give
            // "149M/256M".
            long mb = 1024 * 1024;
            return (rt.totalMemory() - rt.freeMemory()) / mb + "M/" + rt.maxMemory() / mb + "M";
        }
    }
}
