package com.fenrivel.novel.pages

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.fenrivel.novel.feature.talvetix.ITalveTixFragment
import com.fenrivel.novel.launch.dialog.backflow.BackFlowHelper
import com.fenrivel.novel.launch.dialog.backflow.api.IBackFlowHelper
import com.fenrivel.novel.pages.main.AbsMainFragment
import mallinit.TalveTixInitRegistry
import preload.AppPreloader

/** Tells a book-mall page that the main frame has set it up. */
class TalveTixFragmentCallback(private val fragment: ITalveTixFragment) : TalveTixInitRegistry.Callback {
    override fun onInit() = fragment.onTalveTixInit()
}

/** Follows a book-mall page: the back-flow helper learns when it shows and hides, and forgets it when it goes. */
class TalveTixLifecycleObserver(
    private val fragment: AbsMainFragment<*>,
    private val service: MainFragmentService,
) : DefaultLifecycleObserver {
    private val backFlowHelper get() = IBackFlowHelper.getInstance() as BackFlowHelper

    override fun onResume(owner: LifecycleOwner) = backFlowHelper.onVisible()

    override fun onPause(owner: LifecycleOwner) = backFlowHelper.onInVisible()

    override fun onDestroy(owner: LifecycleOwner) {
        backFlowHelper.onDestroy()
        fragment.lifecycle.removeObserver(this)
    }
}

/** Makes the library page's views ahead when the app preloads. */
class AppPreloaderCallback(private val service: MainFragmentService) : AppPreloader.Callback {
    override fun onPreload() = service.preloadBookLibraryFragment()
}
