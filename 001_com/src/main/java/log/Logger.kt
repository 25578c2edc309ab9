package log

/** The app's log, under the name that the lock ads use. */
typealias Logger = app.network.response.Logger2
