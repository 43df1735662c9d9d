/*
 * Runs device and package integrity checks when the application process starts, after injecting
 * dependencies from a lazily built component. The checks cover an attached debugger, a debuggable
 * manifest flag, root, emulators, the native security layer and the APK signing certificate. Every
 * check that trips reports a reason to IntegrityCheck.fail. If control returns past the last
 * check, IntegrityCheck.passed is set so later onCreate calls skip them. The private companion
 * helpers test build properties, file paths, PATH entries, mount lines and a shell lookup.
 */
package com.dormetix.ai

import android.app.Application
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import android.os.Debug
import com.dormetix.ai.core.security.NativeSecurity
import injection.Injector
import integrity.IntegrityCheck
import session.Session
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.InputStreamReader
import java.security.MessageDigest
import java.util.Locale

open class LimaApplication : Application(), Injector {

    /**
     * Created on first access, with this application passed to createComponent.
     */
    override val component by lazy { createComponent<Session>(this) }

    /**
     * Set before inject runs, so a second onCreate on this instance skips injection.
     */
    var injected: Boolean = false

    override fun onCreate() {
        if (!injected) {
            injected = true
            component.inject()
        }
        // Injection runs before super.onCreate, so injected members already exist during platform
        // setup.
        super.onCreate()
        // The flag lives on IntegrityCheck rather than this instance, so the checks are skipped
        // whenever it is already true.
        if (!IntegrityCheck.passed) {
            // Anti-Debugger check
            if (Debug.isDebuggerConnected() || Debug.waitingForDebugger()) {
                IntegrityCheck.fail("Debugger is attached")
            }
            // Any nonzero result of the bit test means the installed package is marked debuggable.
            if ((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                IntegrityCheck.fail("App manifest tampered to enable android:debuggable in release")
            }

            // Anti-Root check
            val isRooted = detectRoot()

            if (isRooted) {
                IntegrityCheck.fail("Device is rooted or su binary detected")
            }

            // Anti-Emulator check
            val isEmulator = isProbablyEmulator()

            if (isEmulator) {
                IntegrityCheck.fail("Running on an emulator is not permitted")
            }

            // Native Layer Security Check
            val nativeSecuritySuccess = try {
                NativeSecurity.initSecurity()
            } catch (e: Throwable) {
                false
            }

            if (!nativeSecuritySuccess) {
                IntegrityCheck.fail("Native security subsystem failed integrity check")
            }

            // APK Signature Validation
            try {
                // API 28 and later give signing info through GET_SIGNING_CERTIFICATES; older
                // releases only fill the deprecated signatures array.
                val packageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                } else {
                    @Suppress("DEPRECATION")
                    packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
                }

                val signersList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val info = packageInfo.signingInfo
                    if (info != null) {
                        // With several signers the current signer set is used; with one signer the
                        // rotation history is used, whose first entry is the original certificate.
                        if (info.hasMultipleSigners()) {
                            info.apkContentsSigners
                        } else {
                            info.signingCertificateHistory
                        }
                    } else {
                        emptyArray<Signature>()
                    }
                } else {
                    @Suppress("DEPRECATION")
                    packageInfo.signatures ?: emptyArray<Signature>()
                }

                if (signersList.isEmpty()) {
                    IntegrityCheck.fail("No valid APK signature found")
                } else {
                    // The certificate bytes are hashed and written as uppercase hex, two digits
                    // per byte, so a 32-byte digest gives 64 characters and byte 0x0A becomes 0A.
                    val md = MessageDigest.getInstance("SHA-256")
                    val signatureBytes = md.digest(signersList[0].toByteArray())
                    val actualSig = signatureBytes.joinToString("") { "%02X".format(it) }
                    
                    val expectedHashRaw = "7D8E01C6C9918C182F442628C50661C7F297269576B89CC4887E2B631E34C27D"
                    // The comparison with the expected uppercase hex digest is done in native
                    // code.
                    val isValid = NativeSecurity.verifyApkSignature(actualSig, expectedHashRaw)
                    if (!isValid) {
                        IntegrityCheck.fail("APK signature validation failed; binary was tampered or repackaged")
                    }
                }
            } catch (e: Exception) {
                IntegrityCheck.fail("Signature verification error: ${e.message}")
            }

            IntegrityCheck.passed = true
        }
    }

    companion object {
        /**
         * Returns true at the first of five checks that finds an indicator, with cheap property
         * and file tests placed before reading mounts and starting a process.
         */
        private fun detectRoot(): Boolean {
            // 1. Build tags check
            val tags = Build.TAGS
            if (tags != null && tags.contains("test-keys")) return true

            // 2. Common root file paths
            for (path in IntegrityCheck.rootPaths) {
                // An error on one path is ignored so the loop moves on to the next.
                try {
                    if (File(path).exists()) return true
                } catch (e: Exception) {}
            }

            // 3. Search PATH directories for an su binary
            val pathEnv = System.getenv("PATH")
            if (pathEnv != null) {
                // Example: PATH /sbin:/system/bin checks /sbin/su, then /system/bin/su; blank
                // entries from doubled colons are skipped.
                val dirs = pathEnv.split(":")
                for (dir in dirs) {
                    if (dir.isNotBlank() && File(dir, "su").exists()) return true
                }
            }

            // 4. Mount points for magisk/kernelsu
            val magicKeys = arrayOf("magisk", "core/mirror", "kernelsu", "ksud", "apatch", "/data/adb")
            try {
                val procMounts = File("/proc/mounts")
                if (procMounts.exists()) {
                    BufferedReader(FileReader(procMounts)).use { reader ->
                        var line: String?
                        while (reader.readLine().also { line = it } != null) {
                            // Locale.ROOT keeps lowercasing the same under locales with different
                            // case rules.
                            val lowerLine = line!!.lowercase(Locale.ROOT)
                            for (key in magicKeys) {
                                if (lowerLine.contains(key)) return true
                            }
                        }
                    }
                }
            } catch (e: Exception) {}

            // 5. Execute 'which su'
            try {
                // which prints a path only when su is found, so any first line of output means it
                // exists.
                val process = Runtime.getRuntime().exec(arrayOf("which", "su"))
                val exists = BufferedReader(InputStreamReader(process.inputStream)).use { it.readLine() != null }
                // Destroyed after reading so the child process does not linger; a failure to start
                // it is ignored.
                process.destroy()
                if (exists) return true
            } catch (e: Exception) {}

            return false
        }

        /**
         * True if any build property matches an emulator pattern or any listed emulator device
         * file exists; only board and bootloader are lowercased before matching.
         */
        private fun isProbablyEmulator(): Boolean {
            return (Build.FINGERPRINT.startsWith("generic")
                    || Build.FINGERPRINT.startsWith("unknown")
                    || Build.FINGERPRINT.contains("google_sdk")
                    || Build.FINGERPRINT.contains("Emulator")
                    || Build.FINGERPRINT.contains("Android SDK built for x86")
                    || Build.MANUFACTURER.contains("Genymotion")
                    || Build.MODEL.contains("google_sdk")
                    || Build.MODEL.contains("Emulator")
                    || Build.MODEL.contains("Android SDK built for x86")
                    || Build.HARDWARE.contains("goldfish")
                    || Build.HARDWARE.contains("ranchu")
                    || Build.HARDWARE.contains("vbox86")
                    || Build.PRODUCT.contains("sdk")
                    || Build.PRODUCT.contains("google_sdk")
                    || Build.PRODUCT.contains("sdk_x86")
                    || Build.PRODUCT.contains("vbox86p")
                    || Build.PRODUCT.contains("emulator")
                    || Build.BOARD.lowercase(Locale.ROOT).contains("nox")
                    || Build.BOOTLOADER.lowercase(Locale.ROOT).contains("nox")
                    || java.io.File("/dev/socket/qemud").exists()
                    || java.io.File("/dev/qemu_pipe").exists()
                    || java.io.File("/system/lib/libc_malloc_debug_qemu.so").exists()
                    || java.io.File("/sys/qemu_trace").exists()
                    || java.io.File("/system/bin/qemu-props").exists())
        }
    }
}
