/*
 * Builds resources that resolve strings and other values in a chosen locale, without changing the
 * configuration of the app or of the given context.
 */
package common

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import java.util.Locale

/**
 * The app's resources as they read in another locale.
 */
object LocaleContextHelper {
    @JvmStatic
    fun getLocalizedResources(context: Context, locale: Locale): Resources {
        // The configuration is copied so that setting the locale leaves the context's own
        // configuration as it was.
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration).resources
    }
}
