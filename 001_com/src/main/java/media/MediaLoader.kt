package media

/** The video data loader's events as the app listens to them. */
object MediaLoader {
    interface Listener {
        fun onLoaderEvent(event: String) {}
    }
}
