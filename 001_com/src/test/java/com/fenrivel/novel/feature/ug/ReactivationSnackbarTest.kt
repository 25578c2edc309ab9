package com.fenrivel.novel.feature.ug

import android.app.Activity
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.coldboot.api.IUndertakeService
import com.fenrivel.ug.api.service.IReactivationSnackbarService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ReactivationSnackbarTest {
    @Test
    fun aReturningUsersSnackbarWaitsForTheSingleFeedAndExpires() {
        val service = ServiceManager.getService(IReactivationSnackbarService::class.java)
        Robolectric.buildActivity(Activity::class.java).setup()

        service.prepareReactivationSnackbar(IReactivationSnackbarService.SOURCE_PUSH, "Welcome back")
        assertTrue(service.hasActiveSnackbarData())
        // The single-column feed (tab 5) is not on top, so the data waits for it.
        service.tryShowPendingSnackbar()
        assertTrue(service.hasActiveSnackbarData())
        // Thirty seconds later it is gone.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30))
        assertFalse(service.hasActiveSnackbarData())

        // Another source brings no snackbar, and a dismissal drops what is pending.
        service.prepareReactivationSnackbar("deeplink", "Welcome back")
        assertFalse(service.hasActiveSnackbarData())
        service.prepareReactivationSnackbar(IReactivationSnackbarService.SOURCE_AD, "Welcome back")
        service.dismissSnackbar()
        assertFalse(service.hasActiveSnackbarData())
        // The single-column switch is off in this build, so an ad's return does not enter it.
        assertFalse(service.shouldEnterSingleColumnForAd(IReactivationSnackbarService.SOURCE_AD))
    }

    @Test
    fun theUndertakeDoesNotLandOnTheSingleFeedWhileSingleColumnIsOff() {
        val undertake = ServiceManager.getService(IUndertakeService::class.java)
        assertFalse(undertake.checkLandingToSingleFeedTab())
        assertFalse(undertake.isUndertakeLandedToSingleFeedTab())
        assertEquals("Keep watching?", undertake.getSingleColumnUndertakeAutoPlayDialogTitle())
    }
}
