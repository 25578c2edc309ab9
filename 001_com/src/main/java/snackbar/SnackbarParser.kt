package snackbar

import android.os.SystemClock
import com.fenrivel.novel.feature.ug.reactivation.ReactivationSnackbarData
import com.fenrivel.ug.api.service.IReactivationSnackbarService

/** Reads a returning user's landing into the snackbar's data: the sources that bring one back and their text. */
class SnackbarParser {
    private val sources = setOf(
        IReactivationSnackbarService.SOURCE_AD,
        IReactivationSnackbarService.SOURCE_WIDGET,
        IReactivationSnackbarService.SOURCE_PUSH
    )

    /** Only an ad's return may open the single-column feed. */
    fun isEligible(adSource: String?): Boolean = adSource == IReactivationSnackbarService.SOURCE_AD

    /** The data for the landing text, stamped now; null for another source or no text. */
    fun parse(source: String, extra: String?): ReactivationSnackbarData? {
        if (source !in sources || extra.isNullOrBlank()) {
            return null
        }
        return ReactivationSnackbarData(source, extra, SystemClock.elapsedRealtime())
    }
}
