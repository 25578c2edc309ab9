/*
 * Checks the per-book special-push setting through the IUserBridget service against the in-process
 * test server. A book starts off, and turning it on is stored and reported to the listeners
 * registered for that book. A second book's setting is stored separately from the first. The
 * listener is registered before the first set, so that change is recorded.
 */
package com.fenrivel.novel.pages.specialpush

import app.account.user.StateChangeListener
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.bizbase.bridget.IUserBridget
import com.fenrivel.novel.user.api.ISpecialPushHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.AppServer

@RunWith(RobolectricTestRunner::class)
class SpecialPushTest {
    @Test
    fun aBooksSpecialPushGoesToTheServerAndBackAndTellsItsListeners() {
        AppServer.start()
        val bridget = ServiceManager.getService(IUserBridget::class.java)!!
        val changes = mutableListOf<Boolean>()
        val listener = object : StateChangeListener {
            override fun onSpecialPushStateChanged(enable: Boolean) { changes += enable }
        }
        // Registering under "b1" scopes the listener to that book, which is why the later change
        // for "b2" leaves changes as it was.
        ISpecialPushHelper.getImpl().registerSpecialPushStateChangeListener("b1", listener)

        assertFalse(bridget.loadSpecialPush("b1").blockingFirst())
        bridget.setSpecialPush("b1", true).blockingFirst()
        assertEquals(listOf(true), changes)
        // Another book's choice is kept apart and tells b1's listener nothing; b1 now reads as on.
        assertFalse(bridget.loadSpecialPush("b2").blockingFirst())
        bridget.setSpecialPush("b2", true).blockingFirst()
        assertEquals(listOf(true), changes)
        assertTrue(bridget.loadSpecialPush("b1").blockingFirst())
    }
}
