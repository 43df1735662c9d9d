/*
 * Implements f_2 with behaviour chosen by kind. a wraps the given data, as a ByteBufferRewinder
 * for kind 0 or as an h for other kinds. b reports the class of data accepted.
 */
package loader.stream;

import rewind.ByteBufferRewinder;

import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.data.f_2;
import com.bumptech.glide.load.data.g_2;
import com.bumptech.glide.load.data.h;

import java.nio.ByteBuffer;

public final class LoaderFactory implements f_2 {
    public final int kind;

    public LoaderFactory(int i) {
        this.kind = i;
    }

    @Override // com.bumptech.glide.load.data.f_2
    public final g_2 a(Object data) {
        switch (this.kind) {
            case 0:
                return new ByteBufferRewinder((ByteBuffer) data, 4);
            case 1:
                return new h(data);
            default:
                // The cast makes any input that is not a ParcelFileDescriptor throw a
                // ClassCastException at this point.
                return new h((ParcelFileDescriptor) data);
        }
    }

    @Override // com.bumptech.glide.load.data.f_2
    public final Class b() {
        switch (this.kind) {
            case 0:
                return ByteBuffer.class;
            case 1:
                // Kind 1 has no class to report, so b throws for it while a still builds an h.
                throw new UnsupportedOperationException("Not implemented");
            default:
                return ParcelFileDescriptor.class;
        }
    }
}
