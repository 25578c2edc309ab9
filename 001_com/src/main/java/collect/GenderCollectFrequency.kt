/*
 * Keeps a dialog-show count in the key-value store and lets the gender collect dialog appear only
 * while it is 0. tryShowGenderCollect rereads the stored count through isFrequencyFit before
 * creating the dialog; the count is raised and written back only in the show listener, so a dialog
 * that is created but never shown does not use up the single show.
 */
package collect

import android.app.Activity
import app.network.response.KeyValueStore
import com.bytedance.news.common.service.manager.ServiceManager
import com.fenrivel.novel.agegate.api.IGenderDialogService
import com.fenrivel.novel.rpc.model.NovelGender

/** How often the gender collect dialog may show: once, counted on this device. */
class GenderCollectFrequency {
    private var showCount = 0

    fun prefetchFrequencyInfo() {
        showCount = KeyValueStore.getInstance().getInt(KEY_SHOW_COUNT, 0)
    }

    fun isFrequencyFit(): Boolean {
        prefetchFrequencyInfo()
        return showCount == 0
    }

    fun onSpecialCardShow() {
        // Pre-increment stores the new value, e.g. a count of 0 becomes 1 both in memory and on
        // disk.
        KeyValueStore.getInstance().putInt(KEY_SHOW_COUNT, ++showCount)
    }

    fun tryShowGenderCollect(
        activity: Activity,
        preShow: Boolean,
        callback: IGenderDialogService.GenderDialogCallback,
        enterFrom: String?,
        tabName: String?
    ) {
        // Without the dialog service nothing is shown and the count stays unchanged.
        val service = ServiceManager.getService(IGenderDialogService::class.java) ?: return
        if (!isFrequencyFit()) return
        val dialog = service.createGenderCollectDialog(activity, preShow, NovelGender.UNKNOWN, true, enterFrom, tabName)
        dialog.setOnShowListener {
            onSpecialCardShow()
            callback.onShow()
        }
        dialog.setOnDismissListener { callback.onDismiss() }
        dialog.show()
    }

    companion object {
        private const val KEY_SHOW_COUNT = "gender_collect_frequency_show_count"
        val instance: GenderCollectFrequency by lazy { GenderCollectFrequency() }
    }
}
