/*
 * The bookshelf home-screen widget gives AppWidget its provider class, its widget type, a default
 * link to the main screen's bookshelf tab and a title from string resources.
 */
package bookshelfwidget

import android.content.Context
import appservice.UrlBuilder
import widgetbase.AppWidget
import widgetbase.BookShelfWidgetProvider
import widgettype.WidgetType

/** The bookshelf widget: opens the shelf. */
class BookShelfWidget : AppWidget() {
    override val providerClass: Class<*> = BookShelfWidgetProvider::class.java
    override fun getWidgetType() = WidgetType.BOOK_SHELF
    override fun defaultDeepLink() = UrlBuilder.buildBaseUrl() + "main?tab=bookshelf"
    override fun defaultTitle(context: Context) = context.getString(e.books.reading.apps.R.string.widget_bookshelf_title)
}
