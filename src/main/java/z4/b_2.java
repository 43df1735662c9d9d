package z4;

import okhttp3.internal.Util;

/** Bridge: OkHttp's internal Util under its renamed name; g is okHttpName. */
public final class b_2 {
    public static final String g = Util.okHttpName;

    private b_2() {
    }
}
