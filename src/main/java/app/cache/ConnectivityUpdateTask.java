/*
 * Runnable posted to the main handler by NetworkCallbackAdapter; it applies one connected or
 * disconnected report to a DiskCacheEditor.
 */
package app.cache;

import util.ThreadUtil;

public final class ConnectivityUpdateTask implements Runnable {
    public final boolean connected;
    public final NetworkCallbackAdapter owner;

    public ConnectivityUpdateTask(NetworkCallbackAdapter owner, boolean connected) {
        this.owner = owner;
        this.connected = connected;
    }

    @Override // java.lang.Runnable
    public final void run() {
        NetworkCallbackAdapter networkCallbackAdapter = this.owner;
        networkCallbackAdapter.getClass();
        ThreadUtil.assertMainThread();
        DiskCacheEditor diskCacheEditor = (DiskCacheEditor) networkCallbackAdapter.target;
        // The editor's closed field stores the last reported state, and listeners hear only real
        // changes. Example: closed false and connected true stores true and notifies true; a
        // second true report stores true again and notifies nothing.
        boolean wasConnected = diskCacheEditor.closed;
        boolean nowConnected = this.connected;
        diskCacheEditor.closed = nowConnected;
        if (wasConnected != nowConnected) {
            ((ConnectivityListenerSet) diskCacheEditor.entry).onConnectivityChanged(nowConnected);
        }
    }
}
