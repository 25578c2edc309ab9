package reservationimpl

import app.network.response.KeyValueStore
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import reservationdata.ReservationState
import java.util.concurrent.ConcurrentHashMap

/** The reservations made on this device. */
object ReservationStore {
    private const val KEY = "local_reservations"

    private fun bids(): Set<String> =
        KeyValueStore.getInstance().getString(KEY, "").orEmpty().split(',').filter { it.isNotEmpty() }.toSet()

    private fun save(bids: Set<String>) = KeyValueStore.getInstance().putString(KEY, bids.joinToString(","))

    fun hasAny(): Boolean = bids().isNotEmpty()

    fun clearAll() = save(emptySet())

    fun removeReservations(bids: List<String>) = save(bids() - bids.toSet())

    fun addReservation(bid: String) = save(bids() + bid)
}

/**
 * Each series' reservation state as the app knows it: a change is made on the server first and takes effect
 * here only when the server has taken it; observers hear each change.
 */
object ReservationRepository {
    private val states = ConcurrentHashMap<String, BehaviorSubject<ReservationState>>()

    private fun subject(bid: String) = states.getOrPut(bid) { BehaviorSubject.createDefault(ReservationState.NotReserved) }

    fun observeState(bid: String, isGlobal: Boolean): Observable<ReservationState> = subject(bid).distinctUntilChanged()

    fun updateState(bid: String, isSubscribe: Boolean, request: () -> Observable<Unit>): Observable<ReservationState> {
        val state = if (isSubscribe) ReservationState.Reserved else ReservationState.NotReserved
        return request().map { state }.doOnNext { subject(bid).onNext(it) }
    }

    fun cancelByIds(bids: List<String>, notify: Boolean, request: () -> Observable<Unit>): Observable<Unit> =
        request().doOnNext { bids.forEach { subject(it).onNext(ReservationState.NotReserved) } }

    fun cancelAllCompletable(request: () -> Observable<Unit>): Observable<Unit> =
        request().doOnNext { states.values.forEach { it.onNext(ReservationState.NotReserved) } }
}
