package popup

/** Where a push-permission event came from: the home screen's cold launch. */
object ColdLaunchSource

/** A deep visit of a category. */
object CategoryDeepSource

/** A comment just sent. */
object AfterCommentSource

/** The player, by what the user did there. */
class PlayerSource(val action: PopupPriorityAction?) {
    enum class PopupPriorityAction { COLLECT, LIKE, COMPLETE_PLAY, DEEP_PLAY }
}
