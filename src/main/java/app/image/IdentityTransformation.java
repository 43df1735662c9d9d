/*
 * Glide transformation that hands back the resource it receives unchanged, whatever width and
 * height are requested.
 */
package app.image;

import android.content.Context;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;

public final class IdentityTransformation implements Transformation {

    public static final IdentityTransformation INSTANCE = new IdentityTransformation();

    @Override
    public void updateDiskCacheKey(MessageDigest digest) {
        /* do nothing */
    }

    @Override
    public Resource transform(Context context,
                                    Resource resource, int outWidth, int outHeight) {
        return resource;
    }

}
