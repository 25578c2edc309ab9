package scenestrategy

import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.notifydialog.api.INotificationService
import com.fenrivel.novel.push.auth.config.IExperimentConfigFacade
import com.fenrivel.novel.push.auth.utils.PushAuthUtils
import com.fenrivel.novel.push.auth.frequency.IFrequencyControlService
import com.fenrivel.novel.push.auth.reporter.IReporter
import org.json.JSONObject
import scene.SceneKeys
import scene.SceneType
import strategy.PushEvent
import strategy.Strategy

/**
 * A scene's push-permission strategy. It takes the events of its own sources: those that the app passes down the
 * engine's chain are judged at once. It passes while the settings enable its scene and the scene's frequency allows
 * a dialog; running it shows the push-permission prompt (the app's own dialog first when the config says so, else the
 * system's request) and, when one shows, marks the scene shown and reports it.
 */
abstract class BaseSceneStrategy(final override val scene: SceneKeys) : Strategy {
    protected var onEvent: ((PushEvent) -> Unit)? = null
    private var onBlockEvent: ((PushEvent) -> Boolean)? = null

    /** Whether [source] is one of this scene's event sources. */
    protected abstract fun accepts(source: Any): Boolean

    override fun register(onEventCallback: (PushEvent) -> Unit, onBlockEventCallback: (PushEvent) -> Boolean) {
        onEvent = onEventCallback
        onBlockEvent = onBlockEventCallback
    }

    override fun unregister() {
        onEvent = null
        onBlockEvent = null
    }

    override fun evaluate(event: PushEvent): Boolean =
        IExperimentConfigFacade.get().getEnabledSceneKeys().contains(SceneType(scene.value)) &&
            IFrequencyControlService.get().canShowScene(scene.value).overall

    override fun execute(event: PushEvent) {
        val activity = PushAuthUtils.getTopActivity() ?: return
        val customFirst = IExperimentConfigFacade.get().isShowCustomDialogFirst()
        val service = ServiceManager.getService(INotificationService::class.java) ?: return
        if (!service.requestPermission(activity, customFirst)) return
        IFrequencyControlService.get().markSceneShown(scene.value)
        val params = JSONObject().put("scene", scene.value)
        if (customFirst) IReporter.get().reportCustomDialogShow(scene, params) else IReporter.get().reportSystemDialogShow(scene, params)
    }

    override fun handle(event: Any): Boolean =
        accepts(event) && onBlockEvent?.invoke(PushEvent(scene, event)) == true
}
