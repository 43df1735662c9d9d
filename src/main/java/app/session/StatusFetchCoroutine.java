package app.session;

import app.media2.RpcClient;

import app.net.C_2;
import app.net.E_2;

/**
 * Fetches the site status JSON. Returns the parsed status for a successful response and null
 * otherwise.
 */
public final class StatusFetchCoroutine extends Y3.i_2 implements g4.e_2 {

    public final RpcClient client;

    public StatusFetchCoroutine(RpcClient rpcClient, W3.d_2 completion) {
        super(2, completion);
        this.client = rpcClient;
    }

    @Override
    public final W3.d_2 e(W3.d_2 completion, Object obj) {
        // Each invocation gets a fresh instance, so no state carries over between runs.
        return new StatusFetchCoroutine(this.client, completion);
    }

    @Override
    public final Object i(Object obj) {
        X3.a_2 suspended = X3.a_2.COROUTINE_SUSPENDED;
        com.bumptech.glide.c_2.h0(obj);
        I0.p_2 requestBuilder = new I0.p_2();
        requestBuilder.u("https://service.example/_site/status.json");
        requestBuilder.h(y4.c_2.n);
        y4.y_2 request = requestBuilder.g();
        C_2 response = this.client.httpClient.c(request).h();
        SiteStatus status;
        try {
            if (response.b()) {
                SiteStatus defaultStatus = SiteStatus.DEFAULT;
                E_2 body = response.j;
                String text;
                if (body != null) {
                    text = body.g();
                } else {
                    text = null;
                }
                // A missing body is parsed as an empty string, so r.s_2.u never receives null.
                status = r.s_2.u(text == null ? "" : text);
            } else {
                status = null;
            }
        } catch (Throwable e) {
            // On failure the response is passed with the error to G4.d_2.J before rethrowing; on
            // success it is passed with null.
            try {
                throw e;
            } finally {
                G4.d_2.J(response, e);
            }
        }
        G4.d_2.J(response, null);
        return status;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        p4.x_2 scope = (p4.x_2) obj;
        // The scope argument is not used beyond the cast.
        return ((StatusFetchCoroutine) e((W3.d_2) obj2, scope)).i(S3.o_2.a);
    }
}
