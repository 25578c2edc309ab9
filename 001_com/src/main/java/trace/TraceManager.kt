package trace

import app.runtime.getCurrentActivityOrNull

/** Where the user is now, as the reports name it: the current page. */
class TraceManager private constructor() {
    companion object {
        val instance = TraceManager()
    }

    fun getCurrent(): String = getCurrentActivityOrNull()?.let { it::class.java.simpleName }.orEmpty()
}
