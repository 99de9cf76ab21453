package com.beltador.gamelib.utils.tlog.cache;

/**
 * The cache a TLog report waits in.
 */
public enum TLogGroup {
    HighImportance,
    QOS
}
