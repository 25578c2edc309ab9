package sharepanel

import app.obsavik.EventReporter
import common2.EventParams

/** Reports which share channel was picked for a book. */
object ShareTracker {
    fun report(bookId: String?, channel: String) {
        val params = EventParams()
        params.put("book_id", bookId)
        params.put("share_channel", channel)
        EventReporter.report("click_share_channel", params)
    }
}
