package seriesentrance

/** Where a series page is entered from, with the entrance name its detail page reports. */
enum class SeriesEntrance(val detailEntrance: String) {
    COMING_SOON("coming_soon_detail")
}

/** What brought the user to the series page. */
enum class EnterSource {
    RESERVATION
}
