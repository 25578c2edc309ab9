/*
 * Keeps the category-preference state behind a horizontal category card. onConfigResponse stores
 * the collect flag, selection limit and items from the settings config. filterCategoryItems then
 * marks each item selected when its id is among the account's preferred categories. Every read
 * through checkedCategoryItems first compares those preferences with the last snapshot and
 * rebuilds the marked list if they differ. This keeps getSelectCategoryItems and showDialog
 * current after preferences change elsewhere. A key-value flag records whether collection is
 * needed, and it can be switched on at most once.
 */
package com.fenrivel.novel.pages.talvetix.holder.category

import android.content.Context
import categoryreport.CategoryEventReporter
import categoryselect.SelectableCategoryItem
import app.network.response.KeyValueStore
import app.network.response.LongParser
import com.fenrivel.novel.pages.base.talvetix.ICategoryHorizontalCardHelper
import com.fenrivel.novel.rpc.model.CategoryItem
import com.fenrivel.novel.rpc.model.CategorySettingsConf
import com.fenrivel.novel.user.api.IAccountDelegate
import com.fenrivel.novel.user.base.IAcctManager

class CategoryHorizontalCardHelper : ICategoryHorizontalCardHelper {
    private var isCollectCategory = false
    private var mCategoryItems: List<SelectableCategoryItem>? = null
    private var originCategoryItems: List<CategoryItem>? = null
    /**
     * Snapshot taken at construction and refreshed on each filter pass; checkPreferCategoryChange
     * compares against it.
     */
    private var mLastPreferCategory: List<Long> = IAcctManager.instance().preferCategories
    /**
     * Selected count from the last filter pass; it can raise maxSelectCount on the next pass.
     */
    private var mSelectCount = 0
    private var maxSelectCount = 0L

    // 如果偏好标签变化，重新调整selectableCategoryItems
    private fun checkPreferCategoryChange() {
        val newPreferCategory = IAcctManager.instance().preferCategories
        val hasChange = if (newPreferCategory.size != mLastPreferCategory.size) {
            true
        } else {
            // With equal sizes, a change is found only if some new id is missing from the
            // snapshot. For example, [1,2] against [2,1] is unchanged, while [1,3] against [1,2]
            // is changed.
            var change = false
            newPreferCategory.forEach { tagId ->
                if (!mLastPreferCategory.contains(tagId)) {
                    change = true
                }
            }
            change
        }
        // The rebuild also refreshes the snapshot; with no config yet, originCategoryItems is null
        // and mCategoryItems stays null.
        if (hasChange) {
            mCategoryItems = filterCategoryItems(originCategoryItems)
        }
    }
    fun needCollectInTalvetix(): Boolean {
        return KeyValueStore.store()
            .getBoolean(KEY_NEED_COLLECT_IN_TALVETIX, false)
    }

    /**
     * Always 0, as is getRecommendType.
     */
    override fun getCollectType(): Int {
        return 0
    }

    override fun getRecommendType(): Int {
        return 0
    }

    override fun onConfigResponse(conf: CategorySettingsConf?) {
        // A null config only clears the collect flag; items and limit from an earlier config are
        // kept.
        if(conf == null) {
            isCollectCategory = false
            return
        }
        isCollectCategory = conf.isCollectCategory
        maxSelectCount = conf.itemCntLimit
        originCategoryItems = conf.categoryItems
        mCategoryItems = filterCategoryItems(originCategoryItems)
    }

    override fun setNeedCollectInTalvetix(needCollect: Boolean) {
        // KEY_FIRST_SET defaults to true, so only the first true call writes the flag and marks it
        // done. Later true calls write nothing, and any false call clears the flag for good.
        if (KeyValueStore.store().getBoolean(KEY_FIRST_SET, true) && needCollect) {
            KeyValueStore.store()
                .putBoolean(KEY_NEED_COLLECT_IN_TALVETIX, true)
            KeyValueStore.store()
                .putBoolean(KEY_FIRST_SET, false)
        }
        if (!needCollect) {
            KeyValueStore.store()
                .putBoolean(KEY_NEED_COLLECT_IN_TALVETIX, false)
        }
    }
    private fun filterCategoryItems(categoryItems: List<CategoryItem>?):List<SelectableCategoryItem>? {
        if(categoryItems == null) {return null}
        mLastPreferCategory = IAcctManager.instance().preferCategories
        val preferList = mLastPreferCategory
        val newList = mutableListOf<SelectableCategoryItem>()
        // 如果最大值设置比已选数量少，强制兼容一下
        if (mSelectCount > maxSelectCount){
            maxSelectCount = mSelectCount.toLong()
        }
        var savedCount = 0
        categoryItems.forEach { item ->
            val itemId: Long = LongParser.parseOrDefault(item.id, -1)
            if (preferList.contains(itemId)) {
                savedCount++
                newList.add(SelectableCategoryItem(item, true))
            } else {
                newList.add(SelectableCategoryItem(item, false))
            }
        }
        mSelectCount = savedCount
        return newList
    }

    override fun getSelectCategoryItems(): List<SelectableCategoryItem>? {
        // Reading checkedCategoryItems picks up preference changes first; the result is null when
        // no config has arrived.
        return checkedCategoryItems?.filter {
            it.isSelected
        }
    }

    override fun needShowSetting(): Boolean {
        // For example, an itemCntLimit of 0 hides the setting even when the flag is on and items
        // exist.
        return isCollectCategory && originCategoryItems?.isNotEmpty() == true && maxSelectCount > 0
    }

    fun saveData(
        categories: List<Long>,
        categoryItems: List<SelectableCategoryItem>,
        from: String? = null,
        listener: (Boolean) -> Unit
    ) {
        // The callback gets this helper, the items, the ids and the listener. reportSave runs
        // right after this call, whatever the update's outcome.
        IAccountDelegate.instance().updateUserPreferCategories(categories, UpdatePreferCategoriesCallback(
            this,
            categoryItems,
            categories,
            listener)
        )

        CategoryEventReporter.reportSave(categoryItems,from)
    }

    override fun showDialog(
        activity: Context?,
        shouldShowMarkText: Boolean,
        isFirstShow: Boolean,
        from: String?,
        onShowCallback: (() -> Unit)?,
        onDismissCallback: ((Boolean) -> Unit)?
    ) {
        // A null context does nothing; the show event is reported only on first show, and the
        // dialog opens only if items exist.
        activity?.let {
            if (isFirstShow) {
                CategoryEventReporter.reportShow(shouldShowMarkText)
            }
            checkedCategoryItems?.let { tempList ->
                CategoryPreferSettingsDialog(
                    it,
                    tempList.map { it.categoryItem },
                    maxSelectCount,
                    mSelectCount,
                    from = from,
                    onShowListener = onShowCallback,
                    onDismissListener = onDismissCallback).show()
            }
        }
    }

    /**
     * Reading this property has a side effect: it may rebuild mCategoryItems and reset
     * mSelectCount before returning.
     */
    private val checkedCategoryItems: List<SelectableCategoryItem>?
        get() {
            checkPreferCategoryChange()
            return mCategoryItems
        }


    companion object {
        const val TAG = "CategoryHorizontalCardHelper"
        const val KEY_FIRST_SET = "first_set"
        const val KEY_NEED_COLLECT_IN_TALVETIX = "need_collect_in_talvetix"
        const val KEY_CATEGORY_COLLECT_TYPE = "category_collect_type"
    }
}
