package launch

import android.content.Intent
import android.view.WindowManager
import app.splash.AgeGateSplashConfigProvider
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.baselib.base.AbsActivity
import com.fenrivel.novel.agegate.api.IAgeGateService
import com.fenrivel.novel.pages.main.MainFragmentActivity

/** The splash's base: it goes full screen for the age gate and hands on to the main page. */
open class BaseActivity : AbsActivity() {
    /** Goes full screen; with keep the splash stays for its loading after the age gate (its config's delay and progress), then ends. */
    fun prepareFullScreen(keep: Boolean) {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        if (!keep) return finishSplash()
        val config = AgeGateSplashConfigProvider.getPostAgeGateSplashConfig()
        window.decorView.postDelayed({ if (!isFinishing) finishSplash() }, config.progressDelayMs + config.progressDurationMs)
    }

    /** Goes full screen, then runs onReady. */
    fun prepareFullScreen(onReady: () -> Unit) {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        onReady()
    }

    /** The splash's loading ends: the age gate's end opens the main page (directly without the gate service). */
    fun finishSplash() {
        ServiceManager.getService(IAgeGateService::class.java)?.onSplashLoadingEnd(this) ?: openMainPage(false, null, null)
    }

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
