/*
 * No-argument callback in which each instance reports one fixed value to onEvent, covering both
 * feedback votes and navigation. which 0 and 1 send the strings FEEDBACK_GOOD and FEEDBACK_BAD.
 * Values 2 through 7 send the home, assistants, chat, studio image, studio video and gallery
 * destinations. Because onEvent receives Strings for some values and destination objects for
 * others, its handler must accept both kinds.
 */
package app.chat;

import app.assistant2.AssistantsDestination;
import app.assistant2.ChatDestination;
import app.assistant2.GalleryDestination;
import app.assistant2.HomeDestination;
import app.assistant2.ScanDestination;
import app.assistant2.SettingsDestination;
import app.assistant2.StudioImageKey;
import app.assistant2.StudioVideoKey;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Sends a fixed event to onEvent; which picks the event, and 8 sends the scan destination and values above 8 the settings
 * destination.
 */
public final class FeedbackCallback implements Function0 {

    public final Function1 onEvent;
    public final int which;

    public FeedbackCallback(int which, Function1 onEvent) {
        this.which = which;
        this.onEvent = onEvent;
    }

    @Override
    public final Object invoke() {
        switch (this.which) {
            case 0:
                this.onEvent.invoke("FEEDBACK_GOOD");
                break;
            case 1:
                this.onEvent.invoke("FEEDBACK_BAD");
                break;
            case 2:
                this.onEvent.invoke(HomeDestination.INSTANCE);
                break;
            case 3:
                this.onEvent.invoke(AssistantsDestination.INSTANCE);
                break;
            case 4:
                this.onEvent.invoke(ChatDestination.INSTANCE);
                break;
            case 5:
                // The studio keys are created anew on every invoke, each with 3 and two nulls,
                // while the other destinations are shared singletons.
                this.onEvent.invoke(new StudioImageKey(3, null, null));
                break;
            case 6:
                this.onEvent.invoke(new StudioVideoKey(3, null, null));
                break;
            case 7:
                this.onEvent.invoke(GalleryDestination.INSTANCE);
                break;
            case 8:
                this.onEvent.invoke(ScanDestination.INSTANCE);
                break;
            // Negative values also fall here.
            default:
                this.onEvent.invoke(SettingsDestination.INSTANCE);
                break;
        }
        return Unit.INSTANCE;
    }
}
