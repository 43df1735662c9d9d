/*
 * Sets and reads ALPN protocols on BouncyCastle JSSE sockets, and is available when
 * BouncyCastlePlatform reports support.
 */
package net.ralmero

import org.bouncycastle.jsse.BCSSLSocket
import javax.net.ssl.SSLSocket
import net.platform.BouncyCastlePlatform
import net.platform.Platform

internal class BouncyCastleSocketAdapter() : SocketAdapter {
	override fun isSupported(): Boolean = BouncyCastlePlatform.isSupported

	override fun isSupportedSocket(sslSocket: SSLSocket): Boolean {
		return false
	}

	override fun configureTls(
		sslSocket: SSLSocket,
		hostname: String?,
		protocols: List<Protocol>,
	) {
		if (isSupportedSocket(sslSocket)) {
			val bcSocket = sslSocket as BCSSLSocket

			// The parameters are read, given the ALPN names and assigned back, so the socket takes
			// the change.
			bcSocket.parameters = bcSocket.parameters.apply {
				applicationProtocols = Platform.alpnProtocolNames(protocols).toTypedArray()
			}
		}
	}

	override fun getApplicationProtocol(sslSocket: SSLSocket): String? {
		// The cast is unchecked, so only a BCSSLSocket may be passed here; an empty protocol
		// becomes null.
		val baseSocket = sslSocket as BCSSLSocket

		return baseSocket.applicationProtocol.takeUnless { it.isNullOrEmpty() }
	}

  companion object
}
