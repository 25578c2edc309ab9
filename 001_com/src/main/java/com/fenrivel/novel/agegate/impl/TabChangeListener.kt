/*
 * Forwards every tab selection and change straight to checkCollectDialogWhenTabChanged, which acts
 * only on tabs 0, 1 and 4.
 */
package com.fenrivel.novel.agegate.impl

import tab.ActivityTabListener
import com.fenrivel.baselib.base.AbsActivity

class TabChangeListener(private val impl: DramaAgeGateServiceImpl) : ActivityTabListener() {
    override fun onTabSelected(activity: AbsActivity, tab: Int) {
        impl.checkCollectDialogWhenTabChanged(
            activity = activity,
            tab = tab
        )
    }

    override fun onTabChanged(activity: AbsActivity, prevTab: Int, currTab: Int) {
        // Only the new tab is passed; prevTab is ignored.
        impl.checkCollectDialogWhenTabChanged(
            activity = activity,
            tab = currTab
        )
    }
}
