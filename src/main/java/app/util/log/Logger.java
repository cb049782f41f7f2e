/*
 * Writes debug messages to the Android log under one fixed tag.
 */
package app.util.log;

import android.util.Log;

/** The app's debug log. */
public final class Logger {
    private static final String TAG = "Logger";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
