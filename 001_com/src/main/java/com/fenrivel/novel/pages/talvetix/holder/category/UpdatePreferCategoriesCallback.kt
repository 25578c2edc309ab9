package com.fenrivel.novel.pages.talvetix.holder.category

import app.account.user.UserUpdateCallback
import categoryselect.SelectableCategoryItem
import com.fenrivel.novel.rpc.model.ProfileVerifyStatus
import com.fenrivel.novel.user.model.AcctUserModel

/**
 * The answer to a save of the preferred categories: on success the card's items take the saved choice; the
 * listener hears whether it was saved.
 */
class UpdatePreferCategoriesCallback(
    private val helper: CategoryHorizontalCardHelper,
    private val categoryItems: List<SelectableCategoryItem>,
    private val categories: List<Long>,
    private val listener: (Boolean) -> Unit
) : UserUpdateCallback {
    override fun onUserUpdated(newModel: AcctUserModel, oldStatus: ProfileVerifyStatus, newStatus: ProfileVerifyStatus) {
        categoryItems.forEach { it.isSelected = it.categoryItem.id.toLongOrNull() in categories }
        listener(true)
    }

    override fun onError(errorCode: Int, errorMessage: String) {
        listener(false)
    }
}
