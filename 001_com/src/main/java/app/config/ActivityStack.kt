package app.config

import android.app.Activity
import com.fenrivel.novel.base.BaseServices

/**
 * The app's activity stack, kept by the lifecycle callbacks that the start registers.
 */
object ActivityStack {
    fun get(): ActivityStack = this

    fun topActivity(): Activity? = BaseServices.getActivityStackManager().getTopActivity()
}
