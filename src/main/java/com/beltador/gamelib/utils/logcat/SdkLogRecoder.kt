/*
 * Sends SDK log lines to a log file writer on one background thread, but only when a log-file flag
 * is on in the server config or the cached client config. println builds a line from the time,
 * tag, message and stack trace, then hands it to post. newSharedLogWriter sends lines down the
 * same path. The enabled flag is worked out once, on first use, so later config changes are not
 * seen.
 */
package com.beltador.gamelib.utils.logcat

import com.alibaba.fastjson.JSON
import com.beltador.gamelib.PCPrefer
import com.beltador.gamelib.PCSDK
import com.beltador.gamelib.model.bean.ConfigResult
import com.beltador.gamelib.utils.tlog.TLogUtil
import com.beltador.log.LogWriter
import com.dalmeto.sdk.util.Apps
import com.dalmeto.sdk.util.Ktx
import com.dalmeto.sdk.util.persis.XPref
import java.io.PrintWriter
import java.io.StringWriter
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

object SdkLogRecoder {

    private val logWriter by lazy {
        LogcatUtils.SdkLogWriter(Apps.context)
    }

    private val debug: Boolean by lazy {
        PCSDK.getInstance().isDebugMode
    }

    /**
     * A single-thread executor writes lines one at a time in posting order. A write that throws is
     * dropped and printed only in debug mode.
     */
    private val logScope by lazy {
        CoroutineScope(
            Executors.newSingleThreadExecutor().asCoroutineDispatcher() + CoroutineExceptionHandler { _, throwable ->
                if (debug) {
                    throwable.printStackTrace()
                }
            }
        )
    }

    @JvmStatic
    val enabled: Boolean by lazy {
        // The flag must equal exactly 1, and a null server config counts as off.
        var enabled = PCSDK.getInstance().getServerConfig()?.createLogFile == 1
        if (!enabled) {
            // Fall back to the cached client config when the server config doesn't enable log files
            enabled = Ktx.tryGet {
                JSON.parseObject(
                    XPref.getString(PCPrefer.CLIENT_CONFIG, null),
                    ConfigResult::class.java
                )?.config?.createLogFile == 1
            } ?: false
        }
        enabled
    }

    @JvmStatic
    fun newSharedLogWriter(): LogWriter {
        return object : LogWriter {
            /**
             * Close does nothing, so closing one returned writer does not stop logging for other
             * users.
             */
            override fun close() {
            }

            override fun write(log: String) {
                post(log)
            }

        }
    }

    @JvmStatic
    fun post(message: String) {
        if (enabled) {
            // Each message gets its own job. When logging is off, the message is dropped.
            logScope.launch {
                logWriter.write(message)
            }
        }
    }

    @JvmStatic
    fun println(priority: Int, tag: String?, msg: String?, tr: Throwable?) {
        if (enabled) {
            // Priority is not used. For example, tag "Net", msg "ok" and no throwable give "<time>
            // Net ok", and a null tag prints as "null".
            val logMessage = String.format("%s %s %s%s",
                TLogUtil.currentTime(),
                tag,
                msg,
                stackTraceToString(tr));
            post(logMessage)
        }
    }

    private fun stackTraceToString(throwable: Throwable?): String {
        if (throwable == null) {
            return ""
        }
        val stringWriter = StringWriter()
        // The leading newline puts the trace on its own line after the message.
        stringWriter.write("\n")
        throwable.printStackTrace(PrintWriter(stringWriter))
        return stringWriter.toString()
    }
}
