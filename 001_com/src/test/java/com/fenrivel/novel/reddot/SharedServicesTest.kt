/*
 * Covers several services looked up from ServiceManager. The inbox red dot keeps counts per
 * identity token from the query coordinator. It clamps negative counts to zero and ignores updates
 * for an identity that is no longer current. The update service shows a dialog, calls back once
 * and records the show under its popup key. The recommend service builds its real-time feature
 * JSON from recorded clicks and reader exits, and payment exposes a refund service. The
 * host-ability service reports start and complete for an existing tip file and an error for a
 * missing one.
 */
package com.fenrivel.novel.reddot

import android.app.Activity
import android.os.Looper
import callback.VideoEngineCallback
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.baselib.base.BaseApplication
import com.fenrivel.novel.component.payment.IPaymentService
import com.fenrivel.novel.home.api.IUpdateService
import com.fenrivel.novel.recommend.api.IRecommendService
import com.fenrivel.novel.reddot.api.IInboxRedDotService
import com.fenrivel.novel.reddot.api.IRedDotQueryCoordinator
import com.fenrivel.novel.rpc.model.NotificationInfo
import com.fenrivel.novel.rpc.model.NotificationType
import com.fenrivel.ug.api.IHostAbilityService
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import poprecorder.PopSubRecorder
import reddot.RedDotState
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SharedServicesTest {
    @Test
    fun theInboxRedDotKeepsOnlyTheCurrentIdentitysCounts() {
        val coordinator = ServiceManager.getService(IRedDotQueryCoordinator::class.java)!!
        val redDot = ServiceManager.getService(IInboxRedDotService::class.java)!!
        val first = coordinator.ensureIdentity("user-1")
        redDot.resetForIdentity("user-1", first)
        // A count of -3 is stored as 0.
        redDot.applyLynxCount("user-1", first, -3)
        assertEquals(RedDotState(count = 0), redDot.currentState("user-1"))
        redDot.applyQueryState("user-1", first, RedDotState(count = 4, showDot = true))
        assertEquals(4, redDot.currentState("user-1")!!.count)

        val second = coordinator.ensureIdentity("user-2")
        redDot.resetForIdentity("user-2", second)
        // Once user-2's identity is ensured, this update with user-1's old token is dropped, and
        // user-1's state reads as empty.
        redDot.applyLynxCount("user-1", first, 9)
        assertEquals(RedDotState(), redDot.currentState("user-2"))
        assertEquals(RedDotState(), redDot.currentState("user-1"))
    }

    @Test
    fun theUpdateDialogShowsAndIsRecordedForItsScene() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var shown = 0
        val info = NotificationInfo().apply { notificationType = NotificationType.ForcedUpdatePopup; content = "v2" }
        ServiceManager.getService(IUpdateService::class.java)!!.showUpdateDialog(activity, info) { shown++ }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(1, shown)
        // The show is recorded under the forced-update popup key.
        assertEquals(1, PopSubRecorder.shownCount(BaseApplication.getApplication(), "forcedupdate_probver_popup"))
    }

    @Test
    fun recommendPaymentAndPolarisAnswerFromTheirStores() {
        val recommend = ServiceManager.getService(IRecommendService::class.java)!!
        recommend.onClickBookInTalveTix("b1", 3, "c1", null)
        recommend.trySaveExitReaderInfo("b2")
        recommend.refreshRecommendInfRecord()
        // getRealTimeFeature returns a JSON string in which click_books lists clicks and
        // exit_reader_book_id holds the last exit.
        val feature = JSONObject(recommend.getRealTimeFeature())
        assertEquals("b1", feature.getJSONArray("click_books").getJSONObject(0).getString("book_id"))
        assertEquals("b2", feature.getString("exit_reader_book_id"))

        assertNotNull(IPaymentService.IMPL!!.refundService())

        val results = mutableListOf<String>()
        val listener = object : VideoEngineCallback {
            override fun onPlayStart() { results += "start" }
            override fun onPlayComplete() { results += "complete" }
            override fun onPlayError(error: String) { results += "error" }
        }
        val polaris = ServiceManager.getService(IHostAbilityService::class.java)!!
        val tip = File.createTempFile("tip", ".mp4")
        polaris.playTips(tip.path, listener)
        // A path that does not exist gives one error and no start.
        polaris.playTips(tip.path + ".missing", listener)
        assertEquals(listOf("start", "complete", "error"), results)
    }
}
