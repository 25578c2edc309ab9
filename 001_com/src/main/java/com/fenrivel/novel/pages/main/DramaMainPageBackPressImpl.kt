/*
 * Decides what a back press on the main page does: returning false hands the press back to the
 * caller, and returning true means it was handled here. The first handled press shows a toast and
 * opens a window of TIME_EXIT_REFRESH_GAP milliseconds, and a second press inside that window
 * returns false. Depending on the DramaExitV480Model variant, a handled press may also switch to
 * tab index 5 and post PlayEvent messages on the bus to move playback. State lives in
 * isInBackState and lastBackPressTime, and refreshBackState clears the flag so the next press
 * opens a new window.
 */
package com.fenrivel.novel.pages.main

import app.ensure.DebugConfig
import app.ensure.AppEnvSwitcher

import app.network.response.Logger2
import commonutil.ToastUtils

import com.ss.android.messagebus.BusProvider
import com.fenrivel.novel.feature.series.ISeries
import com.fenrivel.novel.ssconfig.settings.MeloloSingleTabRevertV500Model
import com.fenrivel.novel.ssconfig.settings.v480.DramaExitV480Model
import com.fenrivel.novel.ssconfig.settings.v490.HometabBackSingleseriesRefreshV490Model
import com.fenrivel.novel.ssconfig.settings.v490.SingleseriesBackRefreshV490Model

import servicelocator.ServiceLocator2

import playevent.PlayEvent

class DramaMainPageBackPressImpl : IMainPageBackPress {

    private var isInBackState: Boolean = false
    /**
     * Because of the isInBackState check, the -1 start value never lets the first press return
     * false.
     */
    private var lastBackPressTime = -1L

    override fun refreshBackState() {
        isInBackState = false
    }

    private fun startTimerAndShowToast() {
        isInBackState = true
        lastBackPressTime = System.currentTimeMillis()
        ToastUtils.showToast(R.string.logout_back_button_tips)
    }

    private fun checkExitDirectly(): Boolean {
        // Both conditions must hold. For example, a press 3000 ms after the toast gives 3000 <=
        // 10000 and returns false, but if refreshBackState has cleared the flag in between, the
        // press is handled again.
        return System.currentTimeMillis() - lastBackPressTime <= TIME_EXIT_REFRESH_GAP && isInBackState
    }

    private fun checkRefresh(beforeTabIndex: Int) {

        // Index 5 stands for the drama tab throughout this class.
        if (beforeTabIndex == 5) {
            val refresh = SingleseriesBackRefreshV490Model.Companion

            if (refresh.isRefreshNextVideo()) {
                BusProvider.post(PlayEvent(PlayEvent.Type.NEXT_VIDEO,
                    "back_press"))
            } else if (refresh.isRefreshByWatchTime()) {
                val seriesPlayer =
                    ServiceLocator2.getService(ISeries::class).getSeriesPlayer()

                // A watch time below innerWatchTime, 300000 by default, moves on to the next
                // video; anything at or above it restarts at the first video.
                if (seriesPlayer.getWatchTime() < innerWatchTime()) {
                    BusProvider.post(PlayEvent(PlayEvent.Type.NEXT_VIDEO))
                } else {
                    BusProvider.post(PlayEvent(PlayEvent.Type.FIRST_VIDEO))
                }
            }
        } else if (HometabBackSingleseriesRefreshV490Model.Companion.isEnabled()) {

            val seriesPlayer =
                ServiceLocator2.getService(ISeries::class).getSeriesPlayer()
            // This applies only when the press came from another tab: a leave time above 5_000
            // advances to the next video, otherwise nothing is posted.
            if (seriesPlayer.getLeaveTime() > 5_000) {
                BusProvider.post(PlayEvent(PlayEvent.Type.NEXT_VIDEO))
            }

        }

    }

    private fun innerWatchTime(): Long {
        val testWatchTime = 5 * 60 * 1000L
        // When the debug switch is on, the configured seconds replace the default, so 90 seconds
        // gives 90000.
        return if (DebugConfig.enableDebugWatchTime()) {
            AppEnvSwitcher.getInstance()
                .getInnerWatchTimeSeconds() * 1000L
        } else {
            testWatchTime
        }
    }

    override fun handlePressed(beforeTabIndex: Int, activity: MainFragmentActivity): Boolean {
        val dramaExitV480Model = DramaExitV480Model.Companion
        if (dramaExitV480Model.isNotEnabled(true)) {
            Logger2.d(TAG, "[refreshBackState] libra not enable")
            return false
        }

        if (checkExitDirectly()) {
            Logger2.d(TAG, "[refreshBackState] in time interval, exit directly")
            return false
        }

        // The window opens before any variant is checked, so the revert and no-switch paths also
        // arm the double-press exit.
        startTimerAndShowToast()

        if (MeloloSingleTabRevertV500Model.Companion.isRevertEnabled()) {
            Logger2.i("SingleTabRevertTest", "SingleTabRevert! [drama_exit_v480] return V1")
            return true
        }

        if (dramaExitV480Model.isNoSwitch(true)) {
            Logger2.d(TAG, "[refreshBackState] not switch(1)")
        } else if (dramaExitV480Model.isRefreshNextVideo(true)) {
            val isDramaTab = beforeTabIndex == 5

            Logger2.d(TAG, "[refreshBackState] refresh next video(2), isDramaTab=$isDramaTab")

            if (!isDramaTab) {
                activity.switchTab(5, false, true)
            }
            BusProvider.post(
                PlayEvent(
                    PlayEvent.Type.NEXT_VIDEO,
                    "back_press"
                )
            )
        } else if (dramaExitV480Model.isSwitchToDramaTab(true)) {
            val isDramaTab = beforeTabIndex == 5
            Logger2.d(TAG, "[refreshBackState] switch to drama tab(3), isDramaTab=$isDramaTab")
            if (!isDramaTab) {
                activity.switchTab(5, false, true)
            }
            // checkRefresh gets the index from before the switch, so its index-5 branch runs only
            // when the press started on the drama tab itself.
            checkRefresh(beforeTabIndex)

            BusProvider.post(PlayEvent(PlayEvent.Type.PLAY))
        }

        return true
    }

    companion object {
        private const val TIME_EXIT_REFRESH_GAP = 10000
        private const val TAG = "DramaMainPageBackPressImpl"
    }

}
