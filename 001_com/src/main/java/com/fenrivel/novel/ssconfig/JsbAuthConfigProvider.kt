package com.fenrivel.novel.ssconfig

import com.fenrivel.novel.ssconfig.model.BookDownloadSettingModel
import com.fenrivel.novel.ssconfig.model.JsbAuthConfigModel
import com.fenrivel.novel.ssconfig.model.ReadingConstConfigModel
import com.google.gson.annotations.SerializedName

/**
 * The JSB auth config: mode 1 turns the TransactionTooLarge optimizer on.
 */
object JsbAuthConfigProvider {
    data class JsbAuthConfig(
        @SerializedName("mode")
        val mode: Int = 0,
        @SerializedName("hosts")
        private val hosts: List<String>? = null,
        @SerializedName("cache_expire_seconds")
        private val cacheExpireSeconds: Int = 259200,
    ) : JsbAuthConfigModel {
        /** How long the book data caches (catalogs) keep, in seconds: three days unless set. */
        fun getCacheExpireSeconds(): Int = cacheExpireSeconds

        /** Hosts whose pages may call the JS bridges, besides the built-in ones. */
        override fun getHosts(): List<String>? = hosts
    }

    fun getConfig(): JsbAuthConfig =
        SsConfigManager.getAbValue("jsb_auth_config", JsbAuthConfig()) ?: JsbAuthConfig()

    /** The form that BridgeServiceImpl calls. */
    fun getJsbAuthConfig(): JsbAuthConfigModel = getConfig()

    /** The book downloader's settings, as BookDownloadInitializer reads them at start. */
    fun getBookDownloadSetting(): BookDownloadSettingModel =
        SsConfigManager.getAbValue("book_download_setting", BookDownloadSettingModel()) ?: BookDownloadSettingModel()

    fun getReadingConstConfig(): ReadingConstConfigModel =
        SsConfigManager.getAbValue("reading_const_config", ReadingConstConfigModel()) ?: ReadingConstConfigModel()
}
