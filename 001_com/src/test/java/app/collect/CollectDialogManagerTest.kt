package app.collect

import android.os.Looper
import app.network.response.KeyValueStore
import com.fenrivel.novel.pages.mine.prefertag.PreferenceTagDialog
import com.fenrivel.novel.pages.main.MainFragmentActivity
import com.fenrivel.novel.rpc.model.NovelGender
import com.fenrivel.novel.user.api.IAccountDelegate
import com.ss.android.common.applog.AppLog
import e.books.reading.apps.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CollectDialogManagerTest {
    private fun shown() = ShadowDialog.getShownDialogs().size
    private fun reports() = AppLog.getEvents().filter { it.name == "show_category_preference_page" }

    @Test
    fun eachDialogShowsOnceOnInstallDayOnlySavesTheGenderAndReportsThePreferencePage() {
        // The after-launch dialogs show over the main screen.
        val activity = Robolectric.buildActivity(MainFragmentActivity::class.java).setup().get()
        val day = 24 * 3600 * 1000L
        fun tryShow(type: CollectDialogManager.DialogType) {
            CollectDialogManager.tryShowCollectDialog(activity, type, true, 1)
            shadowOf(Looper.getMainLooper()).idle()
        }

        // A later day (no account manager answers, so the recorded install time counts): neither dialog shows.
        KeyValueStore.getInstance().putLong("local_install_time", System.currentTimeMillis() - 2 * day)
        CollectDialogManager.DialogType.values().forEach(::tryShow)
        assertEquals(0, shown())
        assertTrue(reports().isEmpty())

        // Install day: the gender dialog shows, and the chosen gender is saved through the account component.
        KeyValueStore.getInstance().putLong("local_install_time", System.currentTimeMillis())
        tryShow(CollectDialogManager.DialogType.Gender)
        val gender = ShadowDialog.getLatestDialog() as DramaGenderCollectDialog
        assertTrue(gender.isShowing)
        gender.requireViewById<android.view.View>(R.id.gender_collect_female).performClick()
        assertEquals(NovelGender.FEMALE, IAccountDelegate.getInstance().getUserInfo().preferGender)

        // The preference-tag dialog shows from the discover tab and reports it.
        tryShow(CollectDialogManager.DialogType.PreferenceTag)
        val tags = ShadowDialog.getLatestDialog() as PreferenceTagDialog
        assertTrue(tags.isShowing)
        tags.dismiss()
        assertEquals(listOf("discover"), reports().map { it.params.getString("tab_name") })

        // Neither shows a second time.
        CollectDialogManager.DialogType.values().forEach(::tryShow)
        assertEquals(2, shown())
        assertEquals(1, reports().size)
    }
}
