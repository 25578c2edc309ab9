package widgetbase

/**
 * One desktop widget of the app.
 */
interface AppWidget {
    fun isEnabled(): Boolean
}
