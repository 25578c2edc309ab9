/*
 * Keeps a per-book record of whether special push is enabled and whether it has been loaded,
 * fetching or changing it through PassportApi. It tells registered listeners when a successful
 * change alters the cached value. The cache and the listener map live in the companion object, so
 * every instance shares them. loadSpecialPush answers from the cache once a book is loaded.
 * setSpecialPush updates the cache and notifies listeners only after a SUCCESS response.
 */
package com.fenrivel.novel.pages.base.specialpush

import app.account.user.StateChangeListener
import com.fenrivel.novel.rpc.model.ApiErrorCode
import com.fenrivel.novel.rpc.model.SetSpecialPushResponse
import com.fenrivel.novel.user.account.PassportApi
import com.fenrivel.novel.user.api.ISpecialPushHelper
import com.fenrivel.novel.user.api.acount.IPassportApi
import io.reactivex.Observable
import java.lang.ref.WeakReference

class SpecialPushHelper : ISpecialPushHelper {

    companion object {
        private var specialPushEnableCache = mutableMapOf<String, SpecialPushState>()
        /**
         * Listeners are held through WeakReference, so registering one does not keep it reachable.
         * Cleared references are skipped when notifying.
         */
        private val mSpecialPushStateChangeListener:
                MutableMap<String, MutableList<WeakReference<StateChangeListener>>> =
            mutableMapOf()
    }

    /**
     * Matches on the referent using equals. A cleared reference yields null and so never matches.
     */
    private fun findListenerReference(
        listeners: List<WeakReference<StateChangeListener>>,
        listener: StateChangeListener
    ): WeakReference<StateChangeListener>? {
        for (ref in listeners) {
            if (ref.get() == listener) {
                return ref
            }
        }
        return null
    }

    private fun notifySpecialPushStateChanged(bookId: String, enable: Boolean) {
        mSpecialPushStateChangeListener[bookId]?.also {
            it.forEach { ref ->
                ref.get()?.onSpecialPushStateChanged(enable)
            }
        }
    }

    private fun isSpecialPushEnable(bookId: String): Boolean {
        return specialPushEnableCache[bookId]?.isEnable ?: false
    }

    private fun isSpecialPushLoaded(bookId: String): Boolean {
        return specialPushEnableCache[bookId]?.isLoaded ?: false
    }

    /**
     * A new entry is created with isLoaded false, so setting enable alone does not make
     * loadSpecialPush skip the fetch.
     */
    private fun setSpecialPushEnable(bookId: String, enable: Boolean) {
        if (specialPushEnableCache[bookId] == null) {
            // 把状态标记为新的enable
            specialPushEnableCache[bookId] = SpecialPushState(id = bookId, isLoaded = false, isEnable = enable)
        } else {
            specialPushEnableCache[bookId]?.isEnable = enable
        }
    }

    /**
     * A new entry starts disabled. loadSpecialPush calls this before setSpecialPushEnable, so the
     * fetched value then overwrites that default.
     */
    private fun setSpecialPushLoaded(bookId: String, loaded: Boolean) {
        if (specialPushEnableCache[bookId] == null) {
            specialPushEnableCache[bookId] = SpecialPushState(id = bookId, isLoaded = loaded, isEnable = false)
        } else {
            specialPushEnableCache[bookId]?.isLoaded = loaded
        }
    }

    override fun loadSpecialPush(bookId: String): Observable<Boolean> {
        // Once a book is loaded, the cached value is emitted and the stream completes without a
        // request. The true fallback applies only if the entry is missing.
        return if (isSpecialPushLoaded(bookId)) {
            Observable.create<Boolean> {
                it.onNext(specialPushEnableCache[bookId]?.isEnable ?: true)
                it.onComplete()
            }
        } else {
            (IPassportApi.instance() as PassportApi)
                .getSpecialPush(bookId)
                .map {
                    // Each fetched value marks the book as loaded and is cached, then passed on
                    // unchanged.
                    setSpecialPushLoaded(bookId, true)
                    specialPushEnableCache[bookId]
                    setSpecialPushEnable(bookId, it)
                    it
                }
        }
    }

    override fun setSpecialPush(
        bookId: String,
        enable: Boolean
    ): Observable<SetSpecialPushResponse> {
        return (IPassportApi.instance() as PassportApi).setSpecialPush(bookId, enable).map {
            // Example: the cache holds false and the server accepts true, so the cache becomes
            // true and listeners receive true. A repeat call with true changes nothing and
            // notifies no one. With no entry, setting false also notifies no one.
            if (it.code == ApiErrorCode.SUCCESS && isSpecialPushEnable(bookId) != enable) {
                setSpecialPushEnable(bookId, enable)
                notifySpecialPushStateChanged(bookId, enable)
            }
            it
        }
    }

    override fun registerSpecialPushStateChangeListener(
        bookId: String,
        listener: StateChangeListener
    ) {
        if (!mSpecialPushStateChangeListener.containsKey(bookId)) {
            mSpecialPushStateChangeListener[bookId] = mutableListOf()
        }
        val listeners = mSpecialPushStateChangeListener[bookId]
        // A listener is added only once per book, compared by equals.
        if (listeners != null && findListenerReference(listeners, listener) == null) {
            listeners.add(WeakReference(listener))
        }
    }

    override fun unregisterSpecialPushStateChangeListener(
        bookId: String,
        listener: StateChangeListener
    ) {
        if (mSpecialPushStateChangeListener.containsKey(bookId)) {
            val refs = mSpecialPushStateChangeListener[bookId]
            if (refs != null) {
                findListenerReference(refs, listener)?.also {
                    refs.remove(it)
                }
                // An empty list removes the book's key, and the next register call creates a fresh
                // list.
                if (refs.isEmpty()) {
                    mSpecialPushStateChangeListener.remove(bookId)
                }
            }
        }
    }
}
