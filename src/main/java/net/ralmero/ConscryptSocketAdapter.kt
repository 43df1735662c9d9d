/*
 * Handles ALPN and session tickets for Conscrypt sockets. Each socket is checked with
 * Conscrypt.isConscrypt, and any other socket is left untouched.
 */
package net.ralmero

import javax.net.ssl.SSLSocket
import net.platform.ConscryptPlatform
import net.platform.Platform
import org.conscrypt.Conscrypt

/** Specifically configure and query for Conscrypt socket implementation. */
internal class ConscryptSocketAdapter : SocketAdapter {

  override fun isSupported(): Boolean = ConscryptPlatform.isSupported

  override fun isSupportedSocket(sslSocket: SSLSocket): Boolean = Conscrypt.isConscrypt(sslSocket)

  override fun configureTls(
    sslSocket: SSLSocket,
    hostname: String?,
    protocols: List<Protocol>,
  ) {
    if (isSupportedSocket(sslSocket)) {
      // Both settings go through Conscrypt's static helpers rather than through SSLParameters.
      Conscrypt.setUseSessionTickets(sslSocket, true)
      Conscrypt.setApplicationProtocols(sslSocket, Platform.alpnProtocolNames(protocols).toTypedArray())
    }
  }

  override fun getApplicationProtocol(sslSocket: SSLSocket): String? {
    // A socket that is not a Conscrypt socket gets null here, without any Conscrypt call being
    // made.
    if (!isSupportedSocket(sslSocket)) return null

    return Conscrypt.getApplicationProtocol(sslSocket)
  }

  companion object
}
