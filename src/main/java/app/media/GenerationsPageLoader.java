/*
 * A frame carries this read across a suspension. The first entry saves its arguments in the frame
 * and hands the frame to api.call as the continuation. If the call suspends, the marker goes back
 * at once, and a later entry with the same frame picks up the response and the saved values.
 * Either way the page is merged into list the same way, and then next and done are set.
 */
package app.media;

import androidx.compose.runtime.MutableState;
import app.media2.RpcClient;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * fetchGenerations in its continuation-passing form, with TicketContinuation as its frame: the studio's page of
 * [model]'s jobs after [token] (MediaService/ListGenerations, 30 a page, in [project]); a blank token reads the
 * first page anew, a later page is appended without repeating an id; then the next token, and [done] turns
 * true. A resumed frame (its label's sign bit set) carries the token and the three states across the read, so
 * its arguments are null then.
 */
final class GenerationsPageLoader {
    private GenerationsPageLoader() {
    }

    @SuppressWarnings("unchecked")
    static Object fetch(RpcClient api, MediaKind model, String project, MutableState list, MutableState next, MutableState done, String token, Continuation completion) throws JSONException {
        TicketContinuation frame;
        // Only a frame of this type whose label has the sign bit set counts as a resume; any other
        // continuation gets a new frame wrapping it.
        if (completion instanceof TicketContinuation && (((TicketContinuation) completion).label & Integer.MIN_VALUE) != 0) {
            frame = (TicketContinuation) completion;
            // Clearing the sign bit leaves label 1, which selects the resume branch below.
            frame.label -= Integer.MIN_VALUE;
        } else {
            frame = new TicketContinuation(completion);
        }
        JSONObject response;
        if (frame.label == 0) {
            frame.text = token;
            frame.stateA = list;
            frame.stateB = next;
            frame.stateC = done;
            // The label and the saved states are set before the call, because a suspended call
            // returns from this method and its locals are lost.
            frame.label = 1;
            JSONObject body = new JSONObject().put("capability", model.capability()).put("pageSize", 30).put("pageToken", token).put("projectId", project);
            Object step = api.call("/lima.media.v1.MediaService/ListGenerations", body, frame);
            // The suspend marker goes back up unchanged, so the caller suspends too.
            if (step == CoroutineSingletons.COROUTINE_SUSPENDED) return step;
            response = (JSONObject) step;
        } else {
            com.bumptech.glide.c_2.h0(frame.result);
            response = (JSONObject) frame.result;
            // The values passed on a resume are replaced by the saved ones.
            token = frame.text;
            list = frame.stateA;
            next = frame.stateB;
            done = frame.stateC;
        }
        List<JSONObject> page = MediaJobScreensKt.optObjectList("generations", response);
        // A whitespace-only token also counts as the first page.
        if (token.trim().isEmpty()) {
            list.setValue(page);
        } else {
            // Insertion order keeps the old jobs first, and putIfAbsent keeps the first copy, so
            // [a, b] plus [b, c] gives [a, b, c] with the old b. A job without an id makes
            // getString throw JSONException.
            Map<String, JSONObject> byId = new LinkedHashMap<>();
            for (JSONObject job : (List<JSONObject>) list.getValue()) byId.putIfAbsent(job.getString("id"), job);
            for (JSONObject job : page) byId.putIfAbsent(job.getString("id"), job);
            list.setValue(new ArrayList<>(byId.values()));
        }
        next.setValue(response.optString("nextPageToken"));
        // done turns true only after the list and the next token, so no reader sees it with stale data.
        done.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
