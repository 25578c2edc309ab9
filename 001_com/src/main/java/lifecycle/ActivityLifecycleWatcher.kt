package lifecycle

/** The navigation-bar colour's name for the lifecycle callbacks that do nothing unless overridden. */
typealias ActivityLifecycleWatcher = app.lifecycle.SimpleActivityLifecycleCallbacks
