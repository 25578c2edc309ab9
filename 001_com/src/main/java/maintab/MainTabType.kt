package maintab

/**
 * The main screen's tabs, by the name that tab intents carry.
 */
enum class MainTabType(val tabName: String) {
    DRAMA("drama"),
    STORIES("stories"),
    TASK("task"),
    LIBRARY("bookshelf"),
    MINE("mine"),
}
