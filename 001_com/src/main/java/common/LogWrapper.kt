package common

import app.network.response.Logger2

/** The app log under the name that the age gate uses. */
object LogWrapper {
    fun info(tag: String, message: String) = Logger2.i(tag, message)
}
