/*
 * Checks the Gecko Lottie loader against animation files written into its directory. A valid file
 * must load without reporting a failure, a missing one must report at once, and a broken one must
 * report once parsing fails. Failures go to a shared list through one callback, so each assertion
 * counts the reports so far. The idle helper gives asynchronous loading a fixed time, since
 * success sends no signal the test waits on.
 */
package com.fenrivel.novel.appadapter

import android.os.Looper
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.baselib.lottie.IGeckoLottieViewLoader
import com.fenrivel.novel.widget.GeckoLottieView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.fenrivel.novel.user.AccountTestSupport
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class GeckoLottieLoaderTest {
    /**
     * Holds each reported error's simple class name, or "null" when no error is given.
     */
    private val failures = mutableListOf<String>()
    private val callback = object : IGeckoLottieViewLoader.LoadCallback {
        override fun onAnimationStart(view: LottieAnimationView) {}
        override fun onAnimationEnd(view: LottieAnimationView) {}
        override fun onFailure(error: Throwable?) {
            failures += error?.javaClass?.simpleName ?: "null"
        }
    }

    /**
     * 100 rounds of 20 ms, about 2 s, running the main looper each round.
     */
    private fun idle() {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun aGeckoAnimationLoadsAndAMissingOrBrokenOneIsReported() {
        val app = RuntimeEnvironment.getApplication()
        val loader = ServiceManager.getService(IGeckoLottieViewLoader::class.java)!!
        assertTrue(loader.createGeckoLottieView(app) is GeckoLottieView)
        // What Gecko downloaded (no access key is set here).
        val dir = File(app.filesDir, "gecko/drama_lottie").apply { mkdirs() }
        // A minimal valid Lottie document: 30 frames at 30 fps on a 10 by 10 canvas, with no
        // layers.
        File(dir, "ok.json").writeText("""{"v":"5.5.0","fr":30,"ip":0,"op":30,"w":10,"h":10,"layers":[]}""")
        File(dir, "broken.json").writeText("""{"v":""")

        loader.loadGeckoLottie("ok.json", null, null, null, callback)
        idle()
        assertEquals(emptyList<String>(), failures)
        // A resource that Gecko lacks is reported at once; a broken one when Lottie fails to parse it.
        loader.loadGeckoLottie("missing.json", null, null, null, callback)
        // Checked without idling, so the missing-file report must come synchronously.
        assertEquals(listOf("IllegalStateException"), failures)
        loader.loadGeckoLottie("broken.json", null, null, null, callback)
        // Parsing fails asynchronously, so this polls until a second failure arrives.
        AccountTestSupport.waitFor("the broken animation's failure") { failures.size >= 2 }
    }
}
