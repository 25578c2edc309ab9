/*
 * Declares how the reservation feature opens a detail page from ReservationDetailParams. It also
 * builds a bottom view inside a container, with an optional callback that receives a Boolean when
 * the reservation changes.
 */
package com.fenrivel.novel.feature.reservation.api

import android.content.Context
import android.view.ViewGroup
import com.bytedance.news.common.service.manager.IService
import reservationmodel.ReservationBottomView
import reservationmodel.ReservationDetailParams

interface IReservationDetailPageService : IService {
    fun openReservationDetailPage(context: Context, params: ReservationDetailParams)

    fun createBottomView(
        container: ViewGroup,
        seriesId: String,
        seriesName: String,
        seriesCoverUrl: String,
        isCartoon: Boolean,
        onReserveChange: ((Boolean) -> Unit)?,
    ): ReservationBottomView
}
