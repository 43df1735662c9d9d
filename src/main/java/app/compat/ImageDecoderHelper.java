/*
 * Static pass-throughs that set an ImageDecoder's allocator or memory policy on a decoder handed
 * in from its listener.
 */
package app.compat;

import android.graphics.ImageDecoder;

/** Bridge: the ImageDecoder settings TargetSizeDecoderListener names, each handing on to the platform's. */
public final class ImageDecoderHelper {
    /**
     * Private constructor: the class holds only static methods.
     */
    private ImageDecoderHelper() {}

    public static void setHardwareAllocator(ImageDecoder decoder) {
        // A hardware allocation keeps the bitmap in graphics memory, where its pixels cannot be
        // written in place.
        decoder.setAllocator(ImageDecoder.ALLOCATOR_HARDWARE);
    }

    public static void setSoftwareAllocator(ImageDecoder decoder) {
        decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
    }

    /** RGB_565 is asked for through the low-RAM memory policy, the platform's only way to it. */
    public static void forceRgb565(ImageDecoder decoder) {
        decoder.setMemorySizePolicy(ImageDecoder.MEMORY_POLICY_LOW_RAM);
    }
}
