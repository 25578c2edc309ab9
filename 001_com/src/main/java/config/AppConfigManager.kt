/*
 * Holds one configuration for the app's lifetime. Config builds its UrlConfig with no arguments,
 * so both legal-page addresses are UrlConfig's default values.
 */
package config

/**
 * The app's configuration: the legal pages' addresses.
 */
object AppConfigManager {
    private val config = Config()

    fun getConfig(): Config = config

    class Config {
        private val urlConfig = UrlConfig()

        fun getUrlConfig(): UrlConfig = urlConfig
    }

    class UrlConfig(private val privacyPolicy: String = "", private val termsOfService: String = "") {
        fun getPrivacyPolicyUrl(): String = privacyPolicy

        fun getTermsOfServiceUrl(): String = termsOfService
    }
}
