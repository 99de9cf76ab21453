/*
 * Fans out Android activity lifecycle events to every listener in one process-wide list. Listeners
 * join through addCallback and leave through removeCallback. Every event method walks that list in
 * registration order and passes its arguments on unchanged. The list lives in the companion
 * object, so all instances reach the same listeners.
 */
package com.beltador.gamelib.xsdk

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import com.dalmeto.sdk.core.api.IActivityCallback

class PSDKActivityCallback : IActivityCallback {

    companion object {

        /**
         * Nothing stops the same listener being added twice; it then gets each event twice.
         */
        private val callbacks = mutableListOf<IActivityCallback>()

        @JvmStatic
        fun addCallback(callback: IActivityCallback) {
            callbacks.add(callback)
        }

        @JvmStatic
        fun removeCallback(callback: IActivityCallback) {
            // Only the first matching entry is removed, so a listener added twice stays registered
            // once. Removing one that was never added does nothing.
            callbacks.remove(callback)
        }

        // Iterates over a copy so callbacks may add or remove themselves during dispatch
        private fun forEach(block: (callback: IActivityCallback) -> Unit) {
            // The snapshot is taken once per event. A listener added during dispatch is first
            // called on the next event. One removed mid-dispatch still gets the current event if
            // it comes later in the snapshot.
            callbacks.toList().forEach {
                block(it)
            }
        }
    }

    /**
     * Every listener gets every result; nothing filters by requestCode.
     */
    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        forEach {
            it.onActivityResult(activity, requestCode, resultCode, data)
        }
    }

    override fun onConfigurationChanged(activity: Activity, newConfig: Configuration?) {
        forEach {
            it.onConfigurationChanged(activity, newConfig)
        }
    }

    override fun onCreate(activity: Activity, bundle: Bundle?) {
        forEach {
            it.onCreate(activity, bundle)
        }
    }

    override fun onDestroy(activity: Activity) {
        forEach {
            it.onDestroy(activity)
        }
    }

    override fun onNewIntent(activity: Activity, intent: Intent?) {
        forEach {
            it.onNewIntent(activity, intent)
        }
    }

    override fun onPause(activity: Activity) {
        forEach {
            it.onPause(activity)
        }
    }

    /**
     * The same arrays go to each listener in turn, so a change made by one is seen by the ones
     * after it.
     */
    override fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        forEach {
            it.onRequestPermissionsResult(activity, requestCode, permissions, grantResults)
        }
    }

    override fun onRestart(activity: Activity) {
        forEach {
            it.onRestart(activity)
        }
    }

    override fun onRestoreInstanceState(activity: Activity, savedInstanceState: Bundle?) {
        forEach {
            it.onRestoreInstanceState(activity, savedInstanceState)
        }
    }

    override fun onResume(activity: Activity) {
        forEach {
            it.onResume(activity)
        }
    }

    override fun onSaveInstanceState(activity: Activity, outState: Bundle?) {
        forEach {
            it.onSaveInstanceState(activity, outState)
        }
    }

    override fun onStart(activity: Activity) {
        forEach {
            it.onStart(activity)
        }
    }

    override fun onStop(activity: Activity) {
        forEach {
            it.onStop(activity)
        }
    }

    override fun onWindowFocusChanged(activity: Activity, hasFocus: Boolean) {
        forEach {
            it.onWindowFocusChanged(activity, hasFocus)
        }
    }
}
