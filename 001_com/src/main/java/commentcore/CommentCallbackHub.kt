/*
 * Caches the server's list of series with comments off and answers availability checks against it.
 * isSeriesEnable answers at once on the caller's thread when the list is held. Otherwise it queues
 * the ask and starts a load, and onLoaded then replays the queue on the main thread.
 */
package commentcore

import android.os.Handler
import android.os.Looper
import com.bytedance.rpc.RpcService
import commentapi.CommentApi
import commentapi.DisabledSeriesRequest
import io.reactivex.schedulers.Schedulers

/**
 * Which series take comments: all but those the server lists as off. The list is read once and kept; asks
 * that come before it arrives are answered when it does.
 */
object CommentCallbackHub {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    private var disabled: Set<String>? = null
    private val waiting = ArrayList<Pair<String, (Boolean) -> Unit>>()
    private var loading = false

    fun prepareAvailableList() {
        synchronized(this) {
            // A second call during a load, or after a successful one, starts nothing.
            if (loading || disabled != null) return
            loading = true
        }
        RpcService.getProxy(CommentApi::class.java).getCommentDisabledSeriesRxJava(DisabledSeriesRequest())
            .subscribeOn(Schedulers.io())
            .subscribe({ response -> onLoaded(response.seriesIds.orEmpty().toSet()) }, { onLoaded(null) })
    }

    private fun onLoaded(list: Set<String>?) {
        val asks = synchronized(this) {
            loading = false
            disabled = list
            // On failure the queued asks stay, and the next isSeriesEnable call starts a fresh
            // load.
            if (list == null) return
            ArrayList(waiting).also { waiting.clear() }
        }
        mainHandler.post { asks.forEach { (id, callback) -> callback(id !in list!!) } }
    }

    fun isSeriesEnable(seriesId: String, enableCallback: (Boolean) -> Unit) {
        val list = synchronized(this) {
            // With no list yet, the ask is queued and null is yielded.
            disabled ?: null.also { waiting += seriesId to enableCallback }
        }
        if (list != null) enableCallback(seriesId !in list) else prepareAvailableList()
    }
}
