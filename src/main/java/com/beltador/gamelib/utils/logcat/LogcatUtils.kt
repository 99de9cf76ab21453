package com.beltador.gamelib.utils.logcat

import android.content.Context
import com.beltador.log.LogWriter
import java.io.File

object LogcatUtils {

    /**
     * Appends each line to sdk_log.txt in the app's files dir.
     */
    class SdkLogWriter(context: Context) : LogWriter {
        val file = File(context.filesDir, "sdk_log.txt")

        override fun write(log: String) {
            file.appendText(log + "\n")
        }

        override fun close() {
        }
    }
}
