/*
 * Two levels a TLogReport carries; NORMAL is the builder's default.
 */
package com.beltador.gamelib.utils.tlog;

public enum Importance {
    NORMAL,
    HIGH
}
