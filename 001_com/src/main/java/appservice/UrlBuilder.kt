package appservice

/** The app's own links. */
object UrlBuilder {
    /** The base of the app's routes: its scheme, as the router is configured with it. */
    fun buildBaseUrl(): String = SchemeProvider.getScheme() + "://"

    /** A book's detail page; [fromDeeplink] marks an entry from outside the app. */
    fun buildBookUrl(bookId: String, fromDeeplink: Boolean = false, autoRead: Boolean = false, platform: String? = null): String =
        android.net.Uri.parse(buildBaseUrl() + "book_detail").buildUpon().appendQueryParameter("book_id", bookId)
            .appendQueryParameter("from_deeplink", fromDeeplink.toString()).appendQueryParameter("auto_read", autoRead.toString())
            .apply { if (platform != null) appendQueryParameter("platform", platform) }.build().toString()

    /** The main screen, the page that a link without a target opens. */
    fun buildDefaultUrl(fromDeeplink: Boolean = false): String = buildBaseUrl() + "main?from_deeplink=" + fromDeeplink

    /** The audio player page of a book's chapter, with where to go next and where the user came from. */
    fun buildAudioSchema(
        tab: String, genre: String, audioBizType: String, bookId: String, itemId: String, index: String?,
        nextItemId: String?, nextIndex: String?, className: String?, firstItemIndex: String?, firstItemId: String,
        enterChapter: Boolean,
    ): String = android.net.Uri.parse(buildBaseUrl() + "audio").buildUpon().apply {
        listOf(
            "tab" to tab, "genre" to genre, "audio_biz_type" to audioBizType, "book_id" to bookId, "item_id" to itemId,
            "index" to index, "next_item_id" to nextItemId, "next_index" to nextIndex, "class_name" to className,
            "first_item_index" to firstItemIndex, "first_item_id" to firstItemId, "enter_chapter" to enterChapter.toString(),
        ).forEach { (key, value) -> if (value != null) appendQueryParameter(key, value) }
    }.build().toString()
}
