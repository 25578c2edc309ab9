package unlockswitch

import adview.AdViewData
import insertdata.InsertDataProvider

/** The v3 lock's items in the episode list, following its unlock switch; none while the player is half-screen. */
class AdInsertDataProvider(private val unlockSwitch: UnlockSwitch?) : InsertDataProvider<AdViewData> {
    @Volatile
    var isHalfScreen = false
        private set

    fun setHalfScreen(halfScreen: Boolean) {
        isHalfScreen = halfScreen
    }

    /** Whether the list shows the lock items now. */
    fun isInsertEnabled(): Boolean = !isHalfScreen && unlockSwitch?.isOn() == true
}
