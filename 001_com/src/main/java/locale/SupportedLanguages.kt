/*
 * Holds the fixed array of AppLanguage values the app offers, with DEBUG first and the other
 * languages after it.
 */
package locale

/**
 * List of supported languages.
 */
object SupportedLanguages {

    val languages = arrayOf(
            AppLanguage.DEBUG,

            AppLanguage.ENG, AppLanguage.ID, AppLanguage.ES, AppLanguage.PT, AppLanguage.TH, AppLanguage.MS, AppLanguage.KM, AppLanguage.MY, AppLanguage.VI,

            AppLanguage.JA, AppLanguage.KO, AppLanguage.FR, AppLanguage.DE, AppLanguage.IT)
}
