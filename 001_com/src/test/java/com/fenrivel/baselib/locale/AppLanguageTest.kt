/*
 * Switches the app language through AppLocaleManagerImpl and checks four things: listeners hear
 * one change with recreate set to true, the saved tag keeps only the language, and
 * LocaleHelper.wrapContext applies the language to a context's configuration. It also checks that
 * a configuration change on the application updates the system locale. The listener is added
 * before the first switch, so every change after that point is counted.
 */
package com.fenrivel.baselib.locale

import android.content.res.Configuration
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppLanguageTest {
    @Test
    fun switchingTheLanguageAppliesItThroughWrapContextAndKeepsIt() {
        val app = RuntimeEnvironment.getApplication()
        val manager = AppLocaleManagerImpl.getInstance()
        // the start's LocationManagerInitializer set the language of the device's region
        assertEquals("en", manager.getAppLocale().language)

        val heard = mutableListOf<Pair<Locale, Boolean>>()
        manager.addListener(object : AppLocaleManager.AppLanguageListener {
            override fun onAppLanguageChanged(appLocale: Locale, recreate: Boolean) {
                heard += appLocale to recreate
            }
        })
        // A tag with a region is accepted; the assertions below show only its language part, pt,
        // is used and saved.
        manager.switchLanguage("pt-BR")
        assertEquals("pt", manager.getAppLocale().language)
        // A single entry shows the switch was announced once, with the new locale and recreate set
        // to true.
        assertEquals(listOf(manager.getAppLocale() to true), heard)
        assertEquals("pt", manager.getSavedLanguageTag())
        // A wrapped context carries the app locale as the first entry of its configuration's
        // locale list.
        assertEquals("pt", LocaleHelper.wrapContext(app)!!.resources.configuration.locales[0].language)

        // an unsupported tag or the same language changes nothing
        manager.switchLanguage("xx")
        manager.switchLanguage("pt")
        assertEquals(1, heard.size)

        // The FRANCE configuration goes through the application's onConfigurationChanged, which is
        // what updates getSystemLocale.
        app.onConfigurationChanged(Configuration(app.resources.configuration).apply { setLocale(Locale.FRANCE) })
        assertEquals(Locale.FRANCE, manager.getSystemLocale())
    }
}
