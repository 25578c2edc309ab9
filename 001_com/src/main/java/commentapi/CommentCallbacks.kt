package commentapi

/** What the host app hands the comment service at init; nothing beyond its presence is read here. */
interface ServiceContext

/** The comment service's options: the longest comment it takes. */
class ServiceConfig(val maxLength: Int = 500)

/** Told once the comment service is ready. */
fun interface ServiceInitCallback {
    fun onInitFinished(success: Boolean)
}

/** Told of each comment or reply that the server took. */
fun interface PublishCallback {
    fun onPublished(itemId: String, comment: CommentItem)
}

/** Told how a dialog ended: whether something was published. */
fun interface DialogResultCallback {
    fun onResult(published: Boolean)
}

/** Told an item's comment count when the server answers. */
fun interface CommentCountListener {
    fun onCount(result: commentresult.CommentCountResult)
}
