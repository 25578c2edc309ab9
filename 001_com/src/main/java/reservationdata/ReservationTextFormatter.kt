package reservationdata

import android.content.Context

/** The texts of a coming-soon series that its detail page shows before the series comes out. */
object ReservationTextFormatter {
    /** The series' cover as the server serves it by id. */
    fun formatCoverUrl(context: Context, seriesId: String): String = "https://api.app.example/series/cover/$seriesId"

    /** The intro line: the series' name, said to be coming soon. */
    fun formatIntro(context: Context, seriesName: String): String =
        context.getString(R.string.reservation_coming_soon_intro, seriesName)
}
