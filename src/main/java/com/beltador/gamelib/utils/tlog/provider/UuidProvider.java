/*
 * A new random version-4 UUID string, 36 characters, on every call.
 */
package com.beltador.gamelib.utils.tlog.provider;

import java.util.UUID;

public class UuidProvider {
    public static String newId() {
        return UUID.randomUUID().toString();
    }
}
