package commentcore

import android.os.Handler
import android.os.Looper
import com.bytedance.rpc.RpcService
import commentapi.CommentApi
import commentapi.CommentItem
import commentapi.CommentListRequest
import commentapi.PublishCallback
import commentapi.PublishCommentRequest
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ConcurrentHashMap

/**
 * The comments as the server keeps them: each item's list and count as last read, the authors' icons, and the
 * host's publish callback. Answers come on the main thread.
 */
object CommentRepository {
    private val api by lazy { RpcService.getProxy(CommentApi::class.java) }
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    private val counts = ConcurrentHashMap<String, Int>()
    private val icons = ConcurrentHashMap<String, String>()

    /** The host's callback, told of each comment and reply published (PublishServiceManager.init sets it). */
    @Volatile
    var publishCallback: PublishCallback? = null

    /** The count kept from the last answer for the item, 0 before one. */
    fun keptCount(itemId: String): Int = counts[itemId] ?: 0

    fun iconOf(userId: String?): String = userId?.let { icons[it] } ?: ""

    fun loadComments(itemId: String, onLoaded: (List<CommentItem>?) -> Unit) {
        api.getCommentListRxJava(CommentListRequest(itemId)).subscribeOn(Schedulers.io()).subscribe({ response ->
            val comments = response.comments.orEmpty()
            counts[itemId] = comments.size
            comments.forEach { c -> if (c.userId != null && !c.userIcon.isNullOrEmpty()) icons[c.userId] = c.userIcon }
            mainHandler.post { onLoaded(comments) }
        }, { mainHandler.post { onLoaded(null) } })
    }

    fun publish(request: PublishCommentRequest, onDone: (CommentItem?) -> Unit) {
        api.publishCommentRxJava(request).subscribeOn(Schedulers.io()).subscribe({ response ->
            val id = response.commentId
            val comment = id?.let { CommentItem(it, request.replyTo, request.userId, null, request.text) }
            if (comment != null) counts[request.itemId] = keptCount(request.itemId) + 1
            mainHandler.post { onDone(comment) }
        }, { mainHandler.post { onDone(null) } })
    }
}
