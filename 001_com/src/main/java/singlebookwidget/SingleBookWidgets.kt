/*
 * Widgets for the book being read, in a small and a big size that differ only in provider class
 * and widget type. defaultDeepLink and defaultTitle give the bookshelf link and a fixed title.
 * updateProgress fills in the book's own title, progress and reader link.
 */
package singlebookwidget

import android.content.Context
import appservice.UrlBuilder
import com.fenrivel.baselib.base.BaseApplication
import progress.BookProgress
import widgetbase.AppWidget
import widgetbase.SingleBookBigWidgetProvider
import widgetbase.SingleBookSmallWidgetProvider
import widgettype.WidgetType

/** A widget of the book being read: its title and how far the user has read. */
abstract class SingleBookWidget : AppWidget() {
    override fun defaultDeepLink() = UrlBuilder.buildBaseUrl() + "main?tab=bookshelf"
    override fun defaultTitle(context: Context) = context.getString(e.books.reading.apps.R.string.widget_single_book_title)

    fun updateProgress(progress: BookProgress) {
        // readProgress is treated as a fraction. For example, 0.456 becomes 45 after toInt
        // truncates it, and anything outside 0 to 1 is clamped, so 1.3 shows 100.
        val percent = (progress.readProgress * 100).toInt().coerceIn(0, 100)
        // After an update, a tap opens the reader on this book's id instead of the default
        // bookshelf link.
        show(
            BaseApplication.getContext(),
            progress.title,
            BaseApplication.getContext().getString(e.books.reading.apps.R.string.widget_read_progress, percent),
            UrlBuilder.buildBaseUrl() + "reader?book_id=" + progress.bookId,
        )
    }
}

class SingleBookSmallWidget : SingleBookWidget() {
    override val providerClass: Class<*> = SingleBookSmallWidgetProvider::class.java
    override fun getWidgetType() = WidgetType.SINGLE_BOOK_SMALL
}

class SingleBookBigWidget : SingleBookWidget() {
    override val providerClass: Class<*> = SingleBookBigWidgetProvider::class.java
    override fun getWidgetType() = WidgetType.SINGLE_BOOK_BIG
}
