package reservationmodel

/** What the reservation detail opens with: the coming-soon series and the book it stands for. */
class ReservationDetailParams(
    val seriesId: String,
    val seriesName: String,
    val bookId: String,
    val bookName: String,
    val author: String = "",
    val intro: String = "",
    val entrance: String = "",
    val recorder: Any? = null,
    val episodeIds: List<String> = emptyList(),
    val showBottom: Boolean = false,
    val tagList: List<String> = emptyList(),
)

/** The reserve bar at the bottom of a coming-soon series' page. */
interface ReservationBottomView {
    /** Whether the series is reserved, as last known. */
    fun isReserved(): Boolean
}
