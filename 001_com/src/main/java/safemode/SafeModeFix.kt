package safemode

import safemodecore.SafeModeHelper

/**
 * The app reached its main screen: the crash streak is over.
 */
class SafeModeFix private constructor() {
    fun fixSuccess() = SafeModeHelper.fixSuccess()

    companion object {
        @JvmField
        val INSTANCE = SafeModeFix()
    }
}
