package app.network.response

import android.os.Build

object BitnessChecker {
    /** Whether the app runs as a 64-bit process. */
    @JvmStatic
    fun is64Bit(): Boolean = android.os.Process.is64Bit() || Build.SUPPORTED_64_BIT_ABIS.isNotEmpty() && Build.SUPPORTED_32_BIT_ABIS.isEmpty()
}
