/*
 * Tracks the reminder red-dot state for one active identity and reports a "seen" event to the
 * server once that state has loaded. resetForIdentity switches the active identity and generation.
 * applyQueryState publishes query results only when both identity and generation match.
 * reportAfterFirstLoad launches a report and then clears the published state. Every mutable field
 * is read and written under lock. stateRevision is bumped on each published change, so a report
 * clears only the state it was started from, and reportingRevision blocks a second report while
 * one is being launched.
 */
package com.fenrivel.novel.feature.reservation.impl

import io.reactivex.subjects.BehaviorSubject
import com.bytedance.rpc.model.MsgApiERR
import com.bytedance.rpc.model.RedDotEventKey
import com.bytedance.rpc.model.ReportRedDotEvent
import com.bytedance.rpc.model.ReportRedDotEventsRequest
import com.bytedance.rpc.model.ReportRedDotEventsResponse
import com.bytedance.rpc.model.rpc.MsgApiService
import com.fenrivel.novel.feature.reservation.api.IReservationReminderRedDotService
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import app.network.response.Logger2
import reservationmodel.PopSubManager
import ioscheduler.IoScheduler

internal class ReservationReminderRedDotService : IReservationReminderRedDotService {
    /**
     * Holds the revision and schema version read under the lock, so the request can be built and
     * checked after the lock is released.
     */
    private data class RevisionMarker(
        val revision: Long,
        val schemaVersion: Short,
    )

    private val lock = Any()
    private val stateSubject = BehaviorSubject.createDefault(PopSubManager())
    private var activeIdentityKey = ""
    private var activeGeneration = 0L
    /**
     * Non-null only while a report launch is in progress, and holds the stateRevision that launch
     * was started for.
     */
    private var reportingRevision: Long? = null
    /**
     * Bumped by reset, by applyQueryState and by the post-report clear; comparing it with a marker
     * shows whether the state changed meanwhile.
     */
    private var stateRevision = 0L

    private fun PopSubManager?.orDefault(): PopSubManager {
        return this ?: PopSubManager()
    }

    override fun currentState(identityKey: String): PopSubManager {
        synchronized(lock) {
            // A key that isn't the active identity gets an empty state instead of another
            // identity's data.
            return if (identityKey == activeIdentityKey) {
                stateSubject.value.orDefault()
            } else {
                PopSubManager()
            }
        }
    }

    override fun observeState(identityKey: String): Observable<PopSubManager> {
        // The identity check runs on every emission, so a stream opened for an old key sees empty
        // states after a reset; distinctUntilChanged drops consecutive values that are equal by
        // equals.
        return stateSubject.hide()
            .map { state ->
                synchronized(lock) {
                    if (identityKey == activeIdentityKey) state else PopSubManager()
                }
            }
            .distinctUntilChanged()
    }

    override fun reportAfterFirstLoad(identityKey: String): Boolean {
        if (identityKey.isBlank()) {
            return false
        }

        val marker = synchronized(lock) {
            if (identityKey != activeIdentityKey) {
                return false
            }
            // A launch already in progress makes this call return false, so only one report runs
            // at a time.
            if (reportingRevision != null) {
                return false
            }
            val state = stateSubject.value.orDefault()
            // A missing versionCode or an unreadCount of zero or less means there is nothing to
            // report.
            val schemaVersion = state.versionCode ?: return false
            if (state.unreadCount <= 0) {
                return false
            }
            reportingRevision = stateRevision
            RevisionMarker(
                revision = stateRevision,
                schemaVersion = schemaVersion,
            )
        }

        val event = ReportRedDotEvent().apply {
            eventKey = RedDotEventKey.REMINDER
            schemaVersion = marker.schemaVersion
            // The seen time is sent in whole seconds, for example 1700000000123 ms / 1000 gives
            // "1700000000".
            params = mapOf(SEEN_TIMESTAMP_KEY to (System.currentTimeMillis() / MILLIS_PER_SECOND).toString())
        }
        val request = ReportRedDotEventsRequest().apply {
            events = listOf(event)
        }

        // The server outcome is only logged by the companion callbacks and does not change the
        // local state.
        try {
            MsgApiService.reportRedDotEventsRxJava(request)
                .subscribeOn(IoScheduler.io())
                .subscribe(Consumer {
                    onReportResponse(it)
                }, Consumer {
                    onReportFailure(it)
                })
        } catch (e: Exception) {
            Logger2.error(TAG, "report reminder red dot launch failed: ${e.message}")
            synchronized(lock) {
                // Cleared only if it still matches, because a reset may have cleared it and a
                // newer report may have set it meanwhile.
                if (reportingRevision == marker.revision) {
                    reportingRevision = null
                }
            }
            return false
        }

        // The red dot is cleared as soon as the report has been launched.
        synchronized(lock) {
            if (reportingRevision == marker.revision) {
                reportingRevision = null
            }
            // The clear is skipped if newer data arrived: with marker.revision 5 and
            // applyQueryState having raised stateRevision to 6, the new state stays.
            if (identityKey == activeIdentityKey && stateRevision == marker.revision) {
                stateRevision += 1
                stateSubject.onNext(PopSubManager())
            }
        }
        return true
    }

    override fun resetForIdentity(identityKey: String, activeGeneration: Long) {
        synchronized(lock) {
            // Repeating the same identity and generation is a no-op, so the current state isn't
            // wiped.
            if (activeIdentityKey == identityKey && this.activeGeneration == activeGeneration) {
                return
            }
            activeIdentityKey = identityKey
            this.activeGeneration = activeGeneration
            // The bump makes an in-flight report's marker stale, and nulling reportingRevision
            // lets the new identity report.
            stateRevision += 1
            reportingRevision = null
            stateSubject.onNext(PopSubManager())
        }
    }

    override fun applyQueryState(identityKey: String, generation: Long, state: PopSubManager) {
        synchronized(lock) {
            // Results for another identity or an older generation are dropped.
            if (identityKey != activeIdentityKey || generation != activeGeneration) {
                return
            }

            stateRevision += 1
            // A negative unreadCount is clamped, for example -3 becomes 0.
            stateSubject.onNext(state.copy(unreadCount = state.unreadCount.coerceAtLeast(0)))
        }
    }

    private companion object {
        const val TAG = "ReminderRedDotService"
        const val SEEN_TIMESTAMP_KEY = "seen_timestamp"
        const val MILLIS_PER_SECOND = 1000L

        /**
         * Logs success or the returned error code.
         */
        fun onReportResponse(response: ReportRedDotEventsResponse) {
            if (response.code == MsgApiERR.SUCCESS) {
                Logger2.info(TAG, "report reminder red dot success")
            } else {
                Logger2.error(TAG, "report reminder red dot invalid response: ${response.code}")
            }
        }

        fun onReportFailure(e: Throwable) {
            Logger2.error(TAG, "report reminder red dot failed: ${e.message}")
        }
    }
}
