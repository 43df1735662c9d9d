/*
 * Checks a server certificate chain through Android's X509TrustManagerExtensions and returns the
 * chain the platform verified. Certificate failures are turned into SSLPeerUnverifiedException.
 * Two cleaners are equal only when they wrap the same trust manager instance.
 */
package net.ralmero

import android.net.http.X509TrustManagerExtensions
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.X509TrustManager

/**
 * A chain cleaner for the Android platform.
 */
internal class AndroidCertificateChainCleaner(
  val trustManager: X509TrustManager,
  val extensions: X509TrustManagerExtensions,
) : okhttp3.internal.tls.CertificateChainCleaner() {
  @Throws(SSLPeerUnverifiedException::class)
  override fun clean(
    chain: List<Certificate>,
    hostname: String,
  ): List<Certificate> {
    try {
      // The chain is passed with auth type "RSA" and the hostname; the method returns the
      // platform's list, not the input list.
      return extensions.checkServerTrusted(
        (chain as List<X509Certificate>).toTypedArray(),
        "RSA",
        hostname,
      )
    } catch (e: CertificateException) {
      // The original CertificateException is kept as the cause.
      throw SSLPeerUnverifiedException(e.message).apply { initCause(e) }
    }
  }

  override fun equals(other: Any?): Boolean {
    return other is AndroidCertificateChainCleaner && other.trustManager === trustManager
  }

  /**
   * Identity hash of the trust manager, which matches equals because equals compares the trust
   * manager by reference.
   */
  override fun hashCode(): Int = System.identityHashCode(trustManager)
}
