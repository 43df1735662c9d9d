/*
 * A zero-argument action that applies one fixed operation to a single captured MutableState,
 * chosen by classId 0 to 28, with any other value taking the default. Most cases write false,
 * true, null or an empty string, or add one to an integer. Case 13 instead answers a Boolean about
 * a TicketThread, and case 17 runs a Function0 stored in the state. Case 21 shortens a list, and
 * the later cases pass the state and a destination value to com.bumptech.glide.d_2 helpers. Each
 * classId must be paired with a state that holds the type its case casts to.
 */
package app.media;

import app.assistant2.AssistantsDestination;
import app.assistant2.DetailDestination;
import app.assistant2.ProjectsDestination;
import app.assistant2.ListDestination;
import app.assistant2.OverviewDestination;
import app.assistant2.StudioImageKey;
import app.ui.helpers.UiHelpers;
import app.support.TicketThread;
import app.support.TicketStatus;
import androidx.compose.runtime.MutableState;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StateUpdateAction implements Function0 {
    /**
     * Selects the branch in invoke; values outside 0 to 28 fall to the OverviewDestination call.
     */
    public final int classId;
    public final MutableState $state;

    public StateUpdateAction(MutableState state, int classId) {
        this.classId = classId;
        this.$state = state;
    }

    @Override
    public final Object invoke() {
        Object bValueOf;
        switch (this.classId) {
            // Cases 0, 9 to 12, 15 and 18 write false; cases 14, 16 and 19 write true.
            case 0:
                this.$state.setValue(Boolean.FALSE);
                bValueOf = Unit.INSTANCE;
                return bValueOf;
            // Cases 1, 2, 5, 6 and 7 all set the state to null.
            case 1:
                this.$state.setValue(null);
                bValueOf = Unit.INSTANCE;
                return bValueOf;
            case 2:
                this.$state.setValue(null);
                bValueOf = Unit.INSTANCE;
                return bValueOf;
            // Reads the current value as a Number, so the state must hold a non-null number; for
            // example 4 becomes 5. Case 8 does the same.
            case 3:
                MutableState mutableState = this.$state;
                mutableState.setValue(Integer.valueOf(((Number) mutableState.getValue()).intValue() + 1));
                bValueOf = Unit.INSTANCE;
                return bValueOf;
            // The same increment, but the current value is read through UiHelpers.getIntState
            // instead of a direct cast.
            case 4:
                MutableState state = this.$state;
                state.setValue(Integer.valueOf(UiHelpers.getIntState(state) + 1));
                bValueOf = Unit.INSTANCE;
                return bValueOf;
            case 5:
                this.$state.setValue(null);
                bValueOf = Unit.INSTANCE;
                return bValueOf;
            case 6:
                this.$state.setValue(null);
                bValueOf = Unit.INSTANCE;
                return bValueOf;
            case 7:
                this.$state.setValue(null);
                bValueOf = Unit.INSTANCE;
                return bValueOf;
            case 8:
                MutableState mutableState2 = this.$state;
                mutableState2.setValue(Integer.valueOf(((Number) mutableState2.getValue()).intValue() + 1));
                bValueOf = Unit.INSTANCE;
                return bValueOf;
            case 9:
                this.$state.setValue(Boolean.FALSE);
                bValueOf = Unit.INSTANCE;
                return bValueOf;
            case 10:
                this.$state.setValue(Boolean.FALSE);
                bValueOf = Unit.INSTANCE;
                return bValueOf;
            case 11:
                this.$state.setValue(Boolean.FALSE);
                bValueOf = Unit.INSTANCE;
                return bValueOf;
            case 12:
                this.$state.setValue(Boolean.FALSE);
                bValueOf = Unit.INSTANCE;
                return bValueOf;
            // The only case that returns something other than Unit. It is true when a TicketThread
            // is present and its ticket either has AI answering on or has status WAITING_AGENT or
            // OPEN. A null state gives false, and so does any other status with AI answering off.
            case 13:
                TicketThread ticketDetails = (TicketThread) this.$state.getValue();
                return Boolean.valueOf(ticketDetails != null && (ticketDetails.getTicket().getAiAnswering() || ticketDetails.getTicket().getStatus() == TicketStatus.WAITING_AGENT || ticketDetails.getTicket().getStatus() == TicketStatus.OPEN));
            case 14:
                this.$state.setValue(Boolean.TRUE);
                bValueOf = Unit.INSTANCE;
                return bValueOf;
            case 15:
                this.$state.setValue(Boolean.FALSE);
                bValueOf = Unit.INSTANCE;
                return bValueOf;
            case 16:
                this.$state.setValue(Boolean.TRUE);
                bValueOf = Unit.INSTANCE;
                return bValueOf;
            // The state holds a callback; it is read and invoked, and the state itself is left
            // unchanged.
            case 17:
                ((Function0) this.$state.getValue()).invoke();
                bValueOf = Unit.INSTANCE;
                return bValueOf;
            case 18:
                this.$state.setValue(Boolean.FALSE);
                bValueOf = Unit.INSTANCE;
                return bValueOf;
            case 19:
                this.$state.setValue(Boolean.TRUE);
                bValueOf = Unit.INSTANCE;
                return bValueOf;
            case 20:
                this.$state.setValue("");
                bValueOf = Unit.INSTANCE;
                return bValueOf;
            // Stores a new list one element shorter; an empty list stays empty, because dropLast
            // never goes below zero elements.
            case 21:
                MutableState mutableState3 = this.$state;
                mutableState3.setValue(kotlin.collections.CollectionsKt.dropLast((List) mutableState3.getValue(), 1));
                bValueOf = Unit.INSTANCE;
                return bValueOf;
            // Case 22 builds a new StudioImageKey on every call, while the later cases pass shared
            // INSTANCE objects; case 23 alone uses d_2.h instead of d_2.g.
            case 22:
                com.bumptech.glide.d_2.g(this.$state, new StudioImageKey());
                return Unit.INSTANCE;
            case 23:
                com.bumptech.glide.d_2.h(this.$state, AssistantsDestination.INSTANCE);
                return Unit.INSTANCE;
            case 24:
                // ProjectsDestination is passed in cases 24, 26 and 28.
                com.bumptech.glide.d_2.g(this.$state, ProjectsDestination.INSTANCE);
                return Unit.INSTANCE;
            case 25:
                com.bumptech.glide.d_2.g(this.$state, ListDestination.INSTANCE);
                return Unit.INSTANCE;
            case 26:
                com.bumptech.glide.d_2.g(this.$state, ProjectsDestination.INSTANCE);
                return Unit.INSTANCE;
            case 27:
                com.bumptech.glide.d_2.g(this.$state, DetailDestination.INSTANCE);
                return Unit.INSTANCE;
            case 28:
                com.bumptech.glide.d_2.g(this.$state, ProjectsDestination.INSTANCE);
                return Unit.INSTANCE;
            default:
                com.bumptech.glide.d_2.g(this.$state, OverviewDestination.INSTANCE);
                return Unit.INSTANCE;
        }
    }
}
