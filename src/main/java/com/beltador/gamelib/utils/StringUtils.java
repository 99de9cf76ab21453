/*
 * Lowercases with Locale.ROOT, so the device locale never changes results; null passes through.
 */
package com.beltador.gamelib.utils;

import java.util.Locale;

public class StringUtils {
    public static String lower(String s) {
        return s == null ? null : s.toLowerCase(Locale.ROOT);
    }
}
