/*
 * Tests the notification service's permission logic. The same logic object is returned on each
 * call. It reports not granted while the system has notifications off, and granted once they are
 * on and POST_NOTIFICATIONS is held. Its reservation flag is set through the service's
 * onReserveAction.
 */
package com.fenrivel.novel.push

import android.Manifest
import android.app.NotificationManager
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.notifydialog.api.INotificationService
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import permission.ReservableLogic

@RunWith(RobolectricTestRunner::class)
class DramaNotificationServiceTest {
    @Test
    fun theServiceAnswersWithTheNotificationPermissionAndKeepsAReservation() {
        val app = RuntimeEnvironment.getApplication()
        val service = ServiceManager.getService(INotificationService::class.java)!!
        val logic = service.notificationPermissionLogic()
        assertSame(logic, service.notificationPermissionLogic())

        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        assertFalse(logic.isGranted())
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(true)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        assertTrue(logic.isGranted())

        // The logic is a ReservableLogic. Its reservation starts cleared and is set through the
        // service, not through the logic.
        assertFalse((logic as ReservableLogic).isReserved())
        service.onReserveAction()
        assertTrue(logic.isReserved())
    }
}
