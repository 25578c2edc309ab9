package preload

import android.content.Context
import com.fenrivel.novel.pages.main.MainFragmentActivity

/**
 * Gets the main screen ready to show a tab before the jump to it: the main screen builds its tab pages
 * itself, so the tab that the jump asks for is selected if that screen is already showing.
 */
object FragmentPreloader {
    fun preload(context: Context?, destinationId: Int) {
        (context as? MainFragmentActivity)?.selectTab(destinationId)
    }
}
