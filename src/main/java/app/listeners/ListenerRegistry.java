/*
 * Holds a copy-on-write listener set and a volatile context that threads can share without
 * locking.
 */
package app.listeners;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArraySet;

public final class ListenerRegistry {
    public final CopyOnWriteArraySet listeners;
    public volatile Context context;

    {
        this.listeners = new CopyOnWriteArraySet();
    }

}
