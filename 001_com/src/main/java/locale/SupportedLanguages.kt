package locale

/**
 * List of supported languages.
 */
object SupportedLanguages {

    /**
     * The array keeps the order listed, with DEBUG first, ahead of the real languages.
     */
    val languages = arrayOf(
            Language.DEBUG,

            Language.ENG, Language.ID, Language.ES, Language.PT, Language.TH, Language.MS, Language.KM, Language.MY, Language.VI,

            Language.JA, Language.KO, Language.FR, Language.DE, Language.IT)
}
