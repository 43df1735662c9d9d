/*
 * Looks up the stored thumbnail file path for a media Uri. It queries image thumbnails when kind
 * is 0 and video thumbnails for any other kind, and returns the single _data column that
 * openStream reads as column 0.
 */
package app.thumbnail;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public final class ThumbnailCursorSource implements CursorSource {
    public static final String[] PROJECTION_IMAGE_DATA = { "_data" };
    public static final String[] PROJECTION_VIDEO_DATA = { "_data" };
    public final int kind;
    public final ContentResolver resolver;

    public ThumbnailCursorSource(ContentResolver resolver, int kind) {
        this.kind = kind;
        this.resolver = resolver;
    }

    @Override
    public final Cursor queryThumbnail(Uri uri) {
        switch (kind) {
            case 0:
                {
                    // The Uri's last path segment is used as the media id. For a Uri ending in
                    // /media/42 the query matches image_id = "42" among rows with kind = 1.
                    String[] selectionArgs = {uri.getLastPathSegment()};
                    Uri thumbnailsUri = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;
                    String[] projection = PROJECTION_IMAGE_DATA;
                    return resolver.query(thumbnailsUri, projection, "kind = 1 AND image_id = ?", selectionArgs, null);
                }
            default:
                {
                    // Same lookup against the video thumbnail table, matched on video_id instead
                    // of image_id.
                    String[] selectionArgs = {uri.getLastPathSegment()};
                    Uri thumbnailsUri = MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI;
                    String[] projection = PROJECTION_VIDEO_DATA;
                    return resolver.query(thumbnailsUri, projection, "kind = 1 AND video_id = ?", selectionArgs, null);
                }
        }
    }
}
