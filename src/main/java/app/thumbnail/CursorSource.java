/*
 * Has a single abstract method, so Kotlin callers can supply a lambda wherever a CursorSource is
 * taken.
 */
package app.thumbnail;

import android.database.Cursor;
import android.net.Uri;

/** Looks up the thumbnail rows of a media URI (ThumbnailCursorSource's kinds, ThumbStreamFetcher's lookup). */
public interface CursorSource {
    Cursor queryThumbnail(Uri uri);
}
