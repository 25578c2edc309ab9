/*
 * Implements IDramaDislikeService over DislikeUtils and SingleFeedDislikeTagViewModel.
 * buildDislikeDepend packs a list item's views, data and delete callback into a
 * DislikeHolderDepend and returns it typed as Any. showDislikeDialog later casts that value back
 * and binds it through DislikeUtils.bindHolder, so the two calls work as a pair. The single-feed
 * panel and action methods pass their arguments on unchanged.
 */
package com.fenrivel.novel.pages.talvetix.dramadislike

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.fenrivel.novel.home.api.IDramaDislikeService
import backflow.BackFlowItem
import dislikedepend.DislikeHolderDepend
import dislikecontext.DislikeContext
import dislike.SingleFeedDislikeParams
import dislike.SingleFeedDislikePanel

class DramaDislikeServiceImpl : IDramaDislikeService {

    override fun initDislikeUtils() {
        DislikeUtils.initUtils()
    }

    /**
     * rootContainer becomes the recyclerView argument and onDeleteCallback becomes
     * onFeedbackSuccess. Because the result is typed Any, callers can only hand it back to
     * showDislikeDialog.
     */
    override fun buildDislikeDepend(
        itemView: View,
        rootContainer: View,
        tabName: String,
        data: BackFlowItem,
        dislikeContext: DislikeContext?,
        bookIdCellIdMapping: RecyclerView?,
        extInfo: Map<String, String>?,
        onDeleteCallback: () -> Unit
    ): Any {
        return DislikeHolderDepend(
            holderView = itemView,
            recyclerView = rootContainer,
            item = data,
            dislikeContext= dislikeContext,
            tabName = tabName,
            bookIdCellIdMapping = bookIdCellIdMapping,
            extInfo = extInfo,
            onFeedbackSuccess = onDeleteCallback
        )
    }


    /**
     * dependInfo must be a value built by buildDislikeDepend; a null or any other type makes this
     * non-null cast throw.
     */
    override fun showDislikeDialog(dependInfo: Any?) {
        DislikeUtils.bindHolder(dependInfo as DislikeHolderDepend)
    }

    /**
     * Returns whatever DislikeUtils.createPanel yields, which may be null, so callers must check
     * before showing a panel.
     */
    override fun createSingleFeedDislikePanel(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        params: SingleFeedDislikeParams,
        onClose: () -> Unit,
        onSuccess: () -> Unit,
        onDislikeFail: ((Throwable) -> Unit)?
    ): SingleFeedDislikePanel? {

        return DislikeUtils.createPanel(
            context, lifecycleOwner, params, onClose, onSuccess, onDislikeFail
        )

    }

    /**
     * groupId and tabName may be null and are forwarded as is; onDislikeFail is optional.
     */
    override fun sendSingleFeedDislikeAction(
        groupId: String?,
        tabName: String?,
        canDislike: Boolean,
        onSuccess:() -> Unit,
        onDislikeFail: ((Throwable) -> Unit)?
    ) {

        SingleFeedDislikeTagViewModel.sendDislikeAction(
            groupId, tabName, canDislike, onSuccess, onDislikeFail
        )
    }
}
