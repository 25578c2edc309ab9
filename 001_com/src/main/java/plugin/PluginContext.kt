package plugin

import android.app.Application
import app.obnorix.SessionState

/** What a plugin factory gets: the application and the session state. */
class PluginContext(val application: Application, val state: SessionState)
