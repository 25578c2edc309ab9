/*
 * Declares queries and a settable flag about landing on the single feed tab, plus a title for the
 * single-column auto-play dialog.
 */
package com.fenrivel.coldboot.api

import com.bytedance.news.common.service.manager.IService

interface IUndertakeService: IService{
    companion object

    fun getSingleColumnUndertakeAutoPlayDialogTitle(): String

    fun isUndertakeLandedToSingleFeedTab(): Boolean

    fun checkLandingToSingleFeedTab(): Boolean

    fun isGotoPlayerPageFromSingleFeedTab(): Boolean

    fun setGotoPlayerPageFromSingleFeedTab(value: Boolean)
}
