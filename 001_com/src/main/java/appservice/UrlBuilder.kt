package appservice

/** The app's own links. */
object UrlBuilder {
    /** The base of the app's routes: its scheme, as the router is configured with it. */
    fun buildBaseUrl(): String = SchemeProvider.getScheme() + "://"
}
