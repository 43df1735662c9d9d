// Bridge: OkHttp's HTTP/2 connection and frame reader under the renamed names that DispatchAction's mode 3
// (a copy of the connection's reader loop) calls them by; each hands on to the real library.
package F4

import java.io.IOException
import okhttp3.internal.http2.Http2Connection
import okhttp3.internal.http2.Http2Reader

/**
 * Aliases only: an n_2 is an Http2Connection, so the extensions below apply to it directly.
 */
typealias n_2 = Http2Connection
/**
 * nextFrame returns false once the stream has ended, which lets the loop stop. With
 * requireSettings true, a first frame other than SETTINGS throws, and handler must be an
 * Http2Reader.Handler.
 */
typealias r_2 = Http2Reader

/** a is nextFrame, reading one frame into the loop's handler. */
fun Http2Reader.a(requireSettings: Boolean, handler: Any): Boolean = nextFrame(requireSettings, handler as Http2Reader.Handler)

/** a is close, with the error codes as the copy numbers them (ErrorCode's ordinal + 1). */
fun Http2Connection.a(connectionCode: Int, streamCode: Int, cause: IOException?) = z4.b_2.closeConnection(this, connectionCode, streamCode, cause)
