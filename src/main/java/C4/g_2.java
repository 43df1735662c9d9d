/*
 * Holds what a queued asynchronous call carries: a per-host call counter, the call, and the
 * callback for its result. The nested types expose the call's client and, through it, the
 * dispatcher.
 */
package C4;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import app.auth.SessionHub;

/**
 * OkHttp's RealCall.AsyncCall as the dispatcher merged into app.auth.SessionHub sees it: e counts the
 * calls to its host, f is its call and d the response callback.
 */
public abstract class g_2 implements Runnable {
    /**
     * Atomic, so the count stays right when several threads update it.
     */
    public final AtomicInteger e = new AtomicInteger(0);
    public final Call f;
    public final Callback d;

    protected g_2(Call f, Callback d) {
        this.f = f;
        this.d = d;
    }

    /** The call: d is its client, l(e) ends its exchanges with e. */
    public abstract static class Call {
        public final Client d;

        protected Call(Client d) {
            this.d = d;
        }

        public abstract void l(IOException e);
    }

    /** The client: d is its dispatcher. */
    public static final class Client {
        public final SessionHub d;

        public Client(SessionHub d) {
            this.d = d;
        }
    }

    /** okhttp3.Callback: h is onFailure. */
    public interface Callback {
        /**
         * Called with the failed call and the IOException that ended it.
         */
        void h(Call call, IOException e);
    }
}
