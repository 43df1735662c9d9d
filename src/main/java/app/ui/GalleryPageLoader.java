/*
 * A suspend function written out as a coroutine state machine. Label 0 saves the states in the
 * frame, raises loading, clears the error and calls listGallery. Label 1 is the resumption after
 * that call suspended. Loading is lowered on every exit except a suspension, so it stays up across
 * the pending call and drops when the resumed frame finishes or fails. Any other exception becomes
 * the error text, with a fixed message when it has none.
 */
package app.ui;

import androidx.compose.runtime.MutableState;
import app.media.GalleryScreenKt;
import app.media.MediaFilter;
import app.media.ModelOption;
import app.media.SubmitContinuation;
import app.media2.RpcClient;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import java.util.concurrent.CancellationException;

/**
 * UiHelpers.fetchGenerationsPage in its continuation-passing form, with SubmitContinuation as its frame: the
 * gallery's page after [token] (listGallery under the filter, favourites and search the gallery shows), appended
 * to its works, with the loading flag held meanwhile and a failure's message left in the error state. A resumed
 * frame (its label's sign bit set) carries the states across the suspension, so its arguments are null then.
 */
final class GalleryPageLoader {
    private GalleryPageLoader() {
    }

    @SuppressWarnings("unchecked")
    static Object fetch(RpcClient api, MutableState loading, MutableState jobs, MutableState filter, MutableState favourites, MutableState next, MutableState query, MutableState error, String token, Continuation completion) {
        SubmitContinuation frame;
        // A frame is reused only when it is a SubmitContinuation with the sign bit set, which
        // marks a resumption. Clearing the bit leaves the plain label, e.g. MIN_VALUE + 1 becomes
        // 1.
        if (completion instanceof SubmitContinuation && (((SubmitContinuation) completion).label & Integer.MIN_VALUE) != 0) {
            frame = (SubmitContinuation) completion;
            frame.label -= Integer.MIN_VALUE;
        } else {
            // A first call wraps the caller's continuation in a fresh frame whose label starts at
            // 0.
            frame = new SubmitContinuation(completion);
        }
        boolean suspended = false;
        try {
            if (frame.label == 0) {
                // The states are saved before the call, because on resumption the parameters are
                // null and only the frame still holds them.
                frame.stateA = loading;
                frame.stateB = error;
                frame.stateC = jobs;
                frame.stateD = next;
                frame.stateE = query;
                frame.text = token;
                // The label is set before the call, so a resumption lands in the else branch
                // instead of starting over.
                frame.label = 1;
                loading.setValue(Boolean.TRUE);
                error.setValue(null);
                Object step = GalleryScreenKt.listGallery(api, (MediaFilter) filter.getValue(), (ModelOption) favourites.getValue(), (String) query.getValue(), jobs, next, token, frame);
                // A suspension returns the marker at once; the suspended flag makes the finally
                // leave loading raised.
                if (step == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    suspended = true;
                    return step;
                }
            } else {
                com.bumptech.glide.c_2.h0(frame.result);
            }
        } catch (CancellationException e) {
            // Cancellation is rethrown so it is never shown as an error; the finally still lowers
            // loading.
            throw e;
        } catch (Exception e) {
            // Uses the frame's holder rather than the error parameter, which is null on
            // resumption.
            frame.stateB.setValue(e.getMessage() != null ? e.getMessage() : "انجام نشد؛ دوباره تلاش کنید.");
        } finally {
            if (!suspended) frame.stateA.setValue(Boolean.FALSE);
        }
        // Unit is the completed result for both the direct path and the resumed path.
        return Unit.INSTANCE;
    }
}
