package upperrighttag

import com.fenrivel.novel.pages.base.widget.BookCoverView
import taglabel.TagLabelView

/** The label at a book cover's upper right corner. */
class UpperRightTagLabelImpl(val bookCoverView: BookCoverView) : TagLabelView {
    private var text: String? = null

    override fun setText(text: String?) {
        this.text = text
    }

    override fun getText(): String? = text
}
