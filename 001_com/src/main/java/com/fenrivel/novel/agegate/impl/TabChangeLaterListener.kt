/*
 * Counts tab changes in the shared tabChangeCount on the service, skipping the first change and,
 * if it lands on tab 1, the second, then forwarding each later change to
 * checkCollectDialogWhenTabChanged.
 */
package com.fenrivel.novel.agegate.impl

import tab.ActivityTabListener
import com.fenrivel.baselib.base.AbsActivity

class TabChangeLaterListener(private val impl: DramaAgeGateServiceImpl) : ActivityTabListener() {
    override fun onTabSelected(activity: AbsActivity, tab: Int) {
    }

    override fun onTabChanged(activity: AbsActivity, prevTab: Int, currTab: Int) {
        if (impl.tabChangeCount == 0) {
            impl.tabChangeCount++
            return
        }

        // Example: changes to tabs 4, 1, 0 skip the first two and check tab 0.
        if (impl.tabChangeCount == 1 && currTab == 1) {
            impl.tabChangeCount++
            return
        }

        impl.checkCollectDialogWhenTabChanged(activity, currTab)

        impl.tabChangeCount++
    }
}
