package ui

/** Keeps whether the main page has been created in this process. */
class MainPageHelper private constructor() {
    var isMainActivityCreated = false
        private set

    fun onMainActivityCreated() {
        isMainActivityCreated = true
    }

    companion object {
        private val sInstance by lazy { MainPageHelper() }

        @JvmStatic
        fun getInstance(): MainPageHelper = sInstance
    }
}
