/*
 * Tests push-permission frequency control and the user-data store. Marking a scene shown writes
 * scene and global records in the background. After that, any scene is refused inside the global
 * minimum interval, and a skip report reaches the event log. The data store keeps one record per
 * unique key, and records older than the retention window are not read back. Both tests poll for
 * up to five seconds for the background writes.
 */
package com.fenrivel.novel.push

import com.fenrivel.novel.push.auth.frequency.IFrequencyControlService
import com.fenrivel.novel.push.auth.frequency.IFrequencyStore
import com.fenrivel.novel.push.auth.reporter.IReporter
import com.fenrivel.novel.push.auth.userdata.IDataStore
import com.fenrivel.novel.push.auth.userdata.IUserDataRepository
import com.fenrivel.novel.push.auth.userdata.UserActionData
import com.ss.android.common.applog.AppLog
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import scene.SceneKey

@RunWith(RobolectricTestRunner::class)
class PushAuthFrequencyTest {
    @Test
    fun aShownPushDialogHoldsTheNextBackForTheGlobalIntervalAndASkipIsReported() {
        val frequency = IFrequencyControlService.get()
        assertTrue(frequency.canShowScene("cold_launch").overall)

        frequency.markSceneShown("cold_launch")
        val end = System.currentTimeMillis() + 5000
        while (IFrequencyStore.instance().getAllGlobalData().isEmpty() && System.currentTimeMillis() < end) Thread.sleep(10)
        val shown = IFrequencyStore.instance().getAllSceneData().single()
        assertEquals("cold_launch", shown.sceneId)
        // One show gives a global count of 1.
        assertEquals(1, IFrequencyStore.instance().getAllGlobalData().single().count)

        // The default global rule keeps two hours between dialogs, whatever the scene.
        val result = frequency.canShowScene("after_comment")
        assertFalse(result.overall)
        // The refusal comes from the global rule, since the scene records hold only cold_launch
        // and none for after_comment.
        assertTrue(result.globalResult.isInMinIntervalPeriod)

        IReporter.getInstance().reportSkip(object : SceneKey {
            override val value = "after_comment"
        }, JSONObject().put("reason", "frequency"), false, null)
        val skip = AppLog.getEvents().last { it.name == "push_auth_guide_skip" }.params
        assertEquals("after_comment", skip.getString("scene_key"))
    }

    @Test
    fun theUserDataStoreKeepsOneActionPerKeyForTheStrategies() {
        val store = IDataStore.getInstance()
        store.saveUniqueData(UserActionData("collect", key = "series_1"))
        // The second save with the same key "series_1" is collapsed, so collect counts once.
        store.saveUniqueData(UserActionData("collect", key = "series_1"))
        store.saveData(UserActionData("comment"))
        val repository = IUserDataRepository.getInstance()
        val end = System.currentTimeMillis() + 5000
        // Waits for both distinct records, the single collect and the comment.
        while (repository.getCount { true } < 2 && System.currentTimeMillis() < end) Thread.sleep(10)
        assertEquals(1, repository.getCount { it.type == "collect" })
        assertEquals(listOf("comment"), repository.getDataList { it.key == null }.map { it.type })

        // A record older than ten days is not read back.
        store.updateAllData(mutableListOf(UserActionData("old", time = 0L), UserActionData("recent")))
        while (repository.getCount { it.type == "recent" } < 1 && System.currentTimeMillis() < end) Thread.sleep(10)
        assertEquals(listOf("recent"), repository.getDataList { true }.map { it.type })
    }
}
