/*
 * Registered as a decoder's partial-image listener, so a truncated or corrupt source fails the
 * whole decode instead of yielding an incomplete image.
 */
package app.image;

import android.graphics.ImageDecoder;

/** TargetSizeDecoderListener's partial-image listener: a partly decoded image is not kept (false ends the decode with its error). */
public final class PartialImageListener implements ImageDecoder.OnPartialImageListener {
    @Override
    public boolean onPartialImage(ImageDecoder.DecodeException e) {
        return false;
    }
}
