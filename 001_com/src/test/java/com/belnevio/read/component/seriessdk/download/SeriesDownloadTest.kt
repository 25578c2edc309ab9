/*
 * Runs the series download services end to end against a local AppServer route. Tasks are created,
 * fetched into files named by series and video id, reported to a listener, read back through the
 * offline play service and deleted. A second part holds two downloads on a latch so that a third
 * task is still waiting when it is deleted. It then checks that this task never leaves WAITING
 * while a later task completes. Both services come from ServiceManager, and init gives them a
 * directory before any task is created.
 */
package com.belnevio.read.component.seriessdk.download

import com.belnevio.read.component.seriessdk.download.api.ISeriesDownloadService
import com.belnevio.read.component.seriessdk.download.api.ISeriesOfflinePlayService
import com.belnevio.read.component.shortvideo.data.saas.video.SaasVideoDetailModel
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.ttvideoengine.Resolution
import com.ss.ttvideoengine.model.VideoModel
import downloadmodel.DownloadInitConfig
import downloadmodel.DownloadStatus
import downloadmodel.VideoIdItem
import downloadmodel.VideoModelItem
import downloadtask.DownloadListener
import downloadtask.DownloadTask2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.AppServer
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SeriesDownloadTest {
    @Test
    fun downloadsAreKeptReportedAndPlayedOffline() {
        // The episode's file, as the video CDN would serve it.
        AppServer.get().route("/video/e1.mp4") { _, _, _, _ -> "episode-one" }
        val url = AppServer.get().url() + "video/e1.mp4"
        val downloads = ServiceManager.getService(ISeriesDownloadService::class.java)!!
        val offline = ServiceManager.getService(ISeriesOfflinePlayService::class.java)!!
        // Records every state change as a pair of video id and status, in a copy-on-write list the
        // test thread reads while reports keep arriving.
        val changes = CopyOnWriteArrayList<Pair<String, DownloadStatus>>()
        downloads.addListener(object : DownloadListener {
            override fun onDownloadStateChanged(task: DownloadTask2) {
                changes += task.getVideoId() to task.getStatus()
            }
        })
        val dir = File(RuntimeEnvironment.getApplication().filesDir, "series")
        downloads.init(DownloadInitConfig(dir))

        val detail = SaasVideoDetailModel("s1", "Series one")
        val model = VideoModel("e1").putUrl(Resolution.High, url)
        downloads.createDownloadTask(detail, VideoModelItem(model, Resolution.High, 7)).blockingFirst()
        // This task carries only a video id and no URL, and the test expects it to end in FAIL.
        downloads.createDownloadTask("s2", VideoIdItem("e9")).blockingFirst()
        // Polls up to 100 times at 50 ms, about 5 s, until every task not yet complete has failed,
        // or none is left.
        for (i in 0 until 100) {
            if (downloads.getNotCompleteTasks().all { it.getStatus() == DownloadStatus.FAIL }) break
            Thread.sleep(50)
        }
        assertEquals(listOf("e1"), downloads.getCompletedTasks().map { it.getVideoId() })
        assertEquals(DownloadStatus.FAIL, downloads.getTasksBySeriesId("s2").single().getStatus())
        // The file name joins the series id and the video id with an underscore, the same key that
        // deleteDownloadTask takes below.
        assertEquals("episode-one", File(dir, "s1_e1.mp4").readText())
        assertTrue(changes.contains("e1" to DownloadStatus.COMPLETED))

        assertEquals(detail, offline.getOfflineVideoDetailModel("s1"))
        // 7 is the dub id passed in VideoModelItem when the task was created.
        assertEquals(7, offline.getOfflineAudioDubInfoId("e1"))
        assertTrue(offline.isOfflineVideo("e1", Resolution.High))
        // Invalidating by series hides the detail model. After a reset by video id, the stored
        // video model is still returned.
        offline.invalidVideoBySeriesId("s1")
        assertNull(offline.getOfflineVideoDetailModel("s1"))
        offline.resetInvalidVideoByVideoId("e1")
        assertEquals(model, offline.getOfflineVideoModelInfo("e1")!!.videoModel)

        // Deleting the key s1_e1 removes both the file and the task record.
        downloads.deleteDownloadTask(listOf("s1_e1")).blockingFirst()
        assertFalse(File(dir, "s1_e1.mp4").exists())
        assertTrue(downloads.getTasksBySeriesId("s1").isEmpty())

        // A task deleted while it waits behind two running downloads is not fetched.
        val gate = CountDownLatch(1)
        // The slow route holds its response on the latch for up to 5 s, so f1 and f2 keep running
        // until countDown.
        AppServer.get().route("/video/slow.mp4") { _, _, _, _ -> gate.await(5, TimeUnit.SECONDS); "slow" }
        val slow = AppServer.get().url() + "video/slow.mp4"
        val s3 = SaasVideoDetailModel("s3", "Series three")
        fun add(id: String, from: String) =
            downloads.createDownloadTask(s3, VideoModelItem(VideoModel(id).putUrl(Resolution.High, from), Resolution.High, 0)).blockingFirst()
        add("f1", slow)
        add("f2", slow)
        add("f3", url)
        // f3 was queued behind f1 and f2, and it is deleted before the gate opens.
        downloads.deleteDownloadTask(listOf("s3_f3")).blockingFirst()
        gate.countDown()
        // f4 is added after the gate opens, and its completion shows that the queue moved on past
        // the deleted f3.
        add("f4", url)
        for (i in 0 until 100) {
            if (changes.contains("f4" to DownloadStatus.COMPLETED)) break
            Thread.sleep(50)
        }
        assertTrue(changes.contains("f4" to DownloadStatus.COMPLETED))
        // f3 may only ever have been reported as WAITING, and no file may exist for it.
        assertFalse(changes.any { it.first == "f3" && it.second != DownloadStatus.WAITING })
        assertFalse(File(dir, "s3_f3.mp4").exists())
    }
}
