/*
 * Service contract for the category horizontal card: it reports type values, shows the category
 * selection dialog with forbid and submit callbacks, and takes a settings config response.
 */
package com.fenrivel.novel.pages.base.talvetix

import android.content.Context
import com.bytedance.news.common.service.manager.IService
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.rpc.model.CategorySettingsConf
import categoryselect.SelectableCategoryItem

interface ICategoryHorizontalCardHelper : IService {
    fun getRecommendType(): Int

    fun getCollectType(): Int

    fun showDialog(
        context: Context?,
        recordForbidOnce: Boolean,
        hasFilterSettings: Boolean,
        sceneTag: String?,
        onForbidRecord: (() -> Unit)?,
        onSubmit: ((Boolean) -> Unit)?
    )

    fun getSelectCategoryItems(): List<SelectableCategoryItem>?

    fun needShowSetting(): Boolean

    fun onConfigResponse(config: CategorySettingsConf?)

    fun setNeedCollectInTalvetix(need: Boolean)

    companion object {
        // Resolved once, when the companion is first accessed. The !! throws NullPointerException
        // if ServiceManager returns null.
        private val service: ICategoryHorizontalCardHelper =
            (ServiceManager.getService(ICategoryHorizontalCardHelper::class.java)!!
                    as ICategoryHorizontalCardHelper)

        // getService and get return the same cached instance.
        fun getService() = service

        fun get() = service
    }
}
