package net.ralmero

import javax.net.ssl.SSLSocket

/**
 * Adapter that creates its delegate from [selector] for the first supported socket and then
 * forwards all later calls to that delegate.
 */
internal class DelegatingSocketAdapter(
  private val selector: SocketAdapterFactory,
) : SocketAdapter {
  private var delegate: SocketAdapter? = null

  /**
   * Always reports support; real support is decided per socket.
   */
  override fun isSupported(): Boolean = true

  override fun isSupportedSocket(sslSocket: SSLSocket): Boolean =
    selector.isSupportedSocket(sslSocket)

  /**
   * Synchronized so concurrent first calls create only one delegate.
   */
  @Synchronized
  private fun findDelegate(sslSocket: SSLSocket): SocketAdapter? {
    // Once set, the delegate serves every later socket without rechecking.
    if (delegate == null && selector.isSupportedSocket(sslSocket)) {
      delegate = selector.create(sslSocket)
    }

    return delegate
  }

  override fun configureTls(
    sslSocket: SSLSocket,
    hostname: String?,
    protocols: List<Protocol>,
  ) {
    // Without a delegate the call is skipped; getApplicationProtocol then returns null.
    findDelegate(sslSocket)?.configureTls(sslSocket, hostname, protocols)
  }

  override fun getApplicationProtocol(sslSocket: SSLSocket): String? =
    findDelegate(sslSocket)?.getApplicationProtocol(sslSocket)
}
