/* Stand-in for the event tracker SDK (its server cannot be had): logs each event, sends nothing. */
package com.dalmeto.android.echotracker.api;

public enum EventType {
    INSTANT
}
