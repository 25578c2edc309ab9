package scenestrategy

import com.ss.android.messagebus.BusProvider
import com.ss.android.messagebus.Subscriber
import home.HomeFocusChangeEvent
import popup.AfterCommentSource
import popup.CategoryDeepSource
import popup.ColdLaunchSource
import popup.PlayerSource
import popup.PlayerSource.PopupPriorityAction
import pushscene.AppLaunchSceneKeys
import pushscene.CommentSceneKeys
import pushscene.LikeSceneKeys
import scene.SceneKeys
import strategy.PushEvent

/** The cold launch: the home screen's first focus after the engine starts raises the scene's event. */
class SceneStrategy0 : BaseSceneStrategy(sceneKey()) {
    private var launched = false

    override fun accepts(source: Any) = source == ColdLaunchSource

    override fun register(onEventCallback: (PushEvent) -> Unit, onBlockEventCallback: (PushEvent) -> Boolean) {
        super.register(onEventCallback, onBlockEventCallback)
        BusProvider.register(this)
    }

    override fun unregister() {
        BusProvider.unregister(this)
        super.unregister()
    }

    @Subscriber
    fun onHomeFocusChange(event: HomeFocusChangeEvent) {
        if (!event.hasFocus() || launched) return
        launched = true
        onEvent?.invoke(PushEvent(scene, ColdLaunchSource))
    }

    companion object {
        fun sceneKey() = SceneKeys(AppLaunchSceneKeys.get())
    }
}

/** A deep visit of a category. */
class SceneStrategy1 : BaseSceneStrategy(sceneKey()) {
    override fun accepts(source: Any) = source == CategoryDeepSource

    companion object {
        fun sceneKey() = SceneKeys("category_deep")
    }
}

/** A comment just sent. */
class SceneStrategy2 : BaseSceneStrategy(sceneKey()) {
    override fun accepts(source: Any) = source == AfterCommentSource

    companion object {
        fun sceneKey() = SceneKeys(CommentSceneKeys.get())
    }
}

/** A series collected in the player. */
class SceneStrategy3 : BaseSceneStrategy(sceneKey()) {
    override fun accepts(source: Any) = source is PlayerSource && source.action == PopupPriorityAction.COLLECT

    companion object {
        fun sceneKey() = SceneKeys("collect")
    }
}

/** An episode liked in the player. */
class SceneStrategy4 : BaseSceneStrategy(sceneKey()) {
    override fun accepts(source: Any) = source is PlayerSource && source.action == PopupPriorityAction.LIKE

    companion object {
        fun sceneKey() = SceneKeys(LikeSceneKeys.get())
    }
}

/** Watching in the player: an episode played to its end, or a deep play. */
class SceneStrategy5 : BaseSceneStrategy(sceneKey()) {
    override fun accepts(source: Any) = source is PlayerSource &&
        (source.action == PopupPriorityAction.COMPLETE_PLAY || source.action == PopupPriorityAction.DEEP_PLAY)

    companion object {
        fun sceneKey() = SceneKeys("player_consume")
    }
}
