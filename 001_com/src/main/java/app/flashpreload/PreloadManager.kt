package app.flashpreload

import app.flashcore.LansaRaUtils
import app.flashcore.Logger
import com.fenrivel.novel.lansara.model.RequestExtArgs
import io.reactivex.Observable
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

/**
 * Runs the preload requests one at a time on its own thread, the highest priority first and equal priorities in
 * the order posted. Each request is retried up to its retry count, and gives up after its timeout when one is set.
 * A kept-alive request hands on every response of its stream, the others only the first.
 */
class PreloadManager private constructor() {

    private class Task(
        val request: Any,
        val createObservable: () -> Observable<*>,
        val preloadResult: (Any) -> Unit,
        val retryCount: Int,
        val priority: Int,
        val timeoutMillis: Long,
        val keepAlive: Boolean,
        val seq: Long,
    )

    private val seq = AtomicLong()
    private val queue = PriorityBlockingQueue<Task>(11, compareByDescending<Task> { it.priority }.thenBy { it.seq })

    @Volatile
    private var worker: Thread? = null

    fun preload(
        request: Any,
        createObservable: () -> Observable<*>,
        preloadResult: (Any) -> Unit,
        retryCount: Int,
        priority: Int,
        timeoutMillis: Long,
        keepAlive: Boolean,
    ) {
        queue.add(Task(request, createObservable, preloadResult, retryCount, priority, timeoutMillis, keepAlive, seq.getAndIncrement()))
    }

    @Synchronized
    fun start() {
        if (worker != null) return
        worker = Thread({ while (true) run(queue.take()) }, "lansara-preload").apply {
            isDaemon = true
            start()
        }
    }

    private fun run(task: Task) {
        val begin = System.currentTimeMillis()
        var tries = 0
        try {
            var source: Observable<out Any> = Observable.defer {
                tries++
                task.createObservable().map { it as Any }
            }
            if (task.timeoutMillis > 0) source = source.timeout(task.timeoutMillis, TimeUnit.MILLISECONDS)
            source = source.retry(task.retryCount.toLong())
            if (!task.keepAlive) source = source.take(1)
            val handOn = { response: Any ->
                val ext = RequestExtArgs(LansaRaUtils.hasFlag(task.request), tries, System.currentTimeMillis() - begin)
                LansaRaUtils.putResponseExt(response, ext)
                task.preloadResult(response)
            }
            // A kept-alive stream is followed without holding the worker, which goes on to the next request.
            if (task.keepAlive) source.subscribe(handOn) { Logger.e("preload failed after $tries tries: $it") }
            else source.blockingForEach(handOn)
        } catch (e: Exception) {
            Logger.e("preload failed after $tries tries: $e")
        }
    }

    companion object {
        private val instance = PreloadManager()

        @JvmStatic
        fun getInstance(): PreloadManager = instance
    }
}
