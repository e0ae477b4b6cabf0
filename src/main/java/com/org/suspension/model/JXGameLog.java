/*
 * Writes error lines to Android's log under one fixed tag.
 */
package com.org.suspension.model;

import android.util.Log;

/**
 * The floating ball's log.
 */
public class JXGameLog {
    private static final String TAG = "JXGameLog";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
