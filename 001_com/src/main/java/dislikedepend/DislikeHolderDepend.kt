package dislikedepend

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import backflow.BackFlowItem
import dislikecontext.DislikeContext

/** What a feed card's dislike needs: the card's view and list, its book, the tab, and what runs once it is done. */
class DislikeHolderDepend(
    val holderView: View,
    val recyclerView: View,
    val item: BackFlowItem,
    val dislikeContext: DislikeContext?,
    val tabName: String,
    val bookIdCellIdMapping: RecyclerView?,
    val extInfo: Map<String, String>?,
    val onFeedbackSuccess: () -> Unit
)
