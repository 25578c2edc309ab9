package app.flashcore

import android.content.Context

/** LansaRa's core, bound to the application context that it was set up with. */
class LansaRaCore(context: Context) {
    val appContext: Context = context.applicationContext
}
