/*
 * Lets java.io code read an okio buffered source as an InputStream.
 */
package M4;

import java.io.FilterInputStream;
import okio.BufferedSource;

/** Bridge: a buffered source's input stream under its renamed name M4.g_2, through BufferedSource.inputStream(); kind is the merged class's selector. */
public final class g_2 extends FilterInputStream {
    public g_2(BufferedSource source, int kind) {
        // Closing this stream closes the source too.
        super(source.inputStream());
    }
}
