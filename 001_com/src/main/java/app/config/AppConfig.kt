/*
 * Exposes a fixed app id and language environment as a singleton.
 */
package app.config

import locale.AppLanguage

object AppConfig {

    fun getAppId(): String {
        return "YOUR_APP_ID"
    }

    val environment = AppLanguage.ENG

    val instance: AppConfig get() = this

    /**
     * The JVM name keeps this getter from clashing with the getAppId() function.
     */
    val appId: String @JvmName("appIdValue") get() = getAppId()

}
