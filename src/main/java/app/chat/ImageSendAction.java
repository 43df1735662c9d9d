/*
 * Runs as a no-argument click action tied to one conversation and one activity-result launcher. It
 * holds the model JSON and an image-support flag captured when the action was built.
 */
package app.chat;

import androidx.activity.result.ActivityResultLauncher;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Opens the image picker when a model is selected and accepts images;
// otherwise shows an error message.
public final class ImageSendAction implements Function0 {
    public final JSONObject json;
    public final boolean enabled;
    public final ChatConversation ui;
    public final ActivityResultLauncher callback;

    public ImageSendAction(JSONObject json, boolean enabled, ChatConversation session, ActivityResultLauncher callback) {
        this.json = json;
        this.enabled = enabled;
        ui = session;
        this.callback = callback;
    }

    @Override
    public Object invoke() {
        // Both conditions must hold: a null model JSON or a false flag leads to the error branch,
        // and the launcher is not started in that case.
        if (json != null && enabled) {
            // The launcher receives an array of MIME types, limited here to JPEG, PNG and WebP.
            String[] mimeTypes = {"image/jpeg", "image/png", "image/webp"};
            callback.launch(mimeTypes);
        } else {
            // The same fixed message is set on the conversation each time the check fails.
            ui.setError("\u0628\u0631\u0627\u06cc \u0627\u0631\u0633\u0627\u0644 \u062a\u0635\u0648\u06cc\u0631 \u0645\u062f\u0644\u06cc \u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646\u06cc\u062f \u06a9\u0647 \u062a\u0635\u0648\u06cc\u0631 \u0645\u06cc\u200c\u0641\u0647\u0645\u062f.");
        }
        return Unit.INSTANCE;
    }
}
