/*
 * ConnectivityManager callback whose kind picks the receiver: kind 0 hands reports to a
 * DiskCacheEditor target through ConnectivityUpdateTask, and every other kind sends them to a
 * NetworkStateSink target.
 */
package app.cache;

import android.net.ConnectivityManager;
import android.net.Network;

import network.NetworkStateSink;
import util.ThreadUtil;

public final class NetworkCallbackAdapter extends ConnectivityManager.NetworkCallback {
    public final int kind;
    public final Object target;

    public NetworkCallbackAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public final void onAvailable(Network network) {
        // Kind 0 posts to the main handler rather than acting here, because ConnectivityUpdateTask
        // checks for the main thread; the sink path runs directly on the callback's thread with
        // the Network and true.
        switch (this.kind) {
            case 0:
                ThreadUtil.getMainHandler().post(new ConnectivityUpdateTask(this, true));
                return;
            default:
                NetworkStateSink.dispatch((NetworkStateSink) this.target, network, true);
                return;
        }
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public final void onLost(Network network) {
        // Mirrors onAvailable with false.
        switch (this.kind) {
            case 0:
                ThreadUtil.getMainHandler().post(new ConnectivityUpdateTask(this, false));
                return;
            default:
                NetworkStateSink.dispatch((NetworkStateSink) this.target, network, false);
                return;
        }
    }
}
