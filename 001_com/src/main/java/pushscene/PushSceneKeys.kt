package pushscene

/** The push-permission scenes' keys, as the settings enable them. */
object AppLaunchSceneKeys {
    fun get(): String = "cold_launch"
}

object CommentSceneKeys {
    fun get(): String = "after_comment"
}

object LikeSceneKeys {
    fun get(): String = "like"
}
