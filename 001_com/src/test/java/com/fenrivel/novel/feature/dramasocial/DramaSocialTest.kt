/*
 * Starts the test server, gets the drama social feature from the service locator and opens its
 * comment panel for video v1 on a plain activity. It checks that the panel state follows the open
 * and the dismiss.
 */
package com.fenrivel.novel.feature.dramasocial

import android.app.Activity
import app.ui.state.ItemState
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.AppServer
import servicelocator.ServiceLocator

@RunWith(RobolectricTestRunner::class)
class DramaSocialTest {
    @Test
    fun theSocialFeatureOpensTheCommentServicesPanelOnTheVideo() {
        AppServer.start()
        val social = ServiceLocator.get(IDramaSocial::class)
        assertTrue(social.isSocialEnabled())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The ItemState carries the video id in params under vid, and the !! fails the test if no
        // panel is returned.
        val panel = social.openDramaCommentDialog(activity, ItemState().apply { params = mapOf("vid" to "v1") }, false, null)!!
        assertTrue(social.isPanelShowing())
        panel.dismiss()
        assertFalse(social.isPanelShowing())
    }
}
