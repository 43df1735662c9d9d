/*
 * Builds the MIME type list for a file picker from two flags and launches the picker with it.
 * Document types come first and image types after, and each group is added only when its flag is
 * set.
 */
package app.chat;

import androidx.activity.result.ActivityResultLauncher;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

// Lambda implementations.
public final class MimeTypeFilterAction implements Function0 {
    public final ActivityResultLauncher callback;
    public final boolean allowDocuments;
    public final boolean allowImages;

    public MimeTypeFilterAction(ActivityResultLauncher callback, boolean allowDocuments, boolean allowImages) {
        this.callback = callback;
        this.allowDocuments = allowDocuments;
        this.allowImages = allowImages;
    }

    @Override
    public Object invoke() {
        List documentTypes = CollectionsKt.listOf(new String[]{"application/pdf", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "application/vnd.openxmlformats-officedocument.presentationml.presentation", "text/plain", "text/csv", "text/markdown"});
        List imageTypes = CollectionsKt.listOf(new String[]{"image/jpeg", "image/png", "image/webp"});
        List empty = CollectionsKt.emptyList();
        boolean z = allowDocuments;
        if (z) {
            empty = documentTypes;
        }
        // With both flags set the array has ten types, seven document types followed by three
        // image types. With only allowImages set, it has the three image types. With neither flag
        // set, an empty array is still passed to launch.
        List mimeTypes = CollectionsKt.plus(empty, allowImages ? imageTypes : CollectionsKt.emptyList());
        callback.launch(mimeTypes.toArray(new String[0]));
        return Unit.INSTANCE;
    }
}
