/*
 * Header callback for Android's ImageDecoder that applies Glide decode options before any pixels
 * are decoded. The constructor reads four values from Glide Options once: the preferred format,
 * the downsample strategy, the hardware-bitmap permission and the preferred color space.
 * onHeaderDecoded runs once the source's size and color space are known. It uses these values to
 * pick the allocator and pixel format, compute the output size and choose the target color space.
 */
package app.image;

import android.graphics.ColorSpace;
import android.graphics.ImageDecoder;
import android.os.Build;
import android.util.Log;

import app.compat.ImageDecoderHelper;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.PreferredColorSpace;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.bitmap.HardwareConfigState;

public final class TargetSizeDecoderListener implements ImageDecoder.OnHeaderDecodedListener {

    public final int requestedWidth;
    public final int requestedHeight;
    public final DecodeFormat preferredFormat;
    public final DownsampleStrategy sizeResolver;
    public final boolean allowHardware;
    public final HardwareConfigState pool;
    public final PreferredColorSpace colorSpace;

    public TargetSizeDecoderListener(int width, int height, Options options) {
        this.requestedWidth = width;
        this.requestedHeight = height;
        this.pool = HardwareConfigState.getInstance();

        preferredFormat =
                options.get(Downsampler.DECODE_FORMAT);
        sizeResolver = options.get(DownsampleStrategy.OPTION);

        Option<Boolean> allowHardwareOption = Downsampler.ALLOW_HARDWARE_CONFIG;
        // A missing option counts as false, so hardware bitmaps are allowed only when explicitly
        // enabled.
        allowHardware = options.get(allowHardwareOption) != null && options.get(allowHardwareOption);

        Option<PreferredColorSpace> colorSpaceOption = Downsampler.PREFERRED_COLOR_SPACE;
        colorSpace = options.get(colorSpaceOption);
    }

    @Override
    public void onHeaderDecoded(ImageDecoder decoder,
                                ImageDecoder.ImageInfo info,
                                ImageDecoder.Source source) {
        // Hardware allocation is used only when the shared HardwareConfigState agrees for this
        // requested size. EXIF orientation is passed as not required.
        if (pool.isHardwareConfigAllowed(requestedWidth, requestedHeight, allowHardware, /* isExifOrientationRequired= */ false)) {
            ImageDecoderHelper.setHardwareAllocator(decoder);
        } else {
            ImageDecoderHelper.setSoftwareAllocator(decoder);
        }
        // A null or any other format leaves the decoder's default pixel format.
        if (preferredFormat == DecodeFormat.PREFER_RGB_565) {
            ImageDecoderHelper.forceRgb565(decoder);
        }

        decoder.setOnPartialImageListener(new PartialImageListener());

        // Integer.MIN_VALUE means no size was requested, so the source size is used
        int targetWidth = requestedWidth == Integer.MIN_VALUE
                ? info.getSize().getWidth()
                : requestedWidth;
        int targetHeight = requestedHeight == Integer.MIN_VALUE
                ? info.getSize().getHeight()
                : requestedHeight;

        // The strategy returns a factor that is applied to the source size, not a size. For a
        // 4000x3000 source and a factor of 0.25, Math.round gives a 1000x750 target.
        float density = sizeResolver.getScaleFactor(
                info.getSize().getWidth(),
                info.getSize().getHeight(),
                targetWidth,
                targetHeight);

        int adjustedWidth = Math.round(density * info.getSize().getWidth());
        int adjustedHeight = Math.round(density * info.getSize().getHeight());

        if (Log.isLoggable("ImageDecoder", Log.VERBOSE)) {
            int originalWidth = info.getSize().getWidth();
            int originalHeight = info.getSize().getHeight();
        }

        decoder.setTargetSize(adjustedWidth, adjustedHeight);

        // With no preference, the decoder keeps its default color space.
        if (colorSpace != null) {
            if (Build.VERSION.SDK_INT >= 28) {
                // Display P3 is chosen only when it was requested and the source reports a
                // wide-gamut color space; every other case decodes to sRGB.
                boolean useDisplayP3 = colorSpace == PreferredColorSpace.DISPLAY_P3
                        && info.getColorSpace() != null
                        && info.getColorSpace().isWideGamut();
                decoder.setTargetColorSpace(ColorSpace.get(useDisplayP3 ? ColorSpace.Named.DISPLAY_P3 : ColorSpace.Named.SRGB));
            } else {
                decoder.setTargetColorSpace(ColorSpace.get(ColorSpace.Named.SRGB));
            }
        }
    }

}
