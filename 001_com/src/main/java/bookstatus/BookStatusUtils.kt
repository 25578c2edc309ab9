package bookstatus

import com.fenrivel.novel.rpc.model.ApiBookInfo
import com.fenrivel.novel.rpc.model.ShowCreationStatus

/** How a book's creation status is shown, as the server describes it; null when it sends none. */
object BookStatusUtils {
    fun getShowCreationStatusV2(info: ApiBookInfo): ShowCreationStatus? = info.showCreationStatus
}
