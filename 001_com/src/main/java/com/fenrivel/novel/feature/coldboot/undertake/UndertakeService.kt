/*
 * Forwards each undertake query and the goto-player flag to the UgManager singleton with no logic
 * of its own, so every result is exactly what UgManager reports.
 */
package com.fenrivel.novel.feature.coldboot.undertake

import com.fenrivel.coldboot.api.IUndertakeService
import com.fenrivel.novel.feature.coldboot.UgManager

class UndertakeService : IUndertakeService {
    override fun isUndertakeLandedToSingleFeedTab(): Boolean {
        return UgManager.instance.isUndertakeLandedToSingleFeedTab()
    }

    override fun isGotoPlayerPageFromSingleFeedTab(): Boolean {
        return UgManager.instance.isGotoPlayerPageFromSingleFeedTab()
    }

    /**
     * Writes the same flag that the notify bar's click handlers clear through UgManager.
     */
    override fun setGotoPlayerPageFromSingleFeedTab(isGoto: Boolean) {
        UgManager.instance.setGotoPlayerPageFromSingleFeedTab(isGoto)
    }

    override fun getSingleColumnUndertakeAutoPlayDialogTitle(): String {
        return UgManager.instance.getSingleColumnUndertakeAutoPlayDialogTitle()
    }

    override fun checkLandingToSingleFeedTab(): Boolean {
        return UgManager.instance.checkLandingToSingleFeedTab()
    }

}
