package preload

import com.fenrivel.baselib.base.BaseApplication
import io.reactivex.schedulers.Schedulers
import widgetbase.AppWidget

/** Reads the widgets' kept state off the main thread, so their first redraw finds it loaded. */
object Preloader {
    fun preload() {
        Schedulers.io().scheduleDirect { BaseApplication.getContext().getSharedPreferences(AppWidget.PREFS, 0).all }
    }
}
