/*
 * Drives the avatar border delegate against the server in three steps: unlock two borders, dress a
 * third, then undress. Each callback appends to one list, so counting the list lets each waitFor
 * know that its own call has finished. The server profile for user "0" is read after every step.
 */
package com.fenrivel.novel.user

import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.user.AccountTestSupport.waitFor
import com.fenrivel.novel.user.api.IAccountAvatarBorderDelegate
import dressup.PopSubManagerImpl
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.AppServer
import server.UserEndpoints

@RunWith(RobolectricTestRunner::class)
class AvatarBorderTest {
    /**
     * A missing profile reads as an empty object, so a lookup on it then throws rather than
     * returning null.
     */
    private fun serverProfile() = JSONObject(UserEndpoints.profile("0") ?: "{}")

    @Test
    fun bordersAreUnlockedDressedAndUndressedThroughTheProfile() {
        AppServer.start()
        val delegate = ServiceManager.getService(IAccountAvatarBorderDelegate::class.java)
        val outcomes = mutableListOf<PopSubManagerImpl>()

        delegate.unlockDressIds(listOf("frame-1", "frame-2")) { outcomes += it }
        waitFor("unlocked") { outcomes.size == 1 }
        assertEquals("[\"frame-1\",\"frame-2\"]", serverProfile().getJSONArray("avatarBorderList").toString())

        // Dressing a newly won border unlocks it too and wears it; the owned ones stay.
        delegate.updateUserModelDress("frame-3", true) { outcomes += it }
        waitFor("dressed") { outcomes.size == 2 }
        assertEquals("frame-3", serverProfile().getString("avatarBorderId"))
        // The two unlocked borders plus the dressed one make three.
        assertEquals(3, serverProfile().getJSONArray("avatarBorderList").length())

        delegate.undressAvatarBorder { outcomes += it }
        waitFor("undressed") { outcomes.size == 3 }
        assertEquals("", serverProfile().getString("avatarBorderId"))
        // Undressing clears the worn id but keeps all three owned borders.
        assertEquals(3, serverProfile().getJSONArray("avatarBorderList").length())
        assertTrue(outcomes.all { it.isSuccess })
    }
}
