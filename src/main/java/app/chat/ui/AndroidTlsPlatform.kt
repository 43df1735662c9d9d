/*
 * Provides the Android TLS hooks: cleartext permission, certificate chain cleaning, TLS extension
 * setup and ALPN protocol lookup. The socket calls go to the first supported adapter that matches
 * the given socket. Cleartext checks are answered by the system NetworkSecurityPolicy for the
 * host. Chain cleaning prefers the platform trust manager extensions and falls back to a cleaner
 * built on a trust root index.
 */
package app.chat.ui

import android.net.http.X509TrustManagerExtensions
import android.os.Build
import android.security.NetworkSecurityPolicy
import com.bumptech.glide.c_2
import javax.net.ssl.SSLSocket
import javax.net.ssl.X509TrustManager
import net.ralmero.AndroidCertificateChainCleaner
import net.ralmero.AndroidSocketAdapter
import net.ralmero.BasicCertificateChainCleaner
import net.ralmero.BouncyCastleSocketAdapter
import net.ralmero.ConscryptSocketAdapter
import net.ralmero.DelegatingSocketAdapter
import net.ralmero.StandardSocketAdapter

internal class AndroidTlsPlatform : SendCodeAction() {

    /**
     * Built once per instance, in priority order: the Android adapter only when ALPN is supported,
     * then standard, Conscrypt and BouncyCastle. Adapters that report themselves unsupported are
     * filtered out, so later lookups see only usable ones.
     */
    private val socketAdapters = listOfNotNull(
        if (alpnSupported) {
            AndroidSocketAdapter()
        } else {
            null
        },
        DelegatingSocketAdapter(StandardSocketAdapter.instance),
        DelegatingSocketAdapter(ConscryptSocketAdapter),
        DelegatingSocketAdapter(BouncyCastleSocketAdapter.instance)
    ).filter { it.isSupported() }

    override fun isCleartextTrafficPermitted2(hostname: String): Boolean {
        return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname)
    }

    override fun buildCertificateChainCleaner(trustManager: X509TrustManager): c_2 {
        // If X509TrustManagerExtensions rejects this trust manager with IllegalArgumentException,
        // trustManagerExt becomes null and the basic cleaner over a trust root index is returned
        // instead.
        val trustManagerExt = try {
            X509TrustManagerExtensions(trustManager)
        } catch (_: IllegalArgumentException) {
            null
        }
        val cleaner = trustManagerExt?.let { AndroidCertificateChainCleaner(trustManager, it) }
        return cleaner ?: BasicCertificateChainCleaner(buildTrustRootIndex(trustManager))
    }

    override fun configureTlsExtensions(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>
    ) {
        // The first matching adapter wins; if none matches, the socket is left unconfigured, and
        // getSelectedProtocol below returns null.
        socketAdapters.find { it.matchesSocket(sslSocket) }
            ?.configureTlsExtensions(sslSocket, hostname, protocols)
    }

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        return socketAdapters.find { it.matchesSocket(sslSocket) }
            ?.getSelectedProtocol(sslSocket)
    }

    companion object {
        /**
         * True only on Android at API level 29 or higher.
         */
        val alpnSupported: Boolean = isAndroid() && Build.VERSION.SDK_INT >= 29
    }
}
