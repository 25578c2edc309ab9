/*
 * Implements the reservation detail page by routing to the series detail page. It derives cover
 * and intro text, then packs the request into SeriesDetailEnterParams with a prefetch
 * SeriesDetailInfo built from the params. The other method wraps the bottom-view arguments in a
 * ReservationDetailView, and neither method keeps state.
 */
package com.fenrivel.novel.feature.reservation.impl

import reservationimpl.ReservationDetailView
import seriesentrance.EnterSource
import seriesentrance.SeriesEntrance
import android.content.Context
import android.view.ViewGroup
import com.fenrivel.novel.feature.reservation.api.IReservationDetailPageService
import com.fenrivel.novel.feature.series.ISeries
import com.fenrivel.novel.feature.series.detail.SeriesDetailEnterParams
import com.fenrivel.novel.feature.series.detail.SeriesDetailInfo
import servicelocator.ServiceLocator2
import reservationmodel.ReservationBottomView
import reservationmodel.ReservationDetailParams
import reservationdata.ReservationTextFormatter

class DramaReservationDetailPageService : IReservationDetailPageService {
    override fun openReservationDetailPage(context: Context, params: ReservationDetailParams) {
        // Both derived values need the context and fill seriesCoverUrl and seriesIntroFromNet
        // below, while the raw params.intro goes separately into seriesIntro.
        val coverUrl = ReservationTextFormatter.formatCoverUrl(context, params.seriesId)
        val intro = ReservationTextFormatter.formatIntro(context, params.seriesName)
        val seriesService = ServiceLocator2.getService(ISeries::class)

        seriesService.openSeriesDetailPage(
            context,
            SeriesDetailEnterParams(
                seriesId = params.bookId,
                entrance = params.entrance.ifBlank {
                    SeriesEntrance.COMING_SOON.detailEntrance
                },
                recorder = params.recorder,
                enterSource = EnterSource.RESERVATION,
                prefetchSeriesDetailInfo = SeriesDetailInfo(
                    seriesId = params.bookId,
                    seriesName = params.bookName,
                    seriesAuthor = params.author,
                    seriesIntro = params.intro,
                    seriesCoverUrl = coverUrl,
                    seriesIntroFromNet = intro,
                    episodes = params.episodeIds
                        .filter { it.isNotBlank() }
                        .distinct()
                        .map { SeriesDetailInfo.Episode(it) },
                    isCartoon = params.showBottom,
                    tagsList = params.tagList,
                )
            )
        )
    }

    override fun createBottomView(
        container: ViewGroup,
        seriesId: String,
        seriesName: String,
        seriesCoverUrl: String,
        isCartoon: Boolean,
        onReserveChange: ((Boolean) -> Unit)?,
    ): ReservationBottomView {
        // Each call constructs a fresh ReservationDetailView, passing the container and callback
        // straight through.
        return ReservationDetailView(
            container,
            seriesId,
            seriesName,
            seriesCoverUrl,
            isCartoon,
            onReserveChange,
        )
    }
}
