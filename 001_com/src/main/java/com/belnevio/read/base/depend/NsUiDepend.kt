/*
 * Declares the IService that UI base code asks for host UI pieces: activity and fragment
 * callbacks, skin, image loading, network observing, dialogs, optimisation and e-ink support, plus
 * switches for the static common view scheme. Each helper getter may return null, so callers must
 * check.
 */
package com.belnevio.read.base.depend

import com.bytedance.news.common.service.manager.IService

import basedepend.AbsActivityCallback
import basedepend.AbsFragmentCallback
import basedepend.EInkSupporter
import basedepend.GlobalDialogCallback
import basedepend.ImageLoader
import basedepend.NetworkObserver
import basedepend.SkinDepend
import basedepend.UiOptimize

interface NsUiDepend : IService {
    /**
     * Activity生命周期回调
     */
    fun getAbsActivityCallback(): AbsActivityCallback?
    fun getAbsFragmentCallback(): AbsFragmentCallback?
    fun getSkinDepend(): SkinDepend?
    fun getImageLoader(): ImageLoader?
    fun getINetworkObserver(): NetworkObserver?

    fun getPostFragmentList(): MutableList<String?>?

    fun getGlobalDialogCallback(): GlobalDialogCallback?

    fun getUiOptimize(): UiOptimize?

    /**
     * 是否使用静态公共View方案。
     */
    fun useStaticCommonView(): Boolean
    /**
     * Goes with useStaticCommonView and gives a URL per business name; both the name and the
     * result may be null.
     */
    fun getStaticCommonViewUrl(businessName: String?): String?
    fun enableFixSlidingTabLayoutIndexOut(): Boolean
    fun getEInkSupporter(): EInkSupporter?
}
