/*
 * Gives the activity on top of the stack and tells whether an activity is the splash page.
 */
package runtime

import android.app.Activity
import com.fenrivel.novel.base.BaseServices
import com.fenrivel.novel.pages.splash.SplashActivity

object AppRuntime {
    fun getTopActivity(): Activity? = BaseServices.getActivityStackManager().getTopActivity()

    fun isSplashActivity(activity: Activity?): Boolean = activity is SplashActivity
}
