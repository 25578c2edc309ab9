package common

import android.app.Activity
import app.runtime.getCurrentActivityOrNull
import app.runtime.getSafeActivity

/**
 * The activities on top, as the account code asks for them.
 */
object ActivityHelper {
    /** The main activity when it is on top, else null. */
    fun getMainActivity(): Activity? = getSafeActivity()

    fun getCurrentActivity(): Activity? = getCurrentActivityOrNull()
}
