package preload

/** Preloads the player's next ad as the episodes change. */
interface PreloadManager {
    fun onPageSelected(index: Int)
}
