package popcheck

import com.fenrivel.novel.ssconfig.settings.PopGovernDayInterceptV448Model

/** Whether a new user's popups go through the governed pop flow. */
object PopNewProcessChecker {
    fun shouldIntercept(): Boolean = PopGovernDayInterceptV448Model.get().newUserIntercept
}

/** Whether a returning user's popups go through the governed pop flow. */
object PopInterceptChecker {
    val isIntercept: Boolean
        get() = PopGovernDayInterceptV448Model.get().oldUserIntercept
}
