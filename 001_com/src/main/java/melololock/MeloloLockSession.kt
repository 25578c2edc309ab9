package melololock

import lockposition.LockPosition
import lockview.LockViewController
import seriescontrol.SeriesController
import serieshelper.AdInsertDataProviderHelper
import serieshelper.ImmersiveHelper
import serieshelper.LockOperator
import serieshelper.PolarisHelper
import serieshelper.ReportHelper
import serieshelper.SeriesOperator
import serieshelper.ViewHolderHelper
import session.SeriesSession
import unlockswitch.AdInsertDataProvider
import unlockswitch.UnlockSwitch

/**
 * The lock ads' state for one player: its helpers, whether the series has lock data, and the episodes where it
 * was last locked (lockPosition) and last passed or unlocked (lastLockPosition).
 */
class MeloloLockSession(
    override val controller: SeriesController?,
    val seriesOperator: SeriesOperator,
    val immersiveHelper: ImmersiveHelper,
    val viewHolderHelper: ViewHolderHelper,
    val reportHelper: ReportHelper,
    val lockOperator: LockOperator?,
    val adInsertDataProviderHelper: AdInsertDataProviderHelper,
    val polarisHelper: PolarisHelper,
    hasLock: Boolean,
    val lockViewController: LockViewController?,
    val unlockSwitch: UnlockSwitch?,
    val adInsertDataProvider: AdInsertDataProvider?,
    lockPosition: LockPosition?,
    lastLockPosition: LockPosition?,
) : SeriesSession {
    @Volatile
    var hasLock = hasLock
        private set

    @Volatile
    var lockPosition = lockPosition
        private set

    @Volatile
    var lastLockPosition = lastLockPosition
        private set

    fun updateHasLock(hasLock: Boolean) {
        this.hasLock = hasLock
    }

    fun updateLockPosition(position: LockPosition?) {
        lockPosition = position
    }

    fun setLastLockPosition(position: LockPosition?) {
        lastLockPosition = position
    }

    /** The player has gone: its positions go with it. */
    fun release() {
        hasLock = false
        lockPosition = null
        lastLockPosition = null
    }
}
