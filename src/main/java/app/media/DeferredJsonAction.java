package app.media;

import java.util.List;

import org.json.JSONObject;

import app.media2.RpcClient;

import P.b0_2;

import p4.x_2;

import S3.Unit;

import g4.Function0;

/**
 * Holds everything needed to start a generation request later, when invoked.
 */
public final class DeferredJsonAction implements Function0 {
    public final JSONObject rootJson;
    public final x_2 scope;
    public final JobSession session;
    public final JSONObject extraJson;
    public final List info;
    public final List options;
    public final Z.w_2 title;
    public final String text;
    public final RpcClient store;
    public final b0_2 first;
    public final b0_2 second;
    public final b0_2 third;
    public final b0_2 fourth;
    public final b0_2 fifth;
    public final b0_2 sixth;
    public final b0_2 seventh;
    public final b0_2 eighth;
    public final b0_2 ninth;
    public final b0_2 tenth;

    public DeferredJsonAction(
            JSONObject rootJson, JobSession session, JSONObject extraJson, List info, List options, Z.w_2 title, String text,
            RpcClient store, b0_2 first, b0_2 second, b0_2 third, b0_2 fourth, b0_2 fifth, b0_2 sixth, b0_2 seventh,
            b0_2 eighth, x_2 scope, b0_2 ninth, b0_2 tenth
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
        // With no root JSON nothing is started; the call still returns unit.
        if (root != null) {
            // The first eight holders go to the request; the ninth and tenth report loading and
            // failure.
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
            // Loading starts in the captured scope, so it stops when that scope is cancelled.
            MediaJobScreensKt.startLoading(scope, ninth, tenth, request);
        }

        return Unit.a;
    }
}
