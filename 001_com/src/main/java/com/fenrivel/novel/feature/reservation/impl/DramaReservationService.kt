/*
 * Implements reservations by pairing remote calls and ReservationRepository with a local
 * ReservationStore. Each mutation runs through the repository, and the store is updated in
 * doOnNext for every item the result emits. The presence check reads the store alone, and
 * doReservation reuses the subscribe path.
 */
package com.fenrivel.novel.feature.reservation.impl

import reservationdata.ReservationState
import reservationdata.ReservationRpc
import reservationimpl.ReservationRepository
import reservationimpl.ReservationStore
import com.fenrivel.novel.feature.reservation.api.IReservationService
import com.fenrivel.novel.rpc.model.SubscriptionPublicationStatus
import io.reactivex.Observable

class DramaReservationService : IReservationService {
    override fun hasLocalReservations(): Boolean {
        return ReservationStore.hasAny()
    }

    override fun cancelAllReservations(): Observable<Unit> {
        // Both subscription fetches run in order with their results discarded. An error in either
        // one stops the chain before any cancel, and the store is cleared only when the cancel
        // emits.
        return ReservationRpc.api()
            .fetchSubscriptions(SubscriptionPublicationStatus.Unpublished)
            .ignoreElements()
            .andThen(
                ReservationRpc.api()
                    .fetchSubscriptions(SubscriptionPublicationStatus.Published)
                    .ignoreElements()
            )
            .andThen(ReservationRepository.cancelAllCompletable { Observable.just(Unit) })
            .doOnNext { ReservationStore.clearAll() }
    }

    override fun cancelReservations(bids: List<String>): Observable<Unit> {
        // The lambda maps the cancel RPC result to Unit, and the store drops the same bids on each
        // emission.
        return ReservationRepository.cancelByIds(bids, false) {
            ReservationRpc.api().cancelSubscriptions(bids).map { }
        }.doOnNext { ReservationStore.removeReservations(bids) }
    }

    override fun observeReservationState(bid: String, isGlobal: Boolean): Observable<ReservationState> {
        return ReservationRepository.observeState(bid, isGlobal)
    }

    override fun updateReservation(bid: String, isSubscribe: Boolean): Observable<ReservationState> {
        return ReservationRepository.updateState(bid, isSubscribe) {
            if (isSubscribe) {
                ReservationRpc.api().subscribe(bid).map { }
            } else {
                ReservationRpc.api().cancelSubscriptions(listOf(bid)).map { }
            }
        }.doOnNext {
            if (isSubscribe) {
                ReservationStore.addReservation(bid)
            } else {
                ReservationStore.removeReservations(listOf(bid))
            }
        }
    }

    override fun doReservation(bid: String): Observable<Unit> {
        // Discards each emitted ReservationState, leaving a Unit stream.
        return updateReservation(bid, true).map {
        }

    }
}
