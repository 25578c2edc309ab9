package config

import adformat.PopSubManagerImpl
import com.bytedance.msdk.core.InternalContainer
import com.google.android.gms.ads.AdFormat
import common.AdDebugConfig

/**
 * The mediation settings that the Google bidding-token cache reads, from the config's "query_info" entry:
 * the token kinds to keep cached ("types": [{"format": "INTERSTITIAL", "adaptive_banner": false}]) and
 * the refresh time (ms), retry count and cache count, each null when the config leaves it out.
 */
object SdkConfig {
    @JvmStatic
    fun isDebugMode(): Boolean = AdDebugConfig.DEBUG.isEnabled()

    @JvmStatic
    fun queryInfoTypeSet(): Set<PopSubManagerImpl> {
        val types = InternalContainer.getSdkSettings().queryInfoConf.optJSONArray("types") ?: return emptySet()
        val set = LinkedHashSet<PopSubManagerImpl>()
        for (i in 0 until types.length()) {
            val type = types.optJSONObject(i) ?: continue
            val format = AdFormat.values().firstOrNull { it.name == type.optString("format") } ?: continue
            set.add(PopSubManagerImpl(format, type.optBoolean("adaptive_banner"), type.optInt("native_media_aspect_ratio", 1)))
        }
        return set
    }

    @JvmStatic
    fun tokenRefreshTime(): Long? = setting("token_refresh_time")?.toLong()

    @JvmStatic
    fun tokenRetryCount(): Int? = setting("token_retry_cnt")?.toInt()

    @JvmStatic
    fun tokenCacheCount(): Int? = setting("token_cache_count")?.toInt()

    private fun setting(key: String): Number? {
        val conf = InternalContainer.getSdkSettings().queryInfoConf
        return if (conf.has(key)) conf.optDouble(key).takeUnless { it.isNaN() } else null
    }
}
