package com.fenrivel.novel.feature.coldboot

import app.experiment.LatamSingleColumnExperiment
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.novel.feature.coldboot.model.UgBookCellModel

/**
 * The cold-boot undertake: whether this start landed on the single-column feed tab, and whether the user went from
 * that tab to the player page.
 */
class UgManager private constructor() {
    @Volatile
    private var landedToSingleFeedTab = false

    @Volatile
    private var gotoPlayerPageFromSingleFeedTab = false

    @Volatile
    private var currentBookModel: UgBookCellModel? = null

    /** The undertake cell that brought the user in, for the single-column floating window. */
    fun getCurrentBookModel(): UgBookCellModel? = currentBookModel

    fun setCurrentBookModel(model: UgBookCellModel?) {
        currentBookModel = model
    }

    fun isUndertakeLandedToSingleFeedTab(): Boolean = landedToSingleFeedTab

    fun isGotoPlayerPageFromSingleFeedTab(): Boolean = gotoPlayerPageFromSingleFeedTab

    fun setGotoPlayerPageFromSingleFeedTab(isGoto: Boolean) {
        gotoPlayerPageFromSingleFeedTab = isGoto
    }

    fun getSingleColumnUndertakeAutoPlayDialogTitle(): String =
        BaseApplication.getAppContext().getString(R.string.single_column_undertake_auto_play_title)

    /** The undertake lands on the single-column feed when single column is on; true when it did. */
    fun checkLandingToSingleFeedTab(): Boolean {
        if (LatamSingleColumnExperiment.isSingleColumnEnabled()) {
            landedToSingleFeedTab = true
        }
        return landedToSingleFeedTab
    }

    companion object {
        val instance: UgManager by lazy { UgManager() }
    }
}
