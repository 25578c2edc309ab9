package app.network.response

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The network quality as the network SDK grades it (1 offline ... 5 fast; 0 unknown), handed to listeners; a grade
 * from 1 up to the weak grade set by the network config is a weak network.
 */
class NetworkObnoRix private constructor() {
    /** Told each quality grade that the network SDK reports. */
    interface Listener {
        fun onQualityChanged(endpoint: Int)
    }

    private val listeners = CopyOnWriteArrayList<Listener>()

    @Volatile
    var weakGrade: Int = 3

    fun addListener(listener: Listener) {
        listeners.addIfAbsent(listener)
    }

    fun isWeakNetGrade(grade: Int): Boolean = grade in 1..weakGrade

    fun onQualityChanged(grade: Int) {
        listeners.forEach { it.onQualityChanged(grade) }
    }

    companion object {
        private val INSTANCE = NetworkObnoRix()

        @JvmStatic
        fun getInstance(): NetworkObnoRix = INSTANCE
    }
}
