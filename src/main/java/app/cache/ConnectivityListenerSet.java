/*
 * Fans a connectivity change out to every listener held in a ListenerRegistry, calling
 * ThreadUtil.assertMainThread first.
 */
package app.cache;

import java.util.ArrayList;
import java.util.HashSet;

import util.ThreadUtil;

public final class ConnectivityListenerSet implements ConnectivityListener {
    public final ListenerRegistry listenerRegistry;

    public ConnectivityListenerSet(ListenerRegistry listenerRegistry) {
        this.listenerRegistry = listenerRegistry;
    }

    @Override // cache.ConnectivityListener
    public final void onConnectivityChanged(boolean connected) {
        ThreadUtil.assertMainThread();
        ArrayList arrayList;
        // Copy the listeners under the lock, notify them outside of it.
        synchronized (this.listenerRegistry) {
            // Because of the copy, listeners can add or remove registrations during their callback
            // without disturbing the loop, and none runs while the lock is held; HashSet order
            // leaves the notification order unspecified.
            arrayList = new ArrayList((HashSet) this.listenerRegistry.listeners);
        }
        for (Object listener : arrayList) {
            ((ConnectivityListener) listener).onConnectivityChanged(connected);
        }
    }
}
