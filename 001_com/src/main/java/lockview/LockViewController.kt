package lockview

import android.app.Activity
import com.fenrivel.baselib.adapter.recycler.AbsRecyclerViewHolder
import seriesadconfig.SeriesAdConfig
import serieshelper.ImmersiveHelper
import serieshelper.LockOperator
import serieshelper.SeriesData
import serieshelper.SeriesOperator
import serieshelper.ViewHolderHelper

/**
 * The v2 (auto) lock's view over a locked episode: it covers the episode that plays while the player is visible,
 * not dragged and not half-screen, and uncovers it when the episode leaves the screen.
 */
class LockViewController(
    config: SeriesAdConfig,
    immersiveHelper: ImmersiveHelper,
    viewHolderHelper: ViewHolderHelper,
    lockOperator: LockOperator,
    seriesOperator: SeriesOperator,
) {
    @Volatile
    var isContextVisible = true

    @Volatile
    var isDragging = false

    @Volatile
    var isHalfScreen = false
        private set

    /** The locked episode that the view covers now, if any. */
    @Volatile
    var lockedData: SeriesData? = null
        private set

    /** The episodes (at most lockCount) that the list has scrolled past while covered. */
    @Volatile
    var lockedPages = 0
        private set

    fun toggleHalfScreen(halfScreen: Boolean) {
        isHalfScreen = halfScreen
    }

    fun onShortPlay(activity: Activity, data: SeriesData, screen: Int) {
        if (isContextVisible && !isDragging && !isHalfScreen && !activity.isFinishing) {
            lockedData = data
            lockedPages = 0
        }
    }

    fun onProgressUpdate(data: SeriesData, screenHeight: Int, offsetY: Int, lockCount: Int) {
        // A covered episode scrolled a whole screen away counts as one more locked page, up to lockCount.
        if (data == lockedData && screenHeight > 0 && offsetY >= screenHeight) {
            lockedPages = minOf(lockedPages + 1, lockCount)
        }
    }

    fun onShortSelected(holder: AbsRecyclerViewHolder<*>?, data: SeriesData) {
        if (data == lockedData) {
            lockedData = null
        }
    }
}
