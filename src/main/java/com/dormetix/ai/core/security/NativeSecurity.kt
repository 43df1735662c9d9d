package com.dormetix.ai.core.security

/**
 * The binding of the app's native security library (liblima_security.so). The library itself is not
 * in this tree, so on a host without it the first call throws UnsatisfiedLinkError and the integrity
 * check fails, as it does for a tampered install.
 */
object NativeSecurity {
    init {
        System.loadLibrary("lima_security")
    }

    @JvmStatic
    external fun initSecurity(): Boolean

    @JvmStatic
    external fun verifyApkSignature(actual: String, expected: String): Boolean
}
