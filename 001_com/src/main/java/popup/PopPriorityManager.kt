package popup

import android.app.Activity
import com.fenrivel.novel.appwidget.guide.AddWidgetGuideDialog
import com.fenrivel.novel.base.IAppWidgetMgr
import com.fenrivel.novel.desktopwidget.AppWidgetMgr
import com.fenrivel.novel.desktopwidget.WidgetScene
import com.fenrivel.novel.widgetstrategy.config.IWidgetExperimentConfigFacade
import com.fenrivel.novel.widgetstrategy.evaluator.IWidgetEvaluatorService
import com.fenrivel.novel.widgetstrategy.frequency.IWidgetFrequencyControlService
import com.fenrivel.novel.widgetstrategy.frequency.WidgetScene as FrequencyScene
import push.PushShowState
import widgetguide.AddWidgetSkipLogStore
import widgetguide.WidgetGuideContent
import widgetstyle.WidgetStyle
import widgettype.WidgetType

/**
 * Keeps the add-widget guides from showing over another popup, and shows a scene's guide within the
 * widget strategy's frequency and eligibility rules.
 */
object PopPriorityManager {
    /** No push-permission or add-widget popup shows now. */
    fun isAvailable(): Boolean = !PushShowState.isPushShowing() && !PushShowState.isWidgetShowing()

    /** The launcher may be asked directly, without the guide. */
    fun canRequestAutoAdd(type: WidgetType, scene: WidgetScene): Boolean =
        IWidgetExperimentConfigFacade.getInstance().shouldDirectlyRequestAutoAddWidget(type, scene.key) &&
            (IAppWidgetMgr.getInstance() as AppWidgetMgr).checkAutoAddAvailable()

    fun showGuide(activity: Activity, type: WidgetType, scene: WidgetScene, clearRecordIfNeeded: Boolean, isTablet: Boolean) {
        AddWidgetGuideDialog(type, activity).show()
    }

    /** A scene's guide: shown and counted when the scene's frequency and the user's activity allow it. */
    fun showWidgetGuide(activity: Activity, type: WidgetType, scene: WidgetScene, authorId: String?, isTablet: Boolean, style: WidgetStyle?) {
        val frequencyScene = FrequencyScene(scene.key)
        val control = IWidgetFrequencyControlService::class.java.let { com.bytedance.news.common.service.manager.ServiceManager.getService(it) }
        val check = control.canShowScene(frequencyScene, type.type)
        if (!check.canShow) {
            AddWidgetSkipLogStore.add("${type.type} ${scene.key} frequency $check")
            return
        }
        val evaluation = IWidgetEvaluatorService.getInstance().evaluateWithDetail(frequencyScene, authorId)
        if (!evaluation.pass) {
            AddWidgetSkipLogStore.add("${type.type} ${scene.key} evaluation ${evaluation.reason}")
            return
        }
        if (!isAvailable()) {
            AddWidgetSkipLogStore.add("${type.type} ${scene.key} another popup shows")
            return
        }
        control.markSceneShown(frequencyScene, type.type)
        val content = style?.let { WidgetGuideContent(it, "", "", "", "") }
        AddWidgetGuideDialog(type, activity, content).show()
    }
}
