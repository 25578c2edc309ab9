package appservice

/** The app's own deep-link scheme, as its Spark links use it. */
object SchemeProvider {
    fun getScheme(): String = "fenrivel645713"
}
