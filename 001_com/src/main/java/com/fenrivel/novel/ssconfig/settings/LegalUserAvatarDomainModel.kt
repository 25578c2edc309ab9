/*
 * Reads the legal_user_avatar_domain host list through SsConfigManager.getAbValue, falling back to
 * a default whose list is null.
 */
package com.fenrivel.novel.ssconfig.settings

import com.fenrivel.novel.ssconfig.SsConfigManager
import com.google.gson.annotations.SerializedName

/**
 * legal_user_avatar_domain: the hosts an account avatar URL may come from.
 */
class LegalUserAvatarDomainModel(
    @SerializedName("domains")
    val domainList: List<String>? = null,
) {
    /**
     * Null by default; callers must handle null as well as an empty list.
     */
    fun getDomains(): List<String>? = domainList

    companion object {
        @JvmStatic
        fun getConfig(): LegalUserAvatarDomainModel =
            SsConfigManager.getAbValue("legal_user_avatar_domain", LegalUserAvatarDomainModel()) ?: LegalUserAvatarDomainModel()
    }
}
