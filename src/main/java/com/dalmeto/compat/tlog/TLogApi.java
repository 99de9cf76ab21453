package com.dalmeto.compat.tlog;

/**
 * Device and time values for TLog lines.
 */
public interface TLogApi {
    String androidId();

    String currentTime();

    String brand();

    String systemVersion();

    String simOperator();

    String networkType();

    int width();

    int height();

    int densityDpi();
}
