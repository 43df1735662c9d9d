/*
 * Re-exposes OkHttp's internal Util helpers as static members that forward their arguments
 * unchanged and return Util's result. closeConnection also turns two numeric error codes into
 * ErrorCode constants before it closes an HTTP/2 connection.
 */
package z4;

import okhttp3.internal.Util;

/** Bridge: OkHttp's internal Util under its renamed name; g is okHttpName. */
public final class b_2 {
    public static final String g = Util.okHttpName;

    private b_2() {
    }

    /** s is readBomAsCharset: the charset a byte-order mark names, else the given one. */
    public static java.nio.charset.Charset s(okio.BufferedSource source, java.nio.charset.Charset charset) throws java.io.IOException {
        return Util.readBomAsCharset(source, charset);
    }

    /** i is format: String.format in the root locale. */
    public static String i(String format, Object... args) {
        return Util.format(format, args);
    }

    /** q is isSensitiveHeader: a header whose value is not shown in messages. */
    public static boolean q(String name) {
        return Util.isSensitiveHeader(name);
    }

    /** d is closeQuietly. */
    public static void d(java.io.Closeable closeable) {
        Util.closeQuietly(closeable);
    }

    /** An HTTP/2 connection's close with R8's numbering of ErrorCode (ordinal + 1), for F4's bridge. */
    public static void closeConnection(okhttp3.internal.http2.Http2Connection connection, int connectionCode, int streamCode, java.io.IOException cause) {
        // Codes run from 1 to the constant count: 1 picks values()[0], and 0 or anything past the
        // count throws ArrayIndexOutOfBoundsException before the connection is touched.
        okhttp3.internal.http2.ErrorCode[] codes = okhttp3.internal.http2.ErrorCode.values();
        connection.close$okhttp(codes[connectionCode - 1], codes[streamCode - 1], cause);
    }
}
