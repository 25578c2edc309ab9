package launch

import android.content.Intent
import android.view.WindowManager
import com.fenrivel.baselib.base.AbsActivity
import com.fenrivel.novel.pages.main.MainFragmentActivity

/** The splash's base: it goes full screen for the age gate and hands on to the main page. */
open class BaseActivity : AbsActivity() {
    /** Goes full screen (the splash stays while keep is true). */
    fun prepareFullScreen(keep: Boolean) {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        if (!keep) finishSplash()
    }

    /** Goes full screen, then runs onReady. */
    fun prepareFullScreen(onReady: () -> Unit) {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        onReady()
    }

    fun finishSplash() = openMainPage(false, null, null)

    /** Opens the main page (with the schema and enter-from of the first launch, if any) and leaves the splash. */
    fun openMainPage(isFirstLaunch: Boolean, schema: String?, enterFrom: String?) {
        val intent: Intent = MainFragmentActivity.tabIntentFactory.createTabIntent(this)
            .putExtra("first_launch", isFirstLaunch)
        schema?.let { intent.putExtra("schema", it) }
        enterFrom?.let { intent.putExtra("enter_from", it) }
        startActivity(intent)
        finish()
    }

    override fun shouldInterceptFinish(): Boolean = false
}
