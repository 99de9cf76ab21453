/*
 * A log sink: each write hands over one line, and close ends use.
 */
package com.beltador.log;

public interface LogWriter {
    void write(String log);

    void close();
}
