/*
 * Declares reservation operations keyed by book id: a local presence check, bulk or selective
 * cancellation, a state stream with a global flag, and subscribe or unsubscribe updates. Every
 * operation except the check is asynchronous.
 */
package com.fenrivel.novel.feature.reservation.api

import reservationdata.ReservationState
import com.bytedance.news.common.service.manager.IService
import io.reactivex.Observable

interface IReservationService : IService {

    fun hasLocalReservations(): Boolean
    fun cancelAllReservations(): Observable<Unit>
    fun cancelReservations(bids: List<String>): Observable<Unit>
    fun observeReservationState(bid: String, isGlobal: Boolean): Observable<ReservationState>
    fun updateReservation(bid: String, isSubscribe: Boolean): Observable<ReservationState>
    fun doReservation(bid: String): Observable<Unit>
}
