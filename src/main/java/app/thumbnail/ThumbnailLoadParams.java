/*
 * Bundles what ThumbStreamFetcher.openStream needs for one thumbnail load: the CursorSource for
 * the path query, the resolver that opens the files, and ids and the ArrayPool that are passed to
 * the orientation reader.
 */
package app.thumbnail;

import android.content.ContentResolver;

import java.util.ArrayList;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

public final class ThumbnailLoadParams {

    public final CursorSource thumbnailSource;
    public final ArrayPool mediaConfig;
    public final ContentResolver resolver;
    public final ArrayList ids;

    public ThumbnailLoadParams(ArrayList arrayList, CursorSource cursorSource, ArrayPool mediaConfig2, ContentResolver contentResolver) {
        this.thumbnailSource = cursorSource;
        this.mediaConfig = mediaConfig2;
        this.resolver = contentResolver;
        this.ids = arrayList;
    }
}
