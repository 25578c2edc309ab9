package locale

import java.util.Locale

/**
 * A language that the app offers: its BCP 47 tag, the code that the server's UI texts use, and its locale.
 * DEBUG is the pseudo-language of test builds; its locale is made from its tag when first asked for.
 */
enum class AppLanguage(val languageTag: String, val uiLanguage: String, var locale: Locale?) {
    DEBUG("en-XA", "en", null),
    ENG("en", "en", Locale("en")),
    ID("id", "id", Locale("id")),
    ES("es", "es", Locale("es")),
    PT("pt", "pt", Locale("pt")),
    TH("th", "th", Locale("th")),
    MS("ms", "ms", Locale("ms")),
    KM("km", "km", Locale("km")),
    MY("my", "my", Locale("my")),
    VI("vi", "vi", Locale("vi")),
    JA("ja", "ja", Locale("ja")),
    KO("ko", "ko", Locale("ko")),
    FR("fr", "fr", Locale("fr")),
    DE("de", "de", Locale("de")),
    IT("it", "it", Locale("it")),
}
