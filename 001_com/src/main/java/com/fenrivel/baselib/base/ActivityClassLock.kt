package com.fenrivel.baselib.base

/**
 * A flag that is set while a page is being opened and cleared when an activity has been created.
 */
class ActivityClassLock {
    @Volatile
    var isLocked = false
        private set

    fun setLocked(locked: Boolean) {
        isLocked = locked
    }
}
