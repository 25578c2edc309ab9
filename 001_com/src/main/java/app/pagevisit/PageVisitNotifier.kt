package app.pagevisit

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

/**
 * Counts the page visits (a content page coming to the front) and tells the listeners of each.
 */
object PageVisitNotifier {
    private val count = AtomicInteger()
    private val listeners = CopyOnWriteArrayList<(Int) -> Unit>()

    fun addListener(listener: (Int) -> Unit) {
        listeners += listener
    }

    fun onPageResumed() {
        val visits = count.incrementAndGet()
        listeners.forEach { it(visits) }
    }

    fun getVisitCount(): Int = count.get()
}
