package ComicCatalogs

import android.content.Context
import android.widget.TextView
import com.fenrivel.novel.pages.detail.dialog.api.ComicCatalogItem
import com.fenrivel.novel.rpc.model.ApiBookInfo

/** A catalog entry's view: the book's name; a tap tells the listener. */
class AbsComicCatalogItem(
    context: Context,
    override val bookId: String,
    override val info: ApiBookInfo?,
    override val position: Int,
    private val listener: ComicCatalogItem.Listener?,
) : TextView(context), ComicCatalogItem {
    init {
        text = info?.bookName.orEmpty()
        setOnClickListener { listener?.onItemClick(this) }
    }
}
