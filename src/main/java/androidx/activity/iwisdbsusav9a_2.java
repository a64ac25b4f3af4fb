package androidx.activity;

import android.util.Log;

/**
 * Logs what a catch block caught: the message followed by the exception, under the given tag.
 */
public final class iwisdbsusav9a_2 {

    public static void swB9sdu9buviBs(Throwable e, StringBuilder message, String tag) {
        Log.d(tag, message.append(e).toString());
    }
}
