package hook

import android.app.Application
import trace.LaunchTrace

/**
 * The application's attach and create, as the launch trace records them.
 */
class AppLifecycleHook {
    fun onAttach(application: Application) {
        LaunchTrace.record("hook_attach_" + application.javaClass.simpleName)
    }

    fun onAppCreate(application: Application) {
        LaunchTrace.record("hook_create_" + application.javaClass.simpleName)
    }
}
