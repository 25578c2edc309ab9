/*
 * Declares per-book red-dot reminder state: a stream and a current PopSubManager value for a book
 * id, updates stamped with a day value, and reset and report hooks keyed by user.
 */
package com.fenrivel.novel.feature.reservation.api

import com.bytedance.news.common.service.manager.IService
import io.reactivex.Observable
import reservationmodel.PopSubManager

interface IReservationReminderRedDotService : IService {
    fun observeState(bookId: String): Observable<PopSubManager>
    fun currentState(bookId: String): PopSubManager
    fun applyQueryState(bookId: String, day: Long, queryState: PopSubManager)
    fun resetForIdentity(userId: String, gender: Long)
    fun reportAfterFirstLoad(userId: String): Boolean
}
