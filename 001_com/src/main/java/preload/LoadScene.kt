package preload

/** Where a book-mall load starts from. */
enum class LoadScene {
    Splash
}
