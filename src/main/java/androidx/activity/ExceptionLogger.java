/*
 * Writes a caught exception to the debug log, after the caller's message, under its tag.
 */
package androidx.activity;

import android.util.Log;

/**
 * Logs what a catch block caught: the message followed by the exception, under the given tag.
 */
public final class ExceptionLogger {

    public static void log(Throwable e, StringBuilder message, String tag) {
        Log.d(tag, message.append(e).toString());
    }
}
