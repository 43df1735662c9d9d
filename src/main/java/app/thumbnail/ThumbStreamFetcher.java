/*
 * Data fetcher that serves three kinds of source, chosen by type. Type 0 opens the stored
 * thumbnail for a content Uri, type 1 passes a String source to w_2.a, and any other type opens a
 * File as a ParcelFileDescriptor or an InputStream depending on the owner's d. e() opens the data,
 * stores it in stream and hands it to the callback; a() later closes what e() stored. The owner is
 * a ThumbnailLoadParams for type 0 and a w_2 otherwise.
 */
package app.thumbnail;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.g_2;
import com.bumptech.glide.load.data.d_2;
import com.bumptech.glide.load.data.e_2;
import com.bumptech.glide.load.data.i_2;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

import w2.f_2;

import z2.w_2;

public final class ThumbStreamFetcher implements e_2 {
    public Object stream;
    public final int type;
    public final Comparable source;
    public final Object owner;

    public ThumbStreamFetcher(int type, Comparable source, Object owner) {
        this.type = type;
        this.source = source;
        this.owner = owner;
    }

    /**
     * Factory for the thumbnail case: type 0, with the Uri as source and, as owner, a
     * ThumbnailLoadParams built from fields of b_2.a(context), the given CursorSource and the
     * context's resolver.
     */
    public static ThumbStreamFetcher create(Context context, Uri uri, CursorSource cursorSource) {
        f_2 mediaConfig = com.bumptech.glide.b_2.a(context).g;
        ThumbnailLoadParams thumbnailLoadParams = new ThumbnailLoadParams(com.bumptech.glide.b_2.a(context).f.a().e(), cursorSource, mediaConfig, context.getContentResolver());
        return new ThumbStreamFetcher(0, uri, thumbnailLoadParams);
    }

    private final void cancelThumbFetch() {}

    private final void cancelStringFetch() {}

    private final void cancelFileFetch() {}

    @Override
    public final void a() {
        // Each branch must cast stream the same way e() stored it. Close errors are swallowed, so
        // cleanup never throws.
        switch (type) {
            case 0:
                {
                    InputStream inputStream = (InputStream) this.stream;
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    return;
                }
            case 1:
                // For type 1, e() must have stored a stream before a() runs, because stream is
                // cast and closed here without a null check.
                try {
                    ((ByteArrayInputStream) this.stream).close();
                } catch (IOException ignored) {
                }
                return;
            default:
                {
                    Object current = this.stream;
                    if (current != null) {
                        try {
                            // The owner's d must still hold the value e() saw, so that a
                            // ParcelFileDescriptor is closed when d is 8 and an InputStream is
                            // closed otherwise.
                            switch (((w_2) this.owner).d) {
                                case 8:
                                    ((ParcelFileDescriptor) current).close();
                                    break;
                                default:
                                    ((InputStream) current).close();
                                    break;
                            }
                        } catch (IOException ignored) {
                        }
                    }
                    return;
                }
        }
    }

    @Override
    public final Class b() {
        // Types 0 and 1 always hand out an InputStream; for files the class comes from the owner's
        // b().
        switch (type) {
            case 0:
                return InputStream.class;
            case 1:
                return InputStream.class;
            default:
                return ((w_2) this.owner).b();
        }
    }

    @Override
    public final int c() {
        switch (type) {
            case 0:
                return 1;
            case 1:
                return 1;
            default:
                return 1;
        }
    }

    @Override
    public final void cancel() {
        int fetchType = this.type;
    }

    @Override
    public final void e(g_2 priority, d_2 callback) {
        // Failures go to callback.d instead of being thrown. The opened object is stored in stream
        // before callback.f receives it, so a() can close it later. For type 0, openStream returns
        // null when no thumbnail exists, and that null is passed to callback.f.
        switch (type) {
            case 0:
                try {
                    callback.f(this.stream = openStream());
                } catch (FileNotFoundException e) {
                    callback.d(e);
                }
                return;
            case 1:
                try {
                    // Only IllegalArgumentException from w_2.a is reported to the callback; any
                    // other exception propagates to the caller.
                    callback.f(this.stream = w_2.a((String) this.source));
                } catch (IllegalArgumentException e) {
                    callback.d(e);
                }
                return;
            default:
                try {
                    w_2 fileLoader = (w_2) this.owner;
                    File file = (File) this.source;
                    Object opened;
                    switch (fileLoader.d) {
                        case 8:
                            opened = ParcelFileDescriptor.open(file, 268435456);
                            break;
                        default:
                            opened = new FileInputStream(file);
                            break;
                    }
                    this.stream = opened;
                    callback.f(opened);
                } catch (FileNotFoundException e) {
                    callback.d(e);
                }
                return;
        }
    }

    /**
     * Looks up the thumbnail path through the CursorSource and opens that file through the
     * resolver, but only if the file exists and is non-empty. It then reads the orientation from
     * the original image. For example, if the path names a file of length 0, stream2 stays null,
     * the orientation read is skipped, and null is returned.
     */
    public InputStream openStream() throws FileNotFoundException {
        Uri uri = (Uri) this.source;
        ThumbnailLoadParams params = (ThumbnailLoadParams) this.owner;
        String path = null;
        Cursor cursor = null;

        // Look up the file path of the thumbnail; a denied query counts as no thumbnail.
        try {
            cursor = params.thumbnailSource.queryThumbnail(uri);
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
        } catch (SecurityException securityException) {
            if (Log.isLoggable("ThumbStreamOpener", 3)) {
                Objects.toString(uri);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        ContentResolver contentResolver = params.resolver;
        InputStream stream2 = null;

        if (!TextUtils.isEmpty(path)) {
            File thumbFile = new File(path);
            if (thumbFile.exists() && 0L < thumbFile.length()) {
                Uri thumbUri = Uri.fromFile(thumbFile);
                try {
                    stream2 = contentResolver.openInputStream(thumbUri);
                } catch (NullPointerException error) {
                    // A NullPointerException from the resolver is rethrown as a
                    // FileNotFoundException, with the NPE as its cause, so e() reports it through
                    // callback.d.
                    throw (FileNotFoundException) new FileNotFoundException("NPE opening uri: " + uri + " -> " + thumbUri)
                            .initCause(error);
                }
            }
        }

        int orientation = -1;

        // Read the orientation from the original image so the thumbnail can be rotated to match.
        if (stream2 != null) {
            InputStream imgStream = null;
            try {
                imgStream = contentResolver.openInputStream(uri);
                orientation = q2.a_2.m(params.ids, imgStream, params.mediaConfig);
            } catch (IOException | NullPointerException error) {
                // A failed orientation read is not fatal: orientation stays -1, and the unwrapped
                // thumbnail stream is returned.
                if (Log.isLoggable("ThumbStreamOpener", 3)) {
                    Objects.toString(uri);
                }
            } finally {
                if (imgStream != null) {
                    try {
                        imgStream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }

        // -1 means no orientation was found; any other value wraps the stream in i_2 together with
        // that orientation.
        return orientation != -1 ? new i_2(stream2, orientation) : stream2;
    }
}
