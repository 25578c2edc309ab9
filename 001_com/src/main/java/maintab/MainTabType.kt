package maintab

/**
 * The main screen's tabs, by the name that tab intents carry and the fixed id that the app's callers use
 * (bookshelf 0, book mall 1, task 2, category 3, mine 4, drama 5).
 */
enum class MainTabType(val tabName: String, val id: Int) {
    DRAMA("drama", 5),
    STORIES("stories", 1),
    TASK("task", 2),
    LIBRARY("bookshelf", 0),
    MINE("mine", 4),
}
