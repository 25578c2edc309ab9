package seriesopen

import bookref.BookRef
import com.fenrivel.baselib.report.PageRecorder

/** Where a series is opened from, and what it opens on. */
open class SeriesOpenParams(
    val source: String,
    val pageRecorder: PageRecorder? = null,
    val videoId: String = "",
    val bookType: BookRef? = null,
)

/** The sources a series is opened from. */
object PopSubManagerImpl {
    const val WEB_PAGE = "web_page"
}
