package adenv

import android.provider.Settings
import appcontext.AppContextHolder
import com.bytedance.msdk.core.InternalContainer
import com.bytedance.msdk.sdkinit.InitADNHelper
import common.AdDebugConfig
import adnconfig.AdmobHubMode
import java.math.BigInteger
import java.security.MessageDigest
import java.util.Locale

/**
 * What the Google networks' adapters read about the mediation around them: this device's id as Google
 * names a test device, whether AdMob is up, whether Ad Manager's start was asked for, and the AdMob hub mode.
 */
object AdEnvironment {
    @Volatile
    private var gamInitCalled = false

    /** The MD5 of the Android id in upper-case hex, the form Google's test device ids take; "" when unknown. */
    @JvmStatic
    fun getDeviceId(): String {
        val context = AppContextHolder.getContext() ?: return ""
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: return ""
        val digest = MessageDigest.getInstance("MD5").digest(androidId.toByteArray(Charsets.UTF_8))
        return String.format(Locale.US, "%032X", BigInteger(1, digest))
    }

    @JvmStatic
    fun isAdmobInited(): Boolean = InitADNHelper.isInitSuccess("admob")

    @JvmStatic
    fun setGamInitCalled(called: Boolean) {
        gamInitCalled = called
    }

    /** AdMob is the hub when the mediation's config starts AdMob among its networks. */
    @JvmStatic
    fun getAdmobHubMode(): AdmobHubMode =
        if (InternalContainer.getSdkSettings().adnNames.contains("admob")) AdmobHubMode.ADMOB_HUB else AdmobHubMode.NONE

    @JvmStatic
    fun isLogEnabled(): Boolean = AdDebugConfig.DEBUG.isEnabled()
}
