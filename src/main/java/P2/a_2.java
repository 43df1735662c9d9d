/*
 * Wraps a stream and forwards reading and closing to it, changing only available(). available()
 * reports a fixed large count until a read returns end of stream, and 0 after that. A reader that
 * sizes its reads by available() therefore keeps reading until the real end.
 */
package P2;

import java.io.IOException;
import java.io.InputStream;

/**
 * Bridge: the EXIF reader's input stream under its renamed name P2.a_2 (coil's own is package-private):
 * available() reports a large count until the end is reached, as the EXIF reader sizes its reads by it.
 */
public final class a_2 extends InputStream {
    private final InputStream delegate;
    /**
     * 1024 * 1024 * 1024 is 1073741824, which fits in an int.
     */
    private int availableBytes = 1024 * 1024 * 1024;

    public a_2(InputStream delegate) {
        this.delegate = delegate;
    }

    @Override
    public int read() throws IOException {
        return counted(delegate.read());
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return counted(delegate.read(b, off, len));
    }

    @Override
    public int available() {
        return availableBytes;
    }

    @Override
    public void close() throws IOException {
        delegate.close();
    }

    /**
     * A -1 from either read overload sets the count to 0 for good; every other result passes
     * through unchanged.
     */
    private int counted(int result) {
        if (result == -1) {
            availableBytes = 0;
        }
        return result;
    }
}
