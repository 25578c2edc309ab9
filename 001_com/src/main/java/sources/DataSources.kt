package sources

import collector.BusDataCollector
import com.ss.android.messagebus.Subscriber
import events.BookshelfAddEvent
import playevent.PlayEvent

/** Collects the series put on the shelf (`collect`, one record per series). */
class PopSubManagerImpl : BusDataCollector() {
    @Subscriber
    fun onBookshelfAdd(event: BookshelfAddEvent) {
        event.books.forEach { save("collect", it.bookId) }
    }
}

/** Collects the episodes that the player starts (`episode_play`). */
class ChapterCollector : BusDataCollector() {
    @Subscriber
    fun onPlay(event: PlayEvent) {
        save("episode_play")
    }
}
