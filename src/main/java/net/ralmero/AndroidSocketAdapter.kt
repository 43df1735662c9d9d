/*
 * Sets ALPN protocols on TLS sockets through Android's platform APIs and reads back the negotiated
 * protocol. It reports itself supported only on Android 10 (API 29) and later.
 */
package net.ralmero

import android.annotation.SuppressLint
import android.net.ssl.SSLSockets
import android.os.Build
import app.touch.SslSocketCompat
import java.io.IOException
import javax.net.ssl.SSLSocket
import net.platform.Platform

internal class AndroidSocketAdapter : SocketAdapter {

  override fun isSupported(): Boolean {
			return Platform.isAndroid && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
	}

  override fun isSupportedSocket(sslSocket: SSLSocket): Boolean =
    SSLSockets.isSupportedSocket(sslSocket)

  override fun configureTls(
    sslSocket: SSLSocket,
    hostname: String?,
    protocols: List<Protocol>,
  ) {
    try {
      SslSocketCompat.prepare(sslSocket)
      // The parameters are read, changed and assigned back, because changing the copy that was
      // read would not alone reach the socket.
      sslSocket.sslParameters = sslSocket.sslParameters.apply {
        applicationProtocols = Platform.alpnProtocolNames(protocols).toTypedArray()
      }
    } catch (iae: IllegalArgumentException) {
      // An IllegalArgumentException from the platform is rethrown as an IOException, so it
      // surfaces as an I/O failure.
      throw IOException("Android internal error", iae)
    }
  }

  @SuppressLint("NewApi")
  override fun getApplicationProtocol(sslSocket: SSLSocket): String? {
    // A missing negotiated protocol, whether null or empty, is reported as null.
    return sslSocket.applicationProtocol.takeUnless { it.isNullOrEmpty() }
  }
}
