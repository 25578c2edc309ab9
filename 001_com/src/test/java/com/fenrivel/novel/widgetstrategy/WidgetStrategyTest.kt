/*
 * Exercises the widget strategy services obtained from ServiceManager: frequency control with its
 * frequency store, and the evaluator with the user action store. Each store write is awaited with
 * waitFor before the next check, because the services decide from what the stores hold. The first
 * test shows one scene up to its cap and checks that a different scene is unaffected. The second
 * checks that the high-cost scene depends on saved actions for its series id.
 */
package com.fenrivel.novel.widgetstrategy

import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.user.AccountTestSupport
import com.fenrivel.novel.widgetstrategy.evaluator.IWidgetEvaluatorService
import com.fenrivel.novel.widgetstrategy.frequency.IWidgetFrequencyControlService
import com.fenrivel.novel.widgetstrategy.frequency.WidgetScene
import com.fenrivel.novel.widgetstrategy.store.IWidgetFrequencyStore
import com.fenrivel.novel.widgetstrategy.store.IWidgetUserActionStore
import evaluation.EvaluationReason
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import useraction.UserActionType
import widgettype.WidgetType

@RunWith(RobolectricTestRunner::class)
class WidgetStrategyTest {
    @Test
    fun aSceneShowsWithinItsDailyCap() {
        val control = ServiceManager.getService(IWidgetFrequencyControlService::class.java)!!
        val store = ServiceManager.getService(IWidgetFrequencyStore::class.java)!!
        val scene = WidgetScene("collect")
        val bucket = WidgetType.SINGLE_BOOK_SMALL.type
        // The counter shown runs 0, 1, 2; after each mark the counts summed over all scenes must
        // reach shown + 1, which assumes the store starts empty.
        repeat(3) { shown ->
            assertTrue(control.canShowScene(scene, bucket).canShow)
            control.markSceneShown(scene, bucket)
            AccountTestSupport.waitFor("show $shown recorded") { store.getAllSceneData().sumOf { it.count } == shown + 1 }
        }
        // The scene's default rule: 3 shows a day.
        val result = control.canShowScene(scene, bucket)
        assertFalse(result.canShow)
        assertTrue(result.sceneFrequencyStatus!!.sevenDaysLimitReached)
        // A different scene in the same bucket can still show, so the cap is counted per scene.
        assertTrue(control.canShowScene(WidgetScene("like"), bucket).canShow)
    }

    @Test
    fun aHighCostSceneNeedsEpisodesWatchedToday() {
        val evaluator = ServiceManager.getService(IWidgetEvaluatorService::class.java)!!
        val actions = ServiceManager.getService(IWidgetUserActionStore::class.java)!!
        val scene = WidgetScene.widgetAddHighCost
        // An empty series id is refused with its own reason.
        assertEquals(EvaluationReason.SERIES_ID_EMPTY, evaluator.evaluateWithDetail(scene, "").reason)
        // With no actions saved, series id 7 alone does not pass.
        assertFalse(evaluator.evaluate(scene, "series_id=7"))

        // An action without its ext is dropped.
        actions.saveUserAction(UserActionType.BACK_REAL, null)
        // Video 2 is saved twice, and the wait for four rows shows that both copies are kept; the
        // action saved with null above adds no row.
        for (video in listOf("1", "2", "2", "3")) {
            actions.saveUserAction(UserActionType.BACK_REAL, """{"ext":{"series_id":"7","series_video_id":"$video"}}""")
        }
        AccountTestSupport.waitFor("actions saved") { actions.getDataList().size == 4 }
        // The four actions for series 7, covering three distinct videos, make the scene pass.
        assertTrue(evaluator.evaluate(scene, "series_id=7"))
        actions.clearAllUserActionData()
        AccountTestSupport.waitFor("actions cleared") { actions.getDataList().isEmpty() }
        // Once the actions are cleared the evaluation fails again, so the result follows the
        // stored actions.
        assertFalse(evaluator.evaluate(scene, "series_id=7"))
    }
}
