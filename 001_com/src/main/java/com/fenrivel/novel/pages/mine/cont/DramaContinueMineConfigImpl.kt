/*
 * Configures the history module on the me tab for series content. Book type, genre, row height and
 * filters are fixed, while sizes come from DramaMeHistoryV474Model. checkLibraEnterAndNeedShow
 * wraps a local progress query in a Single that yields true only when the Libra switch is on and
 * enough local series, anime and UGC video entries exist. switchJumpPage tags the page recorder
 * and starts a series download through the ISeries service.
 */
package com.fenrivel.novel.pages.mine.cont

import app.network.response.DensityUtil
import app.network.response.DisplayUtils

import jump.JumpData

import android.content.Context
import android.view.ViewGroup

import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.baselib.report.PageRecorder
import com.fenrivel.novel.book.api.IBookProgress
import com.fenrivel.novel.feature.series.ISeries
import com.fenrivel.novel.ssconfig.settings.v474.DramaMeHistoryV474Model

import io.reactivex.Single as OOOo80088

import history.Reporter
import history.ReporterProvider

import bookmodel.BookGenre
import book.BookInfo
import bookmodel.ShelfBookType as BookRef

import series.DownloadSource
import series.SeriesDownloadParams

import servicelocator.ServiceLocator2

class DramaContinueMineConfigImpl : IContinueMineConfig {

    override val reporter: Reporter
        get() = ReporterProvider

    override val requestBookType: Int
        get() = 3

    override val checkBookType: BookRef
        get() = BookRef.SERIES

    override val checkBookGenre: BookGenre
        get() = BookGenre.SHORT_VIDEO

    override fun checkLibraEnterAndNeedShow(): OOOo80088<Boolean> {
        // fromCallable defers both the switch check and the local progress query until
        // subscription, so the subscriber's scheduler decides which thread runs the query.
        return OOOo80088.fromCallable {
            if (!DramaMeHistoryV474Model.isLibraEnabled()) {
                return@fromCallable false
            }
            val localDramaBooks = IBookProgress.getInstance()
                .getProgressFromLocal("", listOf(BookRef.SERIES, BookRef.ANIME, BookRef.UGC_VIDEO))
            // With a threshold of 3, two local entries give false and three give true. The
            // isNotEmpty check means a threshold of 0 or below still needs at least one entry.
            localDramaBooks.isNotEmpty() && localDramaBooks.size >= DramaMeHistoryV474Model.getSizeConfig()
                .thresholdSize()
        }
    }

    override fun getLibraData(): Int {
        // Turns the Libra switch into 1 or 0 for callers that expect a number.
        return if (DramaMeHistoryV474Model.isLibraEnabled()) 1 else 0
    }

    override val holderHeightDp: Int
        get() = 86

    override val needShowUpdateSign: Boolean
        get() = false

    override val minShowSize: Int
        get() = DramaMeHistoryV474Model.getSizeConfig().minSize()

    // Screens at least 720dp wide show twice as many items.
    override fun getMaxShowSize(viewGroup: ViewGroup): Int {
        // Both sides are in pixels, since 720dp is converted with the application context. With a
        // dragItemSize of 5, a screen 720dp or wider gives 10 and a narrower one gives 5.
        return if (DisplayUtils.getScreenWidth(BaseApplication.context) >= DensityUtil.dp2px(
                BaseApplication.context,
                720
            )
        ) {
            DramaMeHistoryV474Model.getSizeConfig().dragItemSize() * 2
        } else {
            DramaMeHistoryV474Model.getSizeConfig().dragItemSize()
        }
    }

    override val needFilterFullHistoryRate: Boolean
        get() = false

    override val needFilterOverallOff: Boolean
        get() = true

    /**
     * Equals the narrow-screen result of getMaxShowSize.
     */
    override val showDragItemSize: Int
        get() = DramaMeHistoryV474Model.getSizeConfig().dragItemSize()

    override fun isTimeSort(): Boolean {
        return true
    }

    override fun switchJumpPage(
        context: Context,
        data: JumpData,
        recorder: PageRecorder,
    ) {
        // The recorder is tagged before it goes into the download params, so the module name
        // travels with the started series.
        recorder.addParam("module_name", "outer_read_history")
        // Any JumpData that is not a BookInfo throws ClassCastException here. After this line,
        // data is smart-cast to BookInfo.
        data as BookInfo
        val params = SeriesDownloadParams(
            DownloadSource.LIBRARY,
            recorder,
            null,
            bookId = data.getBookId()
        )
        // ISeries is looked up from ServiceLocator2 on each call, and the series id is passed
        // directly while the book id travels inside params.
        ServiceLocator2.getService(ISeries::class).startSeriesDownload(
            context,
            data.getSeriesId(),
            params
        )
    }
}
