/*
 * Forwards reads to a delegate source and keeps the exception of a failing read.
 */
package O4;

import java.io.IOException;
import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

/**
 * Bridge: the decoder's exception-catching source under its renamed name O4.u_2 (coil keeps its own
 * private): a read that throws keeps the exception in f, where the caller finds it
 * after BitmapFactory has swallowed it.
 */
public final class u_2 extends ForwardingSource {
    /**
     * Null until a read fails; a later failure replaces it.
     */
    public Exception f;

    public u_2(Source delegate) {
        super(delegate);
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        try {
            return super.read(sink, byteCount);
        } catch (Exception e) {
            // Runtime exceptions are kept as well as IOException, and the rethrow leaves the read
            // failing as before.
            f = e;
            throw e;
        }
    }
}
