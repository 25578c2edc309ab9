package parser

import com.fenrivel.novel.rpc.model.ApiBookInfo
import com.fenrivel.novel.rpc.model.NovelShowType

/** A server cell made ready to show: its id, name, show type and books, with the log id of the answer it came in. */
class CellViewItem(
    val id: String,
    val name: String?,
    val showType: NovelShowType?,
    val books: List<ApiBookInfo>,
    val logId: String?
)
