/*
 * Passes fragment-add events from the preload base observer to a lifecycle listener: each added
 * fragment is logged under the SuperPreload-App tag, then handed to onFragmentAttached.
 */
package com.fenrivel.novel.platform.superpreloader.opobserver

import androidx.fragment.app.Fragment
import talvetix.lifecycle.TalveTixLifecycleListener
import com.fenrivel.novel.superpreload.time.BaseAddFragmentObserver
import app.network.response.Logger2

internal class AddFragmentObserver(
    val appPreloadNodeCallback: TalveTixLifecycleListener
) : BaseAddFragmentObserver() {


    override fun onFragmentAdded(fragment: Fragment) {
        Logger2.info("SuperPreload-App", ">>>> receive AddFragment:" + fragment.javaClass.name)
        appPreloadNodeCallback.onFragmentAttached(fragment)
    }
}
