/*
 * Reads an image stream's EXIF orientation.
 */
package E1;

import android.media.ExifInterface;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bridge: the EXIF reader under its renamed name E1.g_2. androidx ExifInterface is not on the class path;
 * the platform's android.media.ExifInterface reads the same tag from a stream. c() is the orientation.
 */
public final class g_2 {
    private final ExifInterface exif;

    public g_2(InputStream stream) throws IOException {
        // The stream's EXIF data is read here, so the constructor throws IOException when it
        // cannot be read, and c() only looks up the parsed tag.
        exif = new ExifInterface(stream);
    }

    /** The orientation tag, normal when absent. */
    public int c() {
        return exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
    }
}
