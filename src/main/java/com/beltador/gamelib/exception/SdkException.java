/*
 * Unchecked exception whose message is String.format(format, args).
 */
package com.beltador.gamelib.exception;

public class SdkException extends RuntimeException {
    public SdkException(String format, Object... args) {
        super(String.format(format, args));
    }
}
