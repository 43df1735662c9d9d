/*
 * Action that starts a generation job, but only when a root JSON object is present. With a
 * non-null rootJson it packs the session, extra JSON, info and option lists, title map, text,
 * RpcClient and eight state holders into a CreateGenerationRequest. It then gives the request to
 * MediaJobScreensKt.startLoading together with the scope and two more states, ninth and tenth.
 * With a null rootJson it does nothing, and Unit is returned in both cases.
 */
package app.media;

import java.util.List;

import org.json.JSONObject;

import app.media2.RpcClient;

import androidx.compose.runtime.MutableState;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class DeferredJsonAction implements Function0 {
    public final JSONObject rootJson;
    public final CoroutineScope scope;
    public final MediaKind session;
    public final JSONObject extraJson;
    public final List info;
    public final List options;
    public final androidx.compose.runtime.snapshots.SnapshotStateMap title;
    public final String text;
    public final RpcClient store;
    public final MutableState first;
    public final MutableState second;
    public final MutableState third;
    public final MutableState fourth;
    public final MutableState fifth;
    public final MutableState sixth;
    public final MutableState seventh;
    public final MutableState eighth;
    public final MutableState ninth;
    public final MutableState tenth;

    /**
     * The parameter order is not the field order: rootJson and session come first and scope sits
     * between eighth and ninth. Match calls to this signature, not to the field list, or
     * same-typed states will be silently swapped.
     */
    public DeferredJsonAction(
            JSONObject rootJson, MediaKind session, JSONObject extraJson, List info, List options, androidx.compose.runtime.snapshots.SnapshotStateMap title, String text,
            RpcClient store, MutableState first, MutableState second, MutableState third, MutableState fourth, MutableState fifth, MutableState sixth, MutableState seventh,
            MutableState eighth, CoroutineScope scope, MutableState ninth, MutableState tenth
    ) {
        this.rootJson = rootJson;
        this.session = session;
        this.extraJson = extraJson;
        this.info = info;
        this.options = options;
        this.title = title;
        this.text = text;
        this.store = store;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
        this.eighth = eighth;
        this.scope = scope;
        this.ninth = ninth;
        this.tenth = tenth;
    }

    @Override
    public final Object invoke() {
        JSONObject root = rootJson;
        // A null root skips both the request and startLoading, so no loading state changes.
        if (root != null) {
            // The root goes in sixth, after title, and not first; the final null argument is
            // passed as given.
            CreateGenerationRequest request = new CreateGenerationRequest(
                    session,
                    extraJson,
                    info,
                    options,
                    title,
                    root,
                    text,
                    store,
                    first,
                    second,
                    third,
                    fourth,
                    fifth,
                    sixth,
                    seventh,
                    eighth,
                    null);
            // ninth and tenth go to startLoading with the scope, not into the request.
            MediaJobScreensKt.startLoading(scope, ninth, tenth, request);
        }

        return Unit.INSTANCE;
    }
}
