/*
 * Adapts baselib's IAppNavigatorDelegate to the IAppNavigator service, which it looks up through
 * instance() on every call. URL opening passes its arguments through unchanged, and opening the
 * mine page fills in a transition when none is given.
 */
package com.fenrivel.novel.navigator

import android.content.Context
import com.fenrivel.baselib.base.transition.TransitionAnim
import com.fenrivel.baselib.navigator.IAppNavigatorDelegate
import com.fenrivel.baselib.report.PageRecorder
import com.fenrivel.novel.navigator.api.IAppNavigator
import java.io.Serializable

class AppNavigatorDelegateImpl : IAppNavigatorDelegate {


    override fun openUrl(
        context: Context?,
        url: String?,
        recorder: PageRecorder?,
        params: Map<String, Serializable>?,
        replaceWeb: Boolean
    ) {
        // replaceWeb lands in the navigator's animated argument, which it does not read: the
        // navigator has no page replacement.
        IAppNavigator.instance()
            .openUrl(context, url, recorder, params, replaceWeb)
    }

    /**
     * IAppNavigator.openMine requires a non-null TransitionAnim, so a null anim falls back to
     * RIGHT_IN_LEFT_OUT.
     */
    override fun openMine(
        context: Context?,
        recorder: PageRecorder?,
        anim: TransitionAnim?
    ) {
        IAppNavigator.instance().openMine(
            context, recorder, anim ?: TransitionAnim.RIGHT_IN_LEFT_OUT
        )
    }

}
