package navbarconfig

import com.fenrivel.novel.ssconfig.settings.v486.NavBarHideV486Model

/** Whether the app colours the navigation bar: on unless the nav-bar setting switches the handling off. */
object PopSubManager {
    fun isEnabled(): Boolean = !NavBarHideV486Model.isDisabled()
}
