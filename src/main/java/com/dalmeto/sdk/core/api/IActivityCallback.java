/*
 * Activity lifecycle events that the game's activity forwards; a listener overrides what it needs.
 */
package com.dalmeto.sdk.core.api;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Every method has an empty default, so an implementer overrides only the events it needs and the
 * rest do nothing. Each method receives the activity as its first argument.
 */
public interface IActivityCallback {
    /**
     * requestCode is the code given when the activity was started for a result, so a listener can
     * tell its own results apart.
     */
    default void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    default void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    default void onCreate(Activity activity, Bundle bundle) {
    }

    default void onDestroy(Activity activity) {
    }

    default void onNewIntent(Activity activity, Intent intent) {
    }

    default void onPause(Activity activity) {
    }

    /**
     * grantResults lines up index by index with permissions.
     */
    default void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    default void onRestart(Activity activity) {
    }

    default void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
    }

    default void onResume(Activity activity) {
    }

    default void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    default void onStart(Activity activity) {
    }

    default void onStop(Activity activity) {
    }

    /**
     * hasFocus is false when the window loses focus, for example behind a dialog.
     */
    default void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    }
}
