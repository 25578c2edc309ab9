/*
 * Holds the red dot state for one active identity key and generation at a time. resetForIdentity
 * switches the active pair and emits a fresh default state. The apply methods are accepted only
 * for the active pair, so results from an older identity or generation are dropped. Readers that
 * ask with another identity get a default state. All fields are read and written under one lock.
 */
package com.fenrivel.novel.reddot

import com.fenrivel.novel.reddot.api.IInboxRedDotService
import io.reactivex.Observable
import kotlin.ranges.coerceAtLeast
import reddot.RedDotState
import subject.ValueSubject

class InboxRedDotService : IInboxRedDotService {
    private val lock = Any()
    private val stateSubject: ValueSubject<RedDotState> = ValueSubject.createDefault(RedDotState())

    private var activeIdentityKey: String = ""

    private var activeGeneration: Long = 0

    override fun currentGeneration(identityKey: String): Long? {
        return synchronized(lock) {
            // Gives null when the key is not the active identity, so callers can tell a stale
            // identity apart from a generation number.
            activeGeneration.takeIf { identityKey == activeIdentityKey }
        }
    }

    override fun currentState(identityKey: String): RedDotState {
        return synchronized(lock) {
            if (identityKey == activeIdentityKey) {
                stateSubject.value.orDefault()
            } else {
                RedDotState()
            }
        }
    }

    override fun observeState(identityKey: String): Observable<RedDotState> {
        return stateSubject
            .hide()
            .map { state ->
                // 身份已切换时下发默认状态
                synchronized(lock) {
                    if (identityKey == activeIdentityKey) {
                        state
                    } else {
                        RedDotState()
                    }
                }
            }
            .distinctUntilChanged()
    }

    override fun resetForIdentity(identityKey: String, generation: Long) {
        synchronized(lock) {
            // The same pair is a no-op and keeps the current state, but a new generation for the
            // same identity still resets it.
            if (activeIdentityKey == identityKey && activeGeneration == generation) {
                return@synchronized
            }

            activeIdentityKey = identityKey
            activeGeneration = generation
            // The emission happens inside the lock; the map step in observeState takes the same
            // lock again on this thread, which synchronized allows.
            stateSubject.onNext(RedDotState())
        }
    }

    override fun applyLynxCount(identityKey: String, generation: Long, count: Int) {
        synchronized(lock) {
            if (identityKey != activeIdentityKey || generation != activeGeneration) {
                return@synchronized
            }

            // Only the count changes and the other fields come from the current state; a negative
            // count is clamped, so -3 becomes 0.
            stateSubject.onNext(stateSubject.value.orDefault().copy(count = count.coerceAtLeast(0)))
        }
    }

    override fun applyQueryState(identityKey: String, generation: Long, state: RedDotState) {
        synchronized(lock) {
            if (identityKey != activeIdentityKey || generation != activeGeneration) {
                return@synchronized
            }

            // Replaces the whole state with the query result and clamps its count at zero.
            stateSubject.onNext(state.copy(count = state.count.coerceAtLeast(0)))
        }
    }

    private fun RedDotState?.orDefault(): RedDotState {
        return this ?: RedDotState()
    }
}
